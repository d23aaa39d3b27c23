/*
 * Shows one pet's profile as a settings-style list and lets the user edit each field, unless the
 * screen was opened read-only or the pet has a leaveDay. The pet id and read-only flag are
 * injected from route arguments in initView. The presenter loads the pet after the enter
 * animation, and refreshUI stores it in mTempPet. Every edit handler changes mTempPet in place and
 * then sends the whole object back through updatePetInfo. Avatar, variety and stop-companion
 * changes open sibling fragments whose results come back to onFragmentResult under request codes
 * 26, 28 and 32. mHasEdit remembers any confirmed change so onDestroy can post a pet-updated
 * event.
 */
package com.tormeto.alnenor.account.pet.detail

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import account.pet.detail.PetDetailContract
import account.pet.detail.PetDetailPresenter
import app.event.EventPoster
import app.util.DateFormatter
import app.util.getCalendar
import app.util.getPetGender
import app.util.getPetHomeDayStr
import app.util.getPetSterilizationStr
import app.util.gone
import app.util.instantiateFragment
import app.util.searchReturnIndex
import app.util.setOnSingleClickListener
import app.util.showCustomOptionsDialog
import app.util.showTimePickerDialog
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList.PetVariety
import app.router.RouterHelper
import com.tormeto.alnenor.ui.base.BaseHeaderTitleFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import app.ui.dialog.showDialog
import app.ui.dialog.showSliderDialog
import app.ui.dialog.showContentModifyDialog
import kotlinx.android.synthetic.main.account_layout_pet_detail_content.*
import me.yokeyword.fragmentation.ISupportFragment
import java.io.File
import java.util.Calendar

@Route(path = "/account/pet/PetDetailFragment")
class PetDetailFragment : BaseHeaderTitleFragment<PetDetailPresenter>(), PetDetailContract.View {

    /**
     * Holds its default of false until RouterHelper.injectFragment runs at the start of initView.
     */
    @JvmField
    @Autowired(name = "extra_read_only")
    var mReadOnly = false//是否只读，只读的话，不能修改也不能删除

    /**
     * Also filled by injection; a missing argument leaves 0, and that value is what gets loaded
     * and deleted.
     */
    @JvmField
    @Autowired(name = "extra_pet_id")
    var mPetId: Long = 0

    /**
     * The pet last passed to refreshUI. It stays null until obtainPetInfo succeeds, and every edit
     * handler ignores taps while it is null. Edits write into it before the presenter reports
     * success, so it may hold values the presenter has not yet confirmed.
     */
    private var mTempPet: Pet? = null

    /**
     * Cache of the variety list, kept after the first successful fetch so later taps open the
     * picker without asking the presenter again.
     */
    private var mPetVarieties: List<PetVariety>? = null

    /**
     * Set after a confirmed update or a stop-companion result; onDestroy reads it to decide
     * whether to post an update event.
     */
    private var mHasEdit = false

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Injection must come before the mReadOnly check below, because the flag is false until
        // the arguments are copied in.
        RouterHelper.injectFragment(this)
        super.initView(savedInstanceState, rootView)
        // Read-only mode hides the delete button and the row arrows; the click handlers still
        // check mReadOnly themselves.
        if (mReadOnly) {
            mTvDeletePet.gone()
            mPetHeader.setShowArrow(false)
            mPetName.setShowArrow(false)
            mPetGender.setShowArrow(false)
            mPetBirthday.setShowArrow(false)
            mPetWeight.setShowArrow(false)
            mPetVariety.setShowArrow(false)
            mPetHomeDay.setShowArrow(false)
            mPetSterilization.setShowArrow(false)
        }
    }

    override fun getHeaderTitle(): String {
        return if (mReadOnly) {
            "详细资料"
        } else {
            "编辑资料"
        }
    }

    override fun getSettingListLayout(): Int {
        return R.layout.account_layout_pet_detail_content
    }

    /**
     * In read-only mode the menu falls back to the base menu, so this screen's menu resource with
     * the stop action is not inflated.
     */
    override fun getMenuRes(): Int {
        if (mReadOnly) {
            return super.getMenuRes()
        }
        return R.menu.menu_pet_detail
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_stop) {
            // Does nothing until the pet is loaded. The stop screen gets the pet's id and name,
            // and its result comes back as request code 32.
            mTempPet?.let {
                val stopCompanionFragment = mContext.instantiateFragment<ISupportFragment>(
                    StopCompanionFragment::class.java.name,
                    "extra_pet_id" to it.petId,
                    "extra_title" to it.petName
                )
                startBrotherFragmentForResult(stopCompanionFragment, 32)
            }
        }
        // The click is still passed to the base class whether or not it was the stop action.
        return super.onMenuItemClick(item)
    }

    override fun initListener() {
        mPetHeader.setOnSingleClickListener {
            // The viewer opens in every case so the avatar can be seen. Changing it is allowed
            // only when the screen is editable, the pet is loaded and leaveDay is null.
            val canChangeUserHead = !mReadOnly && mTempPet != null && mTempPet?.leaveDay == null
            val headViewerFragment =
                RouterHelper.getFragmentWithParams(
                    "/account/head/HeadViewerFragment",
                    "extra_head" to mTempPet?.headUrl,
                    "extra_can_change_user_head" to canChangeUserHead
                ) as ISupportFragment
            // A changed avatar comes back as a file path under request code 26.
            startBrotherFragmentForResult(headViewerFragment, 26)
        }

        mPetName.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            // Same guard as the other rows: taps are ignored before the pet loads, or once it has
            // a leaveDay.
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            showContentModifyDialog(
                mContext, mTempPet?.petName ?: "", mContext.getString(
                    R.string.pet_name_hint
                )
            ) {
                mTempPet?.petName = it
                updatePetInfo()
            }
        }

        mPetGender.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            val list = mutableListOf("王子", "公主")
            // Stored gender 1 preselects the first option. Any other value, such as 2 or 0,
            // preselects the second. Picking writes 1 or 2.
            val selectOption1 = if (mTempPet?.gender == 1) {
                0
            } else {
                1
            }
            showCustomOptionsDialog(mContext, selectOption1, options1Items = list) { _, _, _, selectOptions, _, _ ->
                when (selectOptions) {
                    0 -> {
                        mTempPet?.gender = 1
                    }
                    1 -> {
                        mTempPet?.gender = 2
                    }
                }
                updatePetInfo()
            }
        }

        mPetBirthday.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            // A birthday of null, 0 or below opens the picker at the current time; otherwise it
            // opens at the stored millis.
            val calendar = if ((mTempPet?.birthday ?: 0L) <= 0L) {
                Calendar.getInstance()
            } else {
                getCalendar(mTempPet?.birthday ?: System.currentTimeMillis())
            }

            showTimePickerDialog(mContext, calendar) {
                mTempPet?.birthday = it.time
                updatePetInfo()
            }
        }

        mPetWeight.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            // A null weight opens the slider at 0.
            showSliderDialog(mContext, mTempPet?.weight ?: 0F) {
                mTempPet?.weight = it
                updatePetInfo()
            }
        }

        mPetVariety.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            // With no cached list the presenter fetches one, and the picker opens later from
            // obtainPetVarietiesSuccess instead of here.
            if (mPetVarieties == null || mPetVarieties?.isEmpty()!!) {
                mPresenter.obtainAllPetVarieties()
            } else {
                mPetVarieties?.let {
                    showPetVarietiesDialog(it)
                }
            }
        }

        mPetHomeDay.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            // Same rule as birthday: a homeDay of null or at most 0 starts the picker at now.
            val calendar = if ((mTempPet?.homeDay ?: 0L) <= 0L) {
                Calendar.getInstance()
            } else {
                getCalendar(mTempPet?.homeDay ?: System.currentTimeMillis())
            }


            showTimePickerDialog(mContext, calendar) {
                mTempPet?.homeDay = it.time
                updatePetInfo()
            }
        }

        mPetSterilization.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            val list = mutableListOf("未绝育", "已绝育")
            // Same mapping as gender: 1 preselects the first option, anything else preselects the
            // second, and picking writes 1 or 2.
            val selectOption1 = if (mTempPet?.sterilization == 1) {
                0
            } else {
                1
            }
            showCustomOptionsDialog(mContext, selectOption1, options1Items = list) { _, _, _, selectOptions, _, _ ->
                when (selectOptions) {
                    0 -> {
                        mTempPet?.sterilization = 1
                    }
                    1 -> {
                        mTempPet?.sterilization = 2
                    }
                }
                updatePetInfo()
            }
        }

        mTvPetIntro.setOnSingleClickListener {
            if (mReadOnly) {
                return@setOnSingleClickListener
            }
            if (mTempPet == null || mTempPet?.leaveDay != null) {
                return@setOnSingleClickListener
            }

            showContentModifyDialog(
                mContext, mTempPet?.intro ?: "", mContext.getString(
                    R.string.pet_intro_input
                )
            ) {
                mTempPet?.intro = it
                updatePetInfo()
            }
        }

        // Deletion uses mPetId rather than mTempPet, so it does not need the pet to be loaded
        // first.
        mTvDeletePet.setOnSingleClickListener {
            showDialog(
                mContext,
                content = "确认删除？",
                onConfirm = {
                    it.dismiss()
                    mPresenter.deletePet(mPetId)
                }
            )
        }
    }

    override fun onEnterAnimationEnd(savedInstanceState: Bundle?) {
        super.onEnterAnimationEnd(savedInstanceState)
        // The pet is requested only after the enter animation ends, so the rows stay empty until
        // then.
        mPresenter.obtainPetInfo(mPetId)
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Request 26 with no path string, or with no pet loaded, leaves the avatar unchanged.
        if (requestCode == 26 && resultCode == RESULT_OK && data != null) {
            val file = data.getString("extra_head")?.let {
                File(it)
            }
            if (file != null) {
                mTempPet?.let {
                    mPresenter.updatePetAvatar(it, file)
                }
            }
        } else if (requestCode == 28 && resultCode == RESULT_OK && data != null) {
            // Expects a PetVariety stored as a Serializable under extra_pet_variety.
            val petVariety = data.getSerializable("extra_pet_variety") as PetVariety
            mTempPet?.varietiesId = petVariety.id
            mTempPet?.varietiesName = petVariety.name
            // The row shows the new name at once, before the update is confirmed.
            mPetVariety.setContent(petVariety.name)
            updatePetInfo()
        } else if (requestCode == 32 && resultCode == RESULT_OK) {
            mHasEdit = true
            pop()
        }
    }

    /**
     * The whole pet object is sent, not only the field that changed.
     */
    private fun updatePetInfo() {
        mTempPet?.let {
            mPresenter.updatePetInfo(it)
        }
    }

    override fun obtainPetInfoSuccess(pet: Pet) {
        post {
            refreshUI(pet)
        }
    }

    /**
     * Redraws from mTempPet, which the handler already changed, rather than from data returned by
     * the presenter.
     */
    override fun updatePetInfoSuccess() {
        mHasEdit = true
        ToastUtils.show("修改成功")
        mTempPet?.let {
            refreshUI(it)
        }
    }

    override fun deletePetSuccess() {
        ToastUtils.show(R.string.delete_ok)
        // Listeners are told about the deletion before the screen closes.
        EventPoster.instance.notifyPetDeleted()
        pop()
    }

    private fun refreshUI(pet: Pet) {
        mTempPet = pet
        mPetHeader.setRightCircleIcon(pet.headUrl)
        mPetName.setContent(pet.petName)
        mPetGender.setContent(getPetGender(pet.gender))
        mPetBirthday.setContent(DateFormatter.format(pet.birthday, "yyyy-MM-dd"))
        mPetWeight.setContent(pet.weight.toString() + "kg")
        mPetVariety.setContent(pet.varietiesName)
        mPetHomeDay.setContent(getPetHomeDayStr(pet.homeDay))
        mPetSterilization.setContent(getPetSterilizationStr(pet.sterilization))
        mTvPetIntro.text = pet.intro
        // Needs the fragment's view to exist. findItem can return null, for example when the
        // inflated menu has no action_stop, and the ?.apply below allows for that.
        val menuItem =
            view!!.findViewById<TitleBar>(R.id.mTitleBar).toolBar.menu.findItem(R.id.action_stop)
        menuItem?.apply {
            isVisible = pet.leaveDay == null
        }
        //说明毕业了
        if (pet.leaveDay != null) {
            // Arrows are only hidden here; nothing in this method shows them again.
            mPetHeader.setShowArrow(false)
            mPetName.setShowArrow(false)
            mPetGender.setShowArrow(false)
            mPetBirthday.setShowArrow(false)
            mPetWeight.setShowArrow(false)
            mPetVariety.setShowArrow(false)
            mPetHomeDay.setShowArrow(false)
            mPetSterilization.setShowArrow(false)
        }
    }

    /**
     * A null list is ignored, so no picker appears and the next tap fetches again.
     */
    override fun obtainPetVarietiesSuccess(petVarieties: List<PetVariety>?) {
        if (petVarieties != null) {
            mPetVarieties = petVarieties
            showPetVarietiesDialog(petVarieties)
        }
    }

    private fun showPetVarietiesDialog(petVarieties: List<PetVariety>) {
        hideSoftInput()
        // Works on a copy so that adding the extra entry does not change the cached list.
        val temp = arrayListOf<PetVariety>()
        temp.addAll(petVarieties)
        // Preselects the entry whose id matches the pet's current varietiesId.
        val index = temp.searchReturnIndex {
            it.id == mTempPet?.varietiesId
        }
        // entry with id -1 opens the full variety selection page
        temp.add(PetVariety(-1, "查看全部品种"))
        showCustomOptionsDialog(mContext, index, options1Items = temp) { option1, _, _, _, _, _ ->
            if (option1.id == -1.toLong()) {
                val petVarietySelectFragment =
                    RouterHelper.getFragment("/account/pet/PetVarietySelectFragment") as ISupportFragment
                startBrotherFragmentForResult(
                    petVarietySelectFragment,
                    28
                )
            } else {
                mTempPet?.varietiesId = option1.id
                mTempPet?.varietiesName = option1.name
                mPetVariety.setContent(option1.name)
                updatePetInfo()
            }
        }
    }

    override fun onDestroy() {
        // The update event is posted only if a change was confirmed or the stop flow finished.
        if (mHasEdit) {
            EventPoster.instance.notifyPetUpdated()
        }
        super.onDestroy()
    }

    override fun initPresenter(): PetDetailPresenter {
        return PetDetailPresenter(this)
    }
}
