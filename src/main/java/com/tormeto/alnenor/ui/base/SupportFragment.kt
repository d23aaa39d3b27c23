/*
 * An abstract fragment base that adds fragment-stack navigation and swipe-back support to
 * BaseFragment by forwarding each ISupportFragment and ISwipeBackFragment call to one of two
 * lazily built delegates. Creation-side lifecycle callbacks run super first and then the
 * delegates, while onDestroy and onDestroyView tear the delegates down before super. onCreateView
 * wraps BaseFragment's view in the swipe-back layout. onFragmentResult sends fixed request codes
 * to the overridable hooks afterMediaPicker and onShareToUser. Subclasses switch swipe-back and
 * immersion behaviour on or off through supportSwipeBack and supportImmersionBarEnabled.
 */
package com.tormeto.alnenor.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tormeto.alnenor.model.mine.AttentionBean
import com.tormeto.alnenor.model.picker.FileBean

import java.util.ArrayList

import me.yokeyword.fragmentation.ExtraTransaction
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragmentDelegate
import me.yokeyword.fragmentation.SupportHelper
import me.yokeyword.fragmentation.SwipeBackLayout
import me.yokeyword.fragmentation.anim.FragmentAnimator
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackFragment
import me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate

/**
 * 支持SwipeBackFragment的BaseFragment
 */
abstract class SupportFragment : BaseFragment(), ISupportFragment, ISwipeBackFragment {

    /**
     * Built on first access and bound to this fragment; every navigation, visibility and result
     * call shares this one instance, so its state lasts for the whole fragment lifetime.
     */
    private val mDelegate by lazy { SupportFragmentDelegate(this) }
    /**
     * Separate lazy delegate for the swipe-back layout; onCreate, onCreateView and onViewCreated
     * must all reach the same instance.
     */
    private val mSwipeBackDelegate by lazy { SwipeBackFragmentDelegate(this) }

    /**
     * Empty body, so subclasses override initView only when they need to.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
    }

    /**
     * Called from onCreateView with BaseFragment's inflated view, and returns the view that
     * actually becomes the fragment root.
     */
    override fun attachToSwipeBack(view: View?): View =
        mSwipeBackDelegate.attachToSwipeBack(view)

    override fun enqueueAction(runnable: Runnable?) {
        mDelegate.enqueueAction(runnable)
    }

    override fun extraTransaction(): ExtraTransaction =
        mDelegate.extraTransaction()

    /**
     * Searches the childFragmentManager, so only fragments nested inside this one are found;
     * returns null when none of that class is present.
     */
    fun <T : ISupportFragment> findChildFragment(fragmentClass: Class<T>): T? =
        SupportHelper.findFragment(childFragmentManager, fragmentClass)

    /**
     * Same lookup as findChildFragment, but in the fragmentManager that holds this fragment.
     */
    fun <T : ISupportFragment> findFragment(fragmentClass: Class<T>): T? =
        SupportHelper.findFragment(fragmentManager, fragmentClass)

    override fun getFragmentAnimator(): FragmentAnimator =
        mDelegate.getFragmentAnimator()

    fun getPreFragment(): ISupportFragment? =
        SupportHelper.getPreFragment(this)

    override fun getSupportDelegate(): SupportFragmentDelegate =
        mDelegate

    override fun getSwipeBackLayout(): SwipeBackLayout =
        mSwipeBackDelegate.getSwipeBackLayout()

    fun getTopChildFragment(): ISupportFragment? =
        SupportHelper.getTopFragment(childFragmentManager)

    fun getTopFragment(): ISupportFragment? =
        SupportHelper.getTopFragment(fragmentManager)

    fun hideSoftInput() =
        mDelegate.hideSoftInput()

    override fun isSupportVisible() =
        mDelegate.isSupportVisible()

    fun loadMultipleRootFragment(
        containerId: Int,
        showPosition: Int,
        vararg toFragments: ISupportFragment
    ) =
        mDelegate.loadMultipleRootFragment(containerId, showPosition, *toFragments)

    fun loadRootFragment(containerId: Int, toFragment: ISupportFragment) =
        mDelegate.loadRootFragment(containerId, toFragment)

    /**
     * Swipe-back is enabled only when both mSwipeBackEnable and supportSwipeBack() are true. For
     * example, mSwipeBackEnable true with the default supportSwipeBack() false leaves it disabled.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDelegate.onActivityCreated(savedInstanceState)

        setParallaxOffset(0f)
        setSwipeBackEnable(if (mSwipeBackEnable) supportSwipeBack() else false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Gives the delegate BaseFragment's mContext rather than the context argument, and does so
        // only after super.onAttach has run.
        mDelegate.onAttach(mContext)
    }

    override fun onBackPressedSupport() =
        mDelegate.onBackPressedSupport()

    /**
     * Both delegates receive savedInstanceState after super, so they can restore their own state
     * on re-creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDelegate.onCreate(savedInstanceState)
        mSwipeBackDelegate.onCreate(savedInstanceState)
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int) =
        mDelegate.onCreateAnimation(transit, enter, nextAnim)

    override fun onCreateFragmentAnimator(): FragmentAnimator =
        mDelegate.onCreateFragmentAnimator()

    /**
     * The value returned here, not the layout BaseFragment inflated, becomes the fragment's root
     * view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        attachToSwipeBack(super.onCreateView(inflater, container, savedInstanceState))

    /**
     * The delegate is torn down before super, the reverse of the order used in onCreate.
     */
    override fun onDestroy() {
        mDelegate.onDestroy()
        super.onDestroy()
    }

    /**
     * Both delegates release their view state while the view still exists, before
     * super.onDestroyView.
     */
    override fun onDestroyView() {
        mDelegate.onDestroyView()
        mSwipeBackDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        mDelegate.onEnterAnimationEnd(savedInstanceState)
    }

    /**
     * The delegate always sees the result first. Only codes 19, 21 and 34 reach the subclass
     * hooks, and every other code is handled by the delegate alone. A result is dropped unless
     * resultCode is RESULT_OK and data is non-null.
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        mDelegate.onFragmentResult(requestCode, resultCode, data)

        when (requestCode) {
            // Both codes share the media path, and the original requestCode is passed on so the
            // hook can tell them apart. For example, code 21 with RESULT_OK and a list of three
            // FileBean calls afterMediaPicker(21, data, list).
            19, 21 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val selectedItems =
                        data.getParcelableArrayList<FileBean>("extra_result_selected_items")
                    // If the bundle has no list under that key, nothing is called.
                    if (selectedItems != null) {
                        afterMediaPicker(requestCode, data, selectedItems)
                    }
                }
            }
            34 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val attentionBean =
                        data.getParcelable<AttentionBean>("extra_user")
                    // A bundle without "extra_user" is ignored; a missing "extra_content" is
                    // passed to the hook as an empty string.
                    if (attentionBean != null) {
                        onShareToUser(
                            attentionBean,
                            data.getString("extra_content") ?: ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Both delegates are told when the fragment is shown or hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mDelegate.onHiddenChanged(hidden)
        mSwipeBackDelegate.onHiddenChanged(hidden)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        mDelegate.onLazyInitView(savedInstanceState)
    }

    override fun onNewBundle(args: Bundle?) {
        mDelegate.onNewBundle(args)
    }

    override fun onPause() {
        super.onPause()
        mDelegate.onPause()
    }

    override fun onResume() {
        super.onResume()
        mDelegate.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mDelegate.onSaveInstanceState(outState)
    }

    override fun onSupportInvisible() =
        mDelegate.onSupportInvisible()

    /**
     * Runs the delegate first, then applies the immersion bar when enabled (enabled by default),
     * then adjusts the title bar.
     */
    override fun onSupportVisible() {
        mDelegate.onSupportVisible()
        if (supportImmersionBarEnabled()) {
            initImmersionBar()
        }
        // The title bar is adjusted only when getTitleBar() returns non-null.
        getTitleBar()?.run {
            adjustForStatusBar()
            adjustForNavigation()
        }
    }

    /**
     * The swipe-back delegate sees the final view only after super has handled it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeBackDelegate.onViewCreated(view, savedInstanceState)
    }

    fun pop() =
        mDelegate.pop()

    fun popChild() =
        mDelegate.popChild()

    /**
     * Forwards to the delegate; includeTargetFragment says whether the target fragment itself is
     * popped too.
     */
    fun popTo(targetFragmentClass: Class<*>, includeTargetFragment: Boolean) =
        mDelegate.popTo(targetFragmentClass, includeTargetFragment)

    fun popTo(
        targetFragmentClass: Class<*>,
        includeTargetFragment: Boolean,
        afterPopTransactionRunnable: Runnable,
        popAnim: Int
    ) =
        mDelegate.popTo(
            targetFragmentClass,
            includeTargetFragment,
            afterPopTransactionRunnable,
            popAnim
        )

    fun popTo(
        targetFragmentClass: Class<*>,
        includeTargetFragment: Boolean,
        afterPopTransactionRunnable: Runnable
    ) =
        mDelegate.popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable)

    /**
     * Child-stack version of popTo, also handled by the delegate.
     */
    fun popToChild(targetFragmentClass: Class<*>, includeTargetFragment: Boolean) =
        mDelegate.popToChild(targetFragmentClass, includeTargetFragment)

    fun popToChild(
        targetFragmentClass: Class<*>,
        includeTargetFragment: Boolean,
        afterPopTransactionRunnable: Runnable,
        popAnim: Int
    ) =
        mDelegate.popToChild(
            targetFragmentClass,
            includeTargetFragment,
            afterPopTransactionRunnable,
            popAnim
        )

    fun popToChild(
        targetFragmentClass: Class<*>,
        includeTargetFragment: Boolean,
        afterPopTransactionRunnable: Runnable
    ) =
        mDelegate.popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable)

    /**
     * Forwards the runnable to the delegate instead of running it directly.
     */
    override fun post(runnable: Runnable?) =
        mDelegate.post(runnable)

    override fun putNewBundle(newBundle: Bundle?) =
        mDelegate.putNewBundle(newBundle)

    /**
     * Has no effect while the fragment is not visible, so onSupportVisible applies the bar when
     * the fragment next becomes visible.
     */
    override fun refreshStatusBar() {
        if (isSupportVisible() && supportImmersionBarEnabled()) {
            initImmersionBar()
        }
    }

    fun replaceFragment(toFragment: ISupportFragment, addToBackStack: Boolean) =
        mDelegate.replaceFragment(toFragment, addToBackStack)

    /**
     * Both setEdgeLevel overloads only set the swipe-back delegate's edge setting.
     */
    override fun setEdgeLevel(edgeLevel: SwipeBackLayout.EdgeLevel?) {
        mSwipeBackDelegate.setEdgeLevel(edgeLevel)
    }

    override fun setEdgeLevel(widthPixel: Int) {
        mSwipeBackDelegate.setEdgeLevel(widthPixel)
    }

    override fun setFragmentAnimator(fragmentAnimator: FragmentAnimator?) =
        mDelegate.setFragmentAnimator(fragmentAnimator)

    override fun setFragmentResult(requestCode: Int, bundle: Bundle?) =
        mDelegate.setFragmentResult(requestCode, bundle)

    override fun setParallaxOffset(offset: Float) {
        mSwipeBackDelegate.setParallaxOffset(offset)
    }

    override fun setSwipeBackEnable(enable: Boolean) {
        mSwipeBackDelegate.setSwipeBackEnable(enable)
    }

    /**
     * The delegate reads the visibility hint after super has stored it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mDelegate.setUserVisibleHint(isVisibleToUser)
    }

    fun showHideFragment(showFragment: ISupportFragment) =
        mDelegate.showHideFragment(showFragment)

    fun showHideFragment(showFragment: ISupportFragment, hideFragment: ISupportFragment) =
        mDelegate.showHideFragment(showFragment, hideFragment)

    fun showSoftInput(view: View) =
        mDelegate.showSoftInput(view)

    fun start(toFragment: ISupportFragment) =
        mDelegate.start(toFragment)

    fun start(toFragment: ISupportFragment, launchMode: Int) =
        mDelegate.start(toFragment, launchMode)

    /**
     * The result comes back through onFragmentResult; using 19, 21 or 34 as requestCode therefore
     * also triggers the matching hook.
     */
    fun startForResult(toFragment: ISupportFragment, requestCode: Int) =
        mDelegate.startForResult(toFragment, requestCode)

    fun startWithPop(toFragment: ISupportFragment) =
        mDelegate.startWithPop(toFragment)

    /**
     * Overload that lets the caller choose back-stack and animation behaviour, which the shorter
     * loadRootFragment does not expose.
     */
    fun loadRootFragment(
        containerId: Int,
        toFragment: ISupportFragment,
        addToBackStack: Boolean,
        allowAnim: Boolean
    ) =
        mDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnim)

    // ==================== 子类可以复写 ====================

    /**
     * 在 可见 Fragment 中是否启用状态栏沉浸
     */
    open fun supportImmersionBarEnabled(): Boolean = true

    /**
     * 是否支持滑动返回
     */
    open fun supportSwipeBack(): Boolean = false

    /**
     * 返回选择的媒体列表
     */
    open fun afterMediaPicker(
        requestCode: Int,
        data: Bundle,
        selectedItems: ArrayList<FileBean>
    ) {
    }

    /**
     * 分享给朋友成功回调
     * [target] 消息要发送给的目标人
     * [shareContent] 消息内容
     */
    open fun onShareToUser(target: AttentionBean, shareContent: String) {
    }
}
