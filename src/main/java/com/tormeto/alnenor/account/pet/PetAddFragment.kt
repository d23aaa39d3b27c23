/*
 * Collects a new pet's details into one Pet instance, which lives as long as the fragment, and
 * then asks the presenter to create it. Each input's listener writes straight into mAddPet, and
 * the date, weight and variety pickers also echo the chosen value into their labels. Varieties are
 * fetched through the presenter on the first tap and cached in mPetVarieties. The options dialog
 * adds an entry that opens a full variety list, whose result returns under request code 28. The
 * avatar goes from the media picker to a crop fragment (request 20), and the cropped path becomes
 * headUrl; a successful create posts an event and replaces this form with the pet's record list.
 */
package com.tormeto.alnenor.account.pet

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.noober.background.view.BLTextView
import com.tormeto.alnenor.account.R
import account.pet.PetContract
import account.pet.PetPresenter
import app.event.EventPoster
import app.picker.MediaPicker
import app.reminder.AuthSubmitter
import app.reminder.ImageLoader
import app.router.RouterHelper
import app.ui.dialog.showSliderDialog
import app.util.SimpleTextWatcher
import app.util.click
import app.util.formatDate
import app.util.getCalendar
import app.util.searchReturnIndex
import app.util.showCustomOptionsDialog
import app.util.showTimePickerDialog
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.VarietyList
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.base.BaseHeaderTitleFragment
import me.panpf.sketch.SketchImageView
import me.yokeyword.fragmentation.ISupportFragment
import java.io.File
import java.util.Calendar

/**
 * 添加宠物
 */
@Route(path = "/account/pet/PetAddFragment")
class PetAddFragment :
    BaseHeaderTitleFragment<PetPresenter>(),
    PetContract.View {

    /**
     * Giving NewPetFactory to lazy builds the preset Pet on first access, and every listener then
     * mutates this one instance, so a submit sends all edits made so far.
     */
    private val mAddPet by lazy(NewPetFactory)
    /**
     * Stays null until a fetch succeeds; on tap, an empty list is treated like null and triggers
     * another fetch.
     */
    private var mPetVarieties: List<VarietyList.PetVariety>? = null

    override fun getHeaderTitle(): String {
        return mContext.getString(R.string.pet_add)
    }

    override fun getBottomLayout(): Int {
        return R.layout.account_layout_pet_add_float_content
    }

    override fun getSettingListLayout(): Int {
        return R.layout.account_layout_pet_add_content
    }

    override fun initListener() {
        // 头像
        requireView().findViewById<SketchImageView>(R.id.mIvPetHead)
            .click {
                // 跳转到选择头像
                hideSoftInput()
                // Only one image can be picked, and the selection arrives in afterMediaPicker
                // rather than onFragmentResult.
                MediaPicker.from(this).choose(1)
                    .maxCount(1)
                    .showCamera(false)
                    .spanCount(1)
                    .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                    .startForResult(19)
            }

        // 名字
        requireView().findViewById<AppCompatEditText>(R.id.mEtPetName)
            .addTextChangedListener(SimpleTextWatcher().apply {
                // Runs after every edit, so petName keeps mirroring the field's current text.
                onAfterTextChanged { editable: Editable? ->
                    mAddPet.petName = editable.toString()
                }
            })

        // 生日
        requireView().findViewById<AppCompatTextView>(R.id.mTvPetBirthday)
            .click {
                hideSoftInput()
                // A birthday of zero or less counts as unset, so the picker opens at the current
                // time; otherwise it opens at the stored value.
                val calendar = if (mAddPet.birthday <= 0) Calendar.getInstance()
                else getCalendar(mAddPet.birthday)
                showTimePickerDialog(mContext, calendar) {
                    // The full millisecond value of the picked time is stored, while the label
                    // shows only the day.
                    mAddPet.birthday = it.time
                    requireView().findViewById<AppCompatTextView>(R.id.mTvPetBirthday)
                        .text = formatDate(it.time, "yyyy-MM-dd")
                }
            }

        // 体重
        requireView().findViewById<AppCompatTextView>(R.id.mTvPetWeight)
            .click {
                // The slider starts at the current weight, and its result is written to both the
                // label and mAddPet.
                showSliderDialog(mContext, mAddPet.weight) {
                    requireView().findViewById<AppCompatTextView>(R.id.mTvPetWeight)
                        .text = it.toString()
                    mAddPet.weight = it
                }
            }

        // 宠物品种
        requireView().findViewById<AppCompatTextView>(R.id.mTvPetVariety)
            .click {
                // Copied to a local so that the null or empty check and the dialog see the same
                // list.
                val varieties = mPetVarieties
                if (null == varieties || varieties.isEmpty()) {
                    // Once the list arrives, the dialog opens from obtainPetVarietiesSuccess.
                    mPresenter.obtainAllPetVarieties()
                } else {
                    showPetVarietiesDialog(varieties)
                }
            }

        // 入住日期
        requireView().findViewById<AppCompatTextView>(R.id.mTvPetHomeDay)
            .click {
                hideSoftInput()
                // Uses the same unset rule as the birthday: a non-positive homeDay opens the
                // picker at the current time.
                val calendar = if (mAddPet.homeDay <= 0) Calendar.getInstance()
                else getCalendar(mAddPet.homeDay)
                showTimePickerDialog(mContext, calendar) {
                    mAddPet.homeDay = it.time
                    requireView().findViewById<AppCompatTextView>(R.id.mTvPetHomeDay)
                        .text = formatDate(it.time, "yyyy-MM-dd")
                }
            }

        // 简介
        requireView().findViewById<AppCompatEditText>(R.id.mEtPetIntro)
            .addTextChangedListener(SimpleTextWatcher().apply {
                onAfterTextChanged { editable: Editable? ->
                    mAddPet.intro = editable.toString()
                }
            })

        // 创建宠物按钮
        requireView().findViewById<BLTextView>(R.id.mTvPetSubmit)
            .click {
                // createPet is reached only through the block handed to AuthSubmitter.submit
                // together with the pet.
                AuthSubmitter.submit(mAddPet) {
                    mPresenter.createPet(mAddPet)
                }
            }
    }

    /**
     * 拿到宠物品种列表并展示
     */
    override fun obtainPetVarietiesSuccess(petVarieties: List<VarietyList.PetVariety>?) {
        // A null result is ignored, so nothing is cached, no dialog opens and the next tap fetches
        // again.
        petVarieties?.let {
            mPetVarieties = it
            showPetVarietiesDialog(it)
        }
    }

    /**
     * 拿到品种列表，展示列表
     *
     * @param list 品种列表
     */
    private fun showPetVarietiesDialog(list: List<VarietyList.PetVariety>) {
        hideSoftInput()
        // 复制一份，避免把“查看全部品种”加入缓存的列表
        val cloneList = arrayListOf<VarietyList.PetVariety>()
        cloneList.addAll(list)
        // The index is taken before the extra entry is added, so that entry can never be the
        // preselected one.
        val selectedIndex = cloneList.searchReturnIndex { it.id == mAddPet.varietiesId }
        // Id -1 marks this last entry, and the callback checks for it to open the full list
        // instead of storing it as a variety.
        cloneList.add(VarietyList.PetVariety(-1L, "查看全部品种"))
        showCustomOptionsDialog(
            mContext,
            selectedIndex,
            options1Items = cloneList
        ) { selectOption1: VarietyList.PetVariety, _: VarietyList.PetVariety?, _: VarietyList.PetVariety?,
            _: Int, _: Int, _: Int ->
            if (selectOption1.id == -1L) {
                val petVariety = RouterHelper.getFragment("/account/pet/PetVarietySelectFragment")
                // The choice comes back in onFragmentResult under request code 28.
                startBrotherFragmentForResult(petVariety as ISupportFragment, 28)
            } else {
                // A real option updates the variety id and the label together, so the two stay in
                // step.
                mAddPet.varietiesId = selectOption1.id
                requireView().findViewById<AppCompatTextView>(R.id.mTvPetVariety)
                    .text = selectOption1.name
            }
        }
    }

    /**
     * 创建宠物成功
     *
     * @param pet 宠物实体
     */
    override fun createPetSuccess(pet: Pet) {
        EventPoster.postCode4()
        val fragment = RouterHelper
            .getFragmentWithParams(
                "/account/pet/PetRecordListFragment",
                "extra_pet_id" to pet.petId,
                "extra_show_pet_dialog" to true
            )
        // Opens the new pet's record list with its dialog flag set, and pops this form so that
        // back does not return to it.
        startBrotherFragmentWithPop(fragment as ISupportFragment)
    }

    /**
     * 获取fragment返回的数据
     */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        // Both branches below need RESULT_OK and non-null data, so a cancelled child leaves the
        // pet unchanged.
        super.onFragmentResult(requestCode, resultCode, data)
        // 选择品种
        if (requestCode == 28 && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen variety returns as a Serializable under extra_pet_variety, the same model
            // type the options dialog uses.
            val variety = data.getSerializable("extra_pet_variety") as VarietyList.PetVariety
            mAddPet.varietiesId = variety.id
            requireView().findViewById<AppCompatTextView>(R.id.mTvPetVariety)
                .text = variety.name
        } else if (requestCode == 20 && resultCode == Activity.RESULT_OK && data != null) {
            // 截取头像返回，载入头像
            val cropImagePath = data.getString("extra_crop_image_path")
            // Here headUrl holds the local path of the cropped file; Bundle.getString gives null
            // if the key is absent.
            mAddPet.headUrl = cropImagePath
            ImageLoader.loadImage(requireView().findViewById<SketchImageView>(R.id.mIvPetHead), cropImagePath)
        }
    }

    /**
     * 选中图片后
     */
    override fun afterMediaPicker(requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>) {
        // Only the first item is used, matching maxCount(1) in the picker call.
        val selectItem = selectedItems[0]
        val file = File(selectItem.path)
        if (file.exists()) {
            // Opening the crop fragment is deferred through post, and its result comes back under
            // request code 20.
            post {
                // 进入头像裁剪
                val fragment = RouterHelper
                    .getFragmentWithParams(
                        "/avatar/AvatarCropFragment",
                        "extra_crop_image_path" to file.path
                    )
                startBrotherFragmentForResult(fragment as ISupportFragment, 20)
            }
        } else {
            // A missing file only shows a toast, and the avatar and headUrl stay unchanged.
            ToastUtils.show(R.string.file_not_exists)
        }
    }

    /**
     * The presenter is given this fragment as its View, and that is how obtainPetVarietiesSuccess
     * and createPetSuccess get called back.
     */
    override fun initPresenter(): PetPresenter {
        return PetPresenter(this)
    }

}
