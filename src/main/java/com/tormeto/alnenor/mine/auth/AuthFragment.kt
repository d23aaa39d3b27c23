/*
 * Real-name verification screen: once the enter animation ends it asks AuthPresenter for the
 * stored AuthBean and fills the name, ID number and both ID-card photos. Text edits are written
 * straight into the shared mAuthBean. Tapping a card side records that side in mIdCardFrontClick
 * and offers camera or gallery, and either path uploads the file through the presenter, whose
 * callback stores the returned URL in the matching field. Submit passes the bean through
 * submitAuthInfo and then saveAuthInfo, and on success the screen posts an event, sets RESULT_OK
 * and pops.
 */
package com.tormeto.alnenor.mine.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.NestedScrollView
import app.reminder.CameraHelper
import app.reminder.ImageLoader
import mine.auth.submitAuthInfo
import app.event.EventPoster
import app.util.SimpleTextWatcher
import app.util.onClick
import app.mine.R
import mine.auth.AuthContract
import mine.auth.AuthPresenter
import app.picker.MediaPicker
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.noober.background.view.BLTextView
import app.util.setScrollListener
import com.tormeto.alnenor.model.mine.AuthBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.base.BaseFragment
import com.tormeto.alnenor.ui.base.BaseLoadingFragment
import com.tormeto.alnenor.ui.widget.ResourceImageView
import com.tormeto.alnenor.ui.widget.ShadowCardLayout
import com.tormeto.alnenor.ui.widget.TitleBar
import java.io.File

/**
 * 实名认证
 */
class AuthFragment: BaseLoadingFragment<AuthPresenter>(), AuthContract.View {

    /**
     * Stays null until obtainAuthInfoSuccess runs, so every edit, upload result and submit is
     * ignored before then, and showLoading uses it to choose between the full-page view and a
     * dialog.
     */
    private var mAuthBean: AuthBean? = null

    /**
     * 点击了正面还是反面的身份证照片
     */
    private var mIdCardFrontClick = true


    override fun initPresenter() = AuthPresenter(this)

    override fun initRootContainer(): Int {
        return R.layout.mine_fragment_auth
    }

    override fun initListener() {
        // Both watchers trim the text and copy it into the bean on each change, and these writes
        // are dropped while the bean has not loaded.
        view!!.findViewById<AppCompatEditText>(R.id.mEtName).addTextChangedListener(SimpleTextWatcher().apply {
            onAfterTextChanged {
                mAuthBean?.realName = it.toString().trim()
            }
        })

        view!!.findViewById<AppCompatEditText>(R.id.mEtIdCard).addTextChangedListener(SimpleTextWatcher().apply {
            onAfterTextChanged {
                mAuthBean?.identitycard = it.toString().trim()
            }
        })

        view!!.findViewById<NestedScrollView>(R.id.mScrollView).setScrollListener { _, _, _, _, _ ->
            hideSoftInput()
        }

        view!!.findViewById<ShadowCardLayout>(R.id.mIdCardFront).onClick {
            clickIdCard(true)
        }

        view!!.findViewById<ShadowCardLayout>(R.id.mIdCardBack).onClick {
            clickIdCard(false)
        }

        view!!.findViewById<BLTextView>(R.id.mTvSubmit).onClick {
            // Nothing is sent before the bean loads, and the bean handed to saveAuthInfo is the
            // one given to submitAuthInfo's callback, not mAuthBean itself.
            mAuthBean?.let {
                submitAuthInfo(it) { newAuthBean ->
                    mPresenter.saveAuthInfo(newAuthBean)
                }
            }
        }
    }

    /**
     * 点击了身份证
     * @param front true：正面   false:反面
     */
    private fun clickIdCard(front: Boolean) {
        hideSoftInput()
        // The side is remembered here because the camera and gallery results arrive later without
        // it, and both upload paths read this flag.
        mIdCardFrontClick = front

        XPopup.Builder(mContext)
            .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
            .asCenterList("", arrayOf("拍照", "从相册选择")) { position, _ ->
                when (position) {
                    0 -> startTakePhoto()
                    // Opens a gallery picker limited to one image with no camera entry, and its
                    // result comes back through afterMediaPicker.
                    1 -> MediaPicker.from(this@AuthFragment).choose(1)
                        .showCamera(false)
                        .maxCount(1)
                        .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                        .startForResult(19)
                }
            }.show()
    }


    /**
     * 开始拍照
     */
    private fun startTakePhoto() {
        // Cancelled captures are ignored, and otherwise the file CameraHelper captured to is
        // uploaded for the side chosen last.
        CameraHelper.takeCapturePhoto(this, object : BaseFragment.OnActivityResultCallback {
            override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
                // 照相结束
                if (resultCode != Activity.RESULT_OK) return
                val file = CameraHelper.getCaptureFile()
                mPresenter.uploadIdCard(mContext, file, mIdCardFrontClick)
            }
        })
    }


    /**
     * Only index 0 is read, which fits maxCount(1) but requires at least one selected item.
     */
    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: java.util.ArrayList<FileBean>) {
        // 相册选择结束
        val fileBean = selectedItems[0]
        val file = File(fileBean.path)
        mPresenter.uploadIdCard(mContext, file, mIdCardFrontClick)
    }

    override fun getTitleBar(): TitleBar? {
        return view!!.findViewById(R.id.mTitleBar)
    }

    /**
     * Closes both the page loading state and any loading dialog, since showLoading may have opened
     * either one.
     */
    override fun hideLoading(runnable: Runnable?) {
        super.hideLoading(runnable)
        hideLoadingDialog(null)
    }

    override fun showLoading() {
        // The first load, with no bean yet, uses the full-page loading view, while later requests
        // show a dialog over the filled form.
        if (mAuthBean == null) {
            super.showLoading()
        } else {
            showLoadingDialog()
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)

        // The auth info is requested only after the enter animation finishes.
        mPresenter.obtainAuthInfo()
    }


    override fun obtainAuthInfoSuccess(authInfo: AuthBean) {
        // 载入认证信息成功
        mAuthBean = authInfo
        refreshUI()
    }


    /**
     * 刷新UI
     */
    private fun refreshUI() {
        // If the watchers are already attached, setText also writes the trimmed values back into
        // the bean, and each image falls back to its ID-card placeholder.
        mAuthBean?.let { authBean ->
            // 真实姓名
            view!!.findViewById<AppCompatEditText>(R.id.mEtName).setText(authBean.realName)

            // 身份证号码
            view!!.findViewById<AppCompatEditText>(R.id.mEtIdCard).setText(authBean.identitycard)

            // 正面照片
            ImageLoader.load(view!!.findViewById<ResourceImageView>(R.id.mIvIdCardFront), authBean.identityPositive, R.drawable.ic_id_card_front)

            // 反面照片
            ImageLoader.load(view!!.findViewById<ResourceImageView>(R.id.mIvIdCardBack), authBean.identityNegative, R.drawable.ic_id_card_back)
        }
    }


    override fun uploadIdCardSuccess(idCardUrl: String, front: Boolean) {
        // 上传身份证照片成功
        mAuthBean?.let {
            // The flag carried through the upload decides whether the URL becomes identityPositive
            // or identityNegative, and the matching image reloads from it.
            if (front) {
                it.identityPositive = idCardUrl
                ImageLoader.load(view!!.findViewById<ResourceImageView>(R.id.mIvIdCardFront), idCardUrl, R.drawable.ic_id_card_front)
            } else {
                it.identityNegative= idCardUrl
                ImageLoader.load(view!!.findViewById<ResourceImageView>(R.id.mIvIdCardBack), idCardUrl, R.drawable.ic_id_card_back)
            }
        }
    }


    override fun saveAuthInfoSuccess() {
        // 保存认证信息成功
        ToastUtils.show("信息保存成功")
        // After the event is posted, RESULT_OK is set for the fragment that started this one, and
        // then this fragment pops.
        EventPoster.instance.postCode7()
        setFragmentResult(Activity.RESULT_OK, null)
        pop()
    }

    override fun supportStatusBarDarkFont() = true

    override fun supportSwipeBack() = true

    
}
