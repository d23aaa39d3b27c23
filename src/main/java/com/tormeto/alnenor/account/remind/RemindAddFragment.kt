/*
 * Shows one reminder either as a form for creating it or as a read-only detail page, and picks
 * between the two from the RemindBean passed in the fragment arguments. refreshUI runs once from
 * initView, sets mCurrentMode and fills the widgets. The four picker methods then write the user's
 * choices into mPlanTime, mRemindTimeOption, mRepeatCycleOption and mLinkCatOption and echo each
 * choice into its row. In add mode the save menu action reads those fields and the text boxes and
 * hands them to AuthSubmitter, whose callback forwards them to RemindPresenter.addRemind;
 * addRemindSuccess then returns RESULT_OK and pops the fragment.
 */
package com.tormeto.alnenor.account.remind

import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import app.link.WebUrls
import app.reminder.AuthSubmitter
import app.reminder.ReminderHelper
import app.account.AccountManager
import app.util.DateFormatter
import app.util.hide
import app.util.loadColor
import app.util.searchReturnIndex
import app.util.setOnClick
import app.util.show
import app.util.showCustomOptionsDialog
import app.util.showTimePickerDialog
import app.lib.util.KeywordUtils
import app.lib.util.Logger
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.model.mine.RemindBean
import com.tormeto.alnenor.model.mine.RemindListResponse
import com.tormeto.alnenor.model.mine.RemindTimeBean
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.ScrollEditText
import com.tormeto.alnenor.ui.widget.SettingItemWidget
import com.tormeto.alnenor.ui.widget.TitleBar
import app.account.remind.RemindContract
import app.account.remind.RemindPresenter
import me.yokeyword.fragmentation.anim.FragmentAnimator
import java.util.Calendar

/**
 * The route path lets this fragment be opened through ARouter by its string, without a direct
 * class reference.
 */
@Route(path = "/account/remind/RemindAddFragment")
class RemindAddFragment : SupportMvpFragment<RemindPresenter>(), RemindContract.View {

    /**
     * view!! throws when the root view does not exist, so the title bar can only be requested
     * while the fragment's view is alive.
     */
    override fun getTitleBar(): TitleBar? = view!!.findViewById(R.id.mTitleBar)

    override fun initRootContainer(): Int = R.layout.account_fragment_remind_add

    override fun supportSwipeBack(): Boolean = true

    override fun supportStatusBarDarkFont(): Boolean = true

    /**
     * Read once, on first access, from the "extra_remind_bean" argument. When the argument is
     * missing, a fresh RemindBean is used, and refreshUI decides its mode from that bean's
     * planTime and remindTime.
     */
    private val mRemindBean by lazy {
        val bean = arguments?.getParcelable<RemindBean>("extra_remind_bean")
        bean ?: RemindBean()
    }

    /**
     * Starts in add mode and is reassigned only in refreshUI, so anything that reads it before
     * initView runs sees add mode.
     */
    private var mCurrentMode = MODE_ADD_REMIND

    /**
     * Only add mode gets the save menu; view mode falls back to whatever the base class supplies.
     */
    override fun getMenuRes(): Int {
        return if (mCurrentMode == MODE_ADD_REMIND) {
            R.menu.menu_save
        } else {
            super.getMenuRes()
        }
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomHorizontalAnimator()
    }

    /**
     * The same listeners are wired in both modes; each picker returns at once in view mode.
     */
    override fun initListener() {
        view!!.findViewById<SettingItemWidget>(R.id.mPlanTimeItem)
            .setOnClick { changePlanTime() }

        view!!.findViewById<SettingItemWidget>(R.id.mRemindTimeItem)
            .setOnClick { changeRemindTime() }

        view!!.findViewById<SettingItemWidget>(R.id.mRepeatCycleItem)
            .setOnClick { changeRepeatCycle() }

        view!!.findViewById<SettingItemWidget>(R.id.mLinkCatItem)
            .setOnClick { changeLinkPet() }
    }

    /**
     * 选择计划时间
     */
    private var mPlanTime = -1L

    /**
     * 变更计划时间
     */
    private fun changePlanTime() {
        // In mPlanTime, -1 means no plan time has been picked yet. In view mode every value is
        // fixed, so the picker never opens there. The soft keyboard is hidden first so it does not
        // cover the dialog.
        if (mCurrentMode == MODE_REMIND_VIEW) return
        hideSoftInput()
        val endDate = Calendar.getInstance()
        // Sets the upper bound to December 31 of the year two years ahead: a current year Y gives
        // December 31 of Y+2, and the time of day keeps the current clock.
        endDate.set(endDate.get(Calendar.YEAR) + 2, Calendar.DECEMBER, 31) //当前时间两年之后

        // The dialog opens on the current moment, or on the earlier choice when mPlanTime holds
        // one. The lower bound passed next is also the current moment.
        val planDate = Calendar.getInstance() //当前日期，默认
        if (mPlanTime != -1L) {
            planDate.timeInMillis = mPlanTime
        }

        showTimePickerDialog(
            mContext,
            planDate,
            Calendar.getInstance(),
            endDate,
            booleanArrayOf(true, true, true, true, true, false)
        ) { selectDate ->
            if (selectDate.time < System.currentTimeMillis()) {
                // 展示 Toast
                ToastUtils.show("请选择正确的计划时间")
            } else {
                // 更新界面
                val calendar = Calendar.getInstance()
                // Reached only when the pick is not earlier than now; an earlier pick only shows
                // the toast and leaves mPlanTime unchanged. Seconds are zeroed, so 14:30:45 is
                // stored as 14:30:00, matching the minute-level text in the row. Milliseconds are
                // left as picked.
                calendar.timeInMillis = selectDate.time
                calendar.set(Calendar.SECOND, 0)
                mPlanTime = calendar.timeInMillis

                view!!.findViewById<SettingItemWidget>(R.id.mPlanTimeItem)
                    .setContent(DateFormatter.format(mPlanTime, "yyyy-MM-dd HH:mm"))
            }
        }
    }

    /**
     * 选择提醒时间
     */
    private var mRemindTimeOption: RemindTimeBean? = null

    /**
     * 变更提醒时间
     */
    private fun changeRemindTime() {
        if (mCurrentMode == MODE_REMIND_VIEW) return
        hideSoftInput()
        // The options are rebuilt on each open. The current choice is found by equality against
        // mRemindTimeOption, which stays null until the first pick, and that index preselects the
        // dialog.
        val options = ReminderHelper.buildRemindTimeOptions().toMutableList()
        val selectedIndex = options.searchReturnIndex {
            it == mRemindTimeOption
        }

        showCustomOptionsDialog(
            mContext,
            selectedIndex,
            options1Items = options
        ) { selectOption1: RemindTimeBean, _: RemindTimeBean?, _: RemindTimeBean?, _: Int, _: Int, _: Int ->
            // 更新界面
            mRemindTimeOption = selectOption1
            // The whole option is kept because addRemind submits mRemindTimeOption itself; the row
            // shows only its title.
            view!!.findViewById<SettingItemWidget>(R.id.mRemindTimeItem)
                .setContent(selectOption1.title)
        }
    }

    /**
     * 选择重复周期
     */
    private var mRepeatCycleOption: RemindTimeBean = RemindTimeBean("无", 0)

    /**
     * 变更重复周期
     */
    private fun changeRepeatCycle() {
        if (mCurrentMode == MODE_REMIND_VIEW) return
        hideSoftInput()
        // Follows the same pattern as the remind-time picker, but over day options. The starting
        // value is a RemindTimeBean titled 无 with value 0, and it is matched by equality against
        // the built options.
        val options = ReminderHelper.buildRemindDayOptions().toMutableList()
        val selectedIndex = options.searchReturnIndex {
            it == mRepeatCycleOption
        }

        showCustomOptionsDialog(
            mContext,
            selectedIndex,
            options1Items = options
        ) { selectOption1: RemindTimeBean, _: RemindTimeBean?, _: RemindTimeBean?, _: Int, _: Int, _: Int ->
            // 更新界面
            mRepeatCycleOption = selectOption1
            // The option object is stored whole, not just its value, because addRemind passes
            // mRepeatCycleOption on as the cycle.
            view!!.findViewById<SettingItemWidget>(R.id.mRepeatCycleItem)
                .setContent(selectOption1.title)
        }
    }

    /**
     * 选择联系宠物
     */
    private var mLinkCatOption: Pet? = null

    /**
     * 变更联系宠物
     */
    private fun changeLinkPet() {
        if (mCurrentMode == MODE_REMIND_VIEW) return
        hideSoftInput()
        // mLinkCatOption stays null until a pet is picked, so addRemind hands null on when no pet
        // was chosen.
        val options = ReminderHelper.loadPetOptions().toMutableList()
        val selectedIndex = options.searchReturnIndex {
            it == mLinkCatOption
        }

        showCustomOptionsDialog(
            mContext,
            selectedIndex,
            options1Items = options
        ) { selectOption1: Pet, _: Pet?, _: Pet?, _: Int, _: Int, _: Int ->
            // 更新界面
            mLinkCatOption = selectOption1
            // The row displays petName, while the full Pet is kept for submission.
            view!!.findViewById<SettingItemWidget>(R.id.mLinkCatItem)
                .setContent(selectOption1.petName)
        }
    }

    /**
     * refreshUI is the only place that sets mCurrentMode, so the mode checks in the pickers and
     * menu depend on this call having run.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        refreshUI()
    }

    private fun refreshUI() {
        val remindBean = mRemindBean

        // Add mode applies only when neither planTime nor remindTime is positive; any positive
        // value opens the read-only view. For example, planTime 0 with remindTime 0 opens the
        // form, while planTime 0 with remindTime 5 opens the detail view.
        mCurrentMode = if (remindBean.planTime <= 0L && remindBean.remindTime <= 0) {
            MODE_ADD_REMIND
        } else {
            MODE_REMIND_VIEW
        }

        // The icon depends only on remindType, so it is set the same way in both modes.
        view!!.findViewById<AppCompatImageView>(R.id.mIvRemindIcon)
            .setImageResource(ReminderHelper.remindIconRes(remindBean.remindType))

        // 区分提醒类型对待处理
        if (remindBean.isCustomRemind) {
            // Custom reminders let the user type a name and show the tip group. The advice and
            // recommendation texts are hidden because they are filled only in the preset branch
            // below.
            view!!.findViewById<AppCompatEditText>(R.id.mEtRemind).isEnabled = true

            view!!.findViewById<Group>(R.id.mTipGroup).show()

            view!!.findViewById<AppCompatTextView>(R.id.mTvAdvice).hide()
            view!!.findViewById<AppCompatTextView>(R.id.mTvRecommend).hide()
        } else {
            // ~~填充提醒类目名称 且置为不可编辑状态~~
            view!!.findViewById<AppCompatEditText>(R.id.mEtRemind).isEnabled = false
            // Preset reminders fix the name to remindName. If adviceBean is present, its advice
            // and recommendations are shown; otherwise only the recommendation text is hidden, and
            // the advice text keeps whatever the layout gives it.
            view!!.findViewById<AppCompatEditText>(R.id.mEtRemind).setText(remindBean.remindName)

            val adviceResponseBean = mRemindBean.adviceBean
            if (adviceResponseBean != null) {
                view!!.findViewById<AppCompatTextView>(R.id.mTvAdvice).text =
                    "建议：\n${adviceResponseBean.advice}"

                refreshRecommendUI(adviceResponseBean.remindRecommendList)
            } else {
                view!!.findViewById<AppCompatTextView>(R.id.mTvRecommend).hide()
            }
        }

        // This runs after the type branch and, in view mode, overrides it: all text inputs are
        // disabled and the advice and recommendations are hidden, even for preset types.
        when (mCurrentMode) {
            MODE_ADD_REMIND -> {
                view!!.findViewById<TitleBar>(R.id.mTitleBar)
                    .setTitle(getString(R.string.remind_add))
            }
            MODE_REMIND_VIEW -> {
                view!!.findViewById<TitleBar>(R.id.mTitleBar)
                    .setTitle(getString(R.string.remind_list_title))

                view!!.findViewById<AppCompatEditText>(R.id.mEtRemind).isEnabled = false

                view!!.findViewById<ScrollEditText>(R.id.mEtTip).isEnabled = false
                view!!.findViewById<ScrollEditText>(R.id.mEtRemark).isEnabled = false

                // ~~填充提醒类目名称 且置为不可编辑状态~~
                view!!.findViewById<AppCompatEditText>(R.id.mEtRemind).setText(remindBean.remindName)

                // The hint 无 stands in for an empty tip or remark, since these fields cannot be
                // edited in this mode.
                view!!.findViewById<ScrollEditText>(R.id.mEtTip).hint = "无"
                view!!.findViewById<ScrollEditText>(R.id.mEtTip).setText(remindBean.noticeMsg)

                view!!.findViewById<ScrollEditText>(R.id.mEtRemark).hint = "无"
                view!!.findViewById<ScrollEditText>(R.id.mEtRemark).setText(remindBean.remark)

                // 计划时间
                view!!.findViewById<SettingItemWidget>(R.id.mPlanTimeItem)
                    .setShowArrow(false)
                // 提醒时间
                view!!.findViewById<SettingItemWidget>(R.id.mRemindTimeItem)
                    .setShowArrow(false)
                // 重复周期
                view!!.findViewById<SettingItemWidget>(R.id.mRepeatCycleItem)
                    .setShowArrow(false)
                // 关联类目
                view!!.findViewById<SettingItemWidget>(R.id.mLinkCatItem)
                    .setShowArrow(false)

                // 隐藏底部
                view!!.findViewById<AppCompatTextView>(R.id.mTvAdvice).hide()
                view!!.findViewById<AppCompatTextView>(R.id.mTvRecommend).hide()

                // 计划时间
                view!!.findViewById<SettingItemWidget>(R.id.mPlanTimeItem)
                    .setContent(DateFormatter.format(remindBean.planTime, "yyyy-MM-dd HH:mm"))

                // 提醒时间
                val advanceTime = remindBean.planTime - remindBean.remindTime
                // The lead shown in the row is planTime minus remindTime: planTime 10,000 and
                // remindTime 7,000 give 3,000 to formatAdvanceLabel.
                view!!.findViewById<SettingItemWidget>(R.id.mRemindTimeItem)
                    .setContent(ReminderHelper.formatAdvanceLabel(advanceTime))

                // 重复周期: the option's title, as the add branch writes a picked cycle
                view!!.findViewById<SettingItemWidget>(R.id.mRepeatCycleItem)
                    .setContent(ReminderHelper.buildRemindDayOptions()
                        .firstOrNull { it.value == remindBean.repeatCycle.toLong() }?.title
                        ?: ReminderHelper.formatDaysLabel(remindBean.repeatCycle))

                // 关联的宠物为当前账号宠物列表中唯一与提醒 petId 匹配的一项
                val petList = AccountManager.getInstance().account?.uPetList
                // With no account or no pet list, the linked-pet row keeps no content.
                if (petList != null) {
                    // singleOrNull yields null both when no pet matches and when more than one pet
                    // has the reminder's petId, so the row stays blank in either case.
                    val selectPet = petList.singleOrNull {
                        it.petId == mRemindBean.petId
                    }

                    if (selectPet != null) {
                        view!!.findViewById<SettingItemWidget>(R.id.mLinkCatItem)
                            .setContent(selectPet.petName)
                    }
                }
            }
        }
    }

    /**
     * 刷新推荐详情
     */
    private fun refreshRecommendUI(recommendList: List<RemindBean.RemindRecommendBean>?) {
        // A null or empty list hides the recommendation text and ends here.
        if (recommendList.isNullOrEmpty()) {
            view!!.findViewById<AppCompatTextView>(R.id.mTvRecommend).hide()
            return
        }

        val prefix = "推荐："
        // The text is the prefix followed by each title and a space, so titles A and B give 推荐：A B
        // with a trailing space. The titles are also collected, in the same order, as keywords for
        // highlighting.
        val recommendTitleBuilder = StringBuilder(prefix)
        val recommendTitleList = mutableListOf<String>()
        for (recommend in recommendList) {
            recommendTitleList.add(recommend.title)
            recommendTitleBuilder.append(recommend.title).append(" ")
        }

        // Each title inside the text is highlighted in the primary green color and made tappable.
        view!!.findViewById<AppCompatTextView>(R.id.mTvRecommend).text = KeywordUtils.highlight(
            text = recommendTitleBuilder.toString(),
            highlightColor = mContext.loadColor(R.color.cmn_ui_primary_green_text),
            keywords = *recommendTitleList.toTypedArray()
        ) {
            // The callback's integer indexes recommendList directly. This lines up because
            // recommendTitleList was filled from recommendList in the same order. The tapped
            // item's link is then opened as a web page.
            val currentRecommend = recommendList[it]

            WebUrls.openWebPage(this, currentRecommend.link)
        }

        // Without LinkMovementMethod, the TextView does not deliver taps to the clickable spans
        // set above.
        view!!.findViewById<AppCompatTextView>(R.id.mTvRecommend).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * In view mode every menu item goes straight to the base handler. In add mode only action_save
     * triggers addRemind, and the base handler still runs afterwards for every item.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (mCurrentMode == MODE_REMIND_VIEW) {
            return super.onMenuItemClick(item)
        }

        when (item?.itemId) {
            R.id.action_save -> {
                addRemind()
            }
        }

        return super.onMenuItemClick(item)
    }

    /**
     * Gathers the form state without checking it here, so an unpicked plan time of -1 or null
     * remind and pet options are passed on to AuthSubmitter as they are.
     */
    private fun addRemind() {
        // 类型
        val remindType = mRemindBean.remindType
        // 名称
        val remindName = view!!.findViewById<AppCompatEditText>(R.id.mEtRemind)
        // 计划时间
        val planTime = mPlanTime
        // 提醒时间
        val remindTime = mRemindTimeOption
        // 重复周期
        val cycleTime = mRepeatCycleOption
        // 关联的类目
        val petId = mLinkCatOption
        // 提示语
        val notice = if (view!!.findViewById<ScrollEditText>(R.id.mEtTip).text.isNullOrEmpty()) {
            // An empty tip box becomes null rather than an empty string; the remark below follows
            // the same rule.
            null
        } else {
            view!!.findViewById<ScrollEditText>(R.id.mEtTip).text.toString()
        }
        // 备注
        val remark = if (view!!.findViewById<ScrollEditText>(R.id.mEtRemark).text.isNullOrEmpty()) {
            null
        } else {
            view!!.findViewById<ScrollEditText>(R.id.mEtRemark).text.toString()
        }

        // The name goes in as the EditText itself, not its text. AuthSubmitter calls back with the
        // values that are forwarded to the presenter, and the cycle value is converted with toInt
        // before that call.
        AuthSubmitter.submit(
            remindType,
            remindName,
            planTime,
            remindTime,
            cycleTime,
            petId,
            notice,
            remark
        ) { model, remindName, plan, remind, cycle, pet, n, r ->
            Logger.info("remindType $model remindName $remindName planTime $plan remindTime $remind advanceTime $cycle petId $pet tip $n remark $r")

            mPresenter.addRemind(model, remindName, plan, remind, cycle.toInt(), pet, r, n)
        }
    }

    /**
     * These list and delete callbacks of RemindContract.View do nothing here; this screen acts
     * only on addRemindSuccess.
     */
    override fun obtainRemindListSuccess(response: RemindListResponse, isRefresh: Boolean) {
        // pass
    }

    override fun obtainHistoryRemindListSuccess(response: RemindListResponse, isRefresh: Boolean) {
        // pass
    }

    /**
     * On success, a toast is shown, RESULT_OK with no data is sent to the fragment that started
     * this one, and this fragment is closed.
     */
    override fun addRemindSuccess() {
        ToastUtils.show("添加成功")

        setFragmentResult(Activity.RESULT_OK, null)
        pop()
    }

    override fun deleteRemindSuccess() {
        // pass
    }

    /**
     * refreshUI chooses between these two modes. Add mode enables the pickers and the save menu,
     * while view mode makes every field read-only.
     */
    companion object {
        /**
         * 添加模式
         */
        const val MODE_ADD_REMIND = 0

        /**
         * 查看模式
         */
        const val MODE_REMIND_VIEW = 1
    }

    /**
     * The presenter gets this fragment as its view, so its results arrive through the
     * RemindContract.View methods above.
     */
    override fun initPresenter(): RemindPresenter {
        return RemindPresenter(this)
    }
}
