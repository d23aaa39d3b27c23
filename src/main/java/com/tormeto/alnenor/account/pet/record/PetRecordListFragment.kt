/*
 * Shows one pet's summary card above its timeline of records, grouped under section headers. The
 * record list and card come from one presenter call, obtainPetInfoAndRecordList(mPetId), issued
 * after the enter animation, on retry, after login and after a pet update. Each result passes
 * through obtainPetInfoAndRecordListSuccess, which stores mPet, redraws the card and replaces the
 * list data. The routing fields are injected in initView before anything reads them, and most
 * navigation opens sibling fragments through RouterHelper.
 */
package com.tormeto.alnenor.account.pet.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.R
import com.tormeto.alnenor.account.pet.record2.PetRecordContract
import com.tormeto.alnenor.account.pet.record2.PetRecordPresenter
import app.lib.util.AgeCalculator
import app.lib.util.Logger
import app.reminder.ImageLoader
import app.router.RouterHelper
import app.ui.dialog.showDialog
import app.ui.dialog.showPetRecordAddDialog
import app.util.DateFormatter
import app.util.isNetworkConnected
import app.util.setOnClick
import app.util.setGone
import app.util.setVisible
import app.util.show
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import app.util.setScrollListener
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.PetRecordBean
import com.tormeto.alnenor.model.mine.RecordListResponse
import com.tormeto.alnenor.ui.base.BaseListFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.account_fragment_pet_record_lsit.*
import me.yokeyword.fragmentation.ISupportFragment

/**
 * 宠物记录列表
 */

@Route(path = "/account/pet/PetRecordListFragment")
class PetRecordListFragment : BaseListFragment<RecordListResponse.RecordSectionBean, PetRecordPresenter, PetRecordAdapter,
        LinearLayoutManager>(), PetRecordContract.View {
    /**
     * Set by RouterHelper.injectFragment in initView; every load and the pet-detail link use it.
     */
    @Autowired(name = "extra_pet_id")
    @JvmField
    var mPetId: Long = 0

    /**
     * One-shot flag: cleared the first time a pet loads, so the welcome prompt appears at most
     * once per fragment.
     */
    @Autowired(name = "extra_show_pet_dialog")
    @JvmField
    var mShowPetDialog: Boolean = false

    //宠物详情数据
    private var mPet: Pet? = null

    //空视图

    private val mEmptyLayout: View by lazy {
        // Inflated against recyclerView without attaching it; first read in initView, so
        // recyclerView and mContext must already exist. refreshPetCard later rewrites its text
        // with the pet's name.
        LayoutInflater.from(mContext).inflate(R.layout.account_layout_pet_record_empty, recyclerView, false)
    }


    //获取宠物详情
    private fun obtainPetInfoAndRecordList() {
        // Pet and records come back together in obtainPetInfoAndRecordListSuccess.
        mPresenter.obtainPetInfoAndRecordList(mPetId)
    }

    //刷新宠物卡片
    private fun refreshPetCard(pet: Pet) {
        ImageLoader.loadImage(mIvPetHead, pet.headUrl)
        mTvPetName.text = pet.petName
        mTvPetVariety.text = pet.varietiesName
        val ageBuilder = StringBuilder()
        ageBuilder.append(AgeCalculator.formatAge(pet.birthday))
        // A nonzero sterilization value appends its label in full-width brackets after the age.
        if (pet.sterilization != 0) {
            ageBuilder.append("（${pet.sterilizationStr}）")
        }
        // Time together counts from homeDay when positive, otherwise from birthday, up to
        // leaveDay; e.g. homeDay 0 falls back to birthday.
        val timeAgo = AgeCalculator.formatAge(if (pet.homeDay > 0) pet.homeDay else pet.birthday,
                pet.leaveDay)
        // The stop marker is visible only when leaveDay is non-null.
        mIvHomeDayStop.setVisible(pet.leaveDay != null)

        ageBuilder.append("\n")
                .append("体重").append(pet.weight.toString() + "kg")
                .append("\n")
                .append("${pet.petName}已经陪你度过了$timeAgo")
        mTvPetInfo.text = ageBuilder
        mTvPetRecord.text = mContext.getString(R.string.pet_record_header, pet.petName)
        //空布局
        mEmptyLayout.findViewById<AppCompatTextView>(R.id.mTvPetRecordEmpty).text =
                mContext.getString(R.string.pet_record_empty, pet.petName)

        //领养的宠物可以申请领养反馈
        val menu = mTitleBar.getToolBar().menu
        // Only adopted pets (isAdopt == 1) show the feedback item that onMenuItemClick handles.
        menu.findItem(R.id.action_adopt_feedback).isVisible = pet.isAdopt == 1
    }

    //添加记录
    private fun showPetRecordAddDialog() {
        // The dialog hands back the chosen record type as it; the editor opens with that type and
        // the current mPet, under request code 23.
        app.ui.dialog.showPetRecordAddDialog(mContext, {
            this@PetRecordListFragment.startBrotherFragmentForResult(
                    RouterHelper.getFragmentWithParams(
                            "/account/pet/PetRecordFragment", "extra_pet_record_type" to it,
                            "extra_pet" to mPet
                    ) as ISupportFragment,
                    23
            )
        })
    }

    /**
     * 设置标题栏
     */
    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_adopt_feedback
    }

    //提交记录成功
    override fun submitPetRecordSuccess() {

    }

    //退出登录界面之后
    override fun afterExitLoginPage() {
        Logger.info("退出登录界面")
        // Leaves this page once the login page closes.
        pop()
    }

    //删除宠物成功
    override fun afterDeletePet() {
        // The pet no longer exists, so the page closes instead of reloading.
        pop()
    }

    //更新宠物信息成功
    override fun afterUpdatePetInfo() {
        Logger.info("更新宠物信息之后")
        // Reloads both card and list so the edited details show.
        obtainPetInfoAndRecordList()
    }

    /**
     *登录成功之后
     */
    override fun receiveLoginSuccessEvent() {
        Logger.info("登录成功之后重新获取数据")
        obtainPetInfoAndRecordList()
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        // Keeps the floating year label in step with the first visible row while scrolling.
        recyclerView.setScrollListener { _, _, _ ->
            if (mTvCurrentYear != null) {
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()//当前第一个可见项的索引，如果没有则返回-1
                // -1 means no row is visible, e.g. an empty list.
                if (firstVisibleItem == -1) return@setScrollListener
                val item = adapter.getItem(firstVisibleItem)
                if (item != null && mTvCurrentYear != null) {
                    // A header changes the label only at position 0; a header lower down leaves
                    // the last year shown.
                    if (item.isHeader && firstVisibleItem == 0) {
                        mTvCurrentYear.setGone(false)
                    } else if (!item.isHeader) {
                        mTvCurrentYear.show()
                        // Record rows show the year of their createTime, formatted as "yyyy年".
                        mTvCurrentYear.text = DateFormatter.format(
                                item.t.createTime, "yyyy年")
                    }
                }
            }
        }
        mTvPetRecordAdd.setOnClick { showPetRecordAddDialog() }
        mPetLayout.setOnClick {
            startBrotherFragment(RouterHelper.getFragmentWithParams(
                    "/account/pet/PetDetailFragment", "extra_pet_id" to mPetId
            ) as ISupportFragment)
        }
        // Only taps on mCardLayout are handled, opening the record detail by type and id.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                val item = this@PetRecordListFragment.adapter.getItem(position)
                if (item != null) {
                    when (view.id) {
                        R.id.mCardLayout -> {
                            this@PetRecordListFragment.startBrotherFragment(
                                    RouterHelper.getFragmentWithParams(
                                            "/account/pet/PetRecordDetailFragment",
                                            "extra_pet_record_type" to item.t.recordType,
                                            "extra_pet_record_id" to item.t.recordId
                                    ) as ISupportFragment
                            )
                        }
                    }
                }
            }
        })
    }

    override fun initRootContainer(): Any {
        return R.layout.account_fragment_pet_record_lsit
    }

    override fun supportStatusBarDarkFont() = true

    override fun supportEventBus() = true

    override fun supportSwipeBack() = true

    override fun hideLoading(runnable: Runnable?) {
        // Content is revealed only while connected; otherwise the status layout keeps its current
        // state and runnable is ignored.
        if (mContext.isNetworkConnected()) {
            statusLayout.showContent()
        }
    }

    override fun showLoading() {
        // The full loading state appears only before the first pet arrives, so reloads keep the
        // current card on screen.
        if (mPet == null) {
            super.showLoading()
        }
    }

    /**
     * 重试
     */
    override fun onRetry(actionText: String) {
        obtainPetInfoAndRecordList()
    }

    /**
     * 界面进入动画结束
     */
    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The first load waits for the enter animation to finish.
        obtainPetInfoAndRecordList()
    }

    /**
     * 初始化视图
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Injection runs before super.initView so mPetId and mShowPetDialog are set before the
        // base setup.
        RouterHelper.injectFragment(this)
        super.initView(savedInstanceState, rootView)
        // mEmptyLayout is first inflated here and shown whenever the list has no rows.
        adapter.setEmptyView(mEmptyLayout)
    }

    override fun obtainPetInfoAndRecordListSuccess(response: PetRecordBean) {
        val pet = response.pet
        mPet = pet
        // A null pet leaves the card as it was, though mPet becomes null and showLoading can show
        // the full loader again.
        if (pet != null) {
            if (mShowPetDialog) {
                // Cleared before the dialog opens, so later reloads never repeat it; dismissing it
                // opens the add-record dialog.
                mShowPetDialog = false
                showDialog(mContext, "提交成功!", "开始记录${pet.petName}的成长记录吧!", onDismiss = {
                    run {
                        showPetRecordAddDialog()
                    }
                })
            }
            refreshPetCard(pet)
        }
        val dataList = response.dataList
        // A null list keeps the previous rows; an empty one replaces them and shows the empty
        // view.
        if (dataList != null) {
            adapter.setNewData(dataList)
        }
    }

    override fun createAdapter(): PetRecordAdapter {
        return PetRecordAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(mContext)
    }

    override fun initPresenter(): PetRecordPresenter {
        return PetRecordPresenter(this)
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_adopt_feedback -> {
                val pet = mPet
                // Before a pet has loaded the tap does nothing, since adoptId comes from mPet.
                if (pet != null) {
                    startBrotherFragment(
                            RouterHelper.getFragmentWithParams(
                                    "/feedback/AdoptFeedbackListFragment", "extra_adopt_id" to pet.adoptId) as
                                    ISupportFragment)
                }
            }
        }
        // The base class always decides the return value, even for the handled item.
        return super.onMenuItemClick(item)
    }
}
