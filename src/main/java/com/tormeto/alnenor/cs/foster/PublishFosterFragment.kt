/*
 * Screen for composing a foster listing, where each form control writes straight into one lazily
 * created PublishFoster, and the publish menu item copies the text fields into it before handing
 * it on to the presenter. The location, variety and video-preview screens run as brother
 * fragments, and their results come back through onFragmentResult, keyed by request code. Photo
 * and video picks return through afterMediaPicker instead. The attachment list inside
 * PublishFoster drives the media grid: the grid is refreshed from that list after additions, and
 * deletions reported by the adapter are mirrored into it. Pet varieties are requested from the
 * presenter and cached after the first non-null response.
 */
package com.tormeto.alnenor.cs.foster

import android.app.Activity
import android.os.Bundle
import app.foster.publish.PublishFosterContract
import app.foster.publish.PublishFosterPresenter
import android.view.MenuItem
import androidx.recyclerview.widget.GridLayoutManager
import app.event.EventPoster
import app.picker.MediaPicker
import app.reminder.AuthSubmitter
import app.router.RouterHelper
import app.lib.net.SchedulerTransformer
import app.ui.dialog.showSliderDialog
import app.util.convertToPublishMediaItem
import app.util.getPetAgeStr
import app.util.getScreenWidth
import app.util.getThumbnailFile
import app.util.instantiateFragment
import app.util.onClick
import app.util.searchReturnIndex
import app.util.showCustomOptionsDialog
import com.amap.api.services.core.PoiItem
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.OnSelectListener
import com.tormeto.alnenor.cs.R
import com.tormeto.alnenor.cs.publish.VideoPreviewFragment
import com.tormeto.alnenor.lib.animator.CustomHorizontalAnimator
import com.tormeto.alnenor.lib.utils.SpacesItemDecoration
import com.tormeto.alnenor.model.mine.PublishFoster
import com.tormeto.alnenor.model.mine.VarietyList.PetVariety
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.adapter.PublishMediaGridAdapter
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import kotlinx.android.synthetic.main.cs_fragment_publish_foster.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment

class PublishFosterFragment : SupportMvpFragment<PublishFosterPresenter>(),
    PublishFosterContract.View {

    /**
     * 待发布的领养信息
     */
    private val mPublishFoster: PublishFoster by lazy(PublishFosterFactory)


    /**
     * 宠物品种列表
     */
    private var mPetVarieties: List<PetVariety>? = null

    override fun initPresenter(): PublishFosterPresenter = PublishFosterPresenter(this)

    override fun initRootContainer(): Int = R.layout.cs_fragment_publish_foster

    override fun onCreateFragmentAnimator(): CustomHorizontalAnimator {
        return CustomHorizontalAnimator()
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    /**
     * 附件资料列表
     */
    private val mAdapter: PublishMediaGridAdapter by lazy {
        // This runs on the first access of mAdapter, in initListener, so the layout manager and
        // spacing decoration are attached to the RecyclerView only once, together with the
        // adapter.
        mRvAttachList.layoutManager = GridLayoutManager(mContext, 3)
        mRvAttachList.addItemDecoration(
            SpacesItemDecoration(AutoSizeUtils.dp2px(mContext, 8f), 3)
        )
        val adapter = PublishMediaGridAdapter(mContext)
        // Three columns share the screen width minus 56dp. For example, a 1080px screen where 56dp
        // comes to 168px gives (1080 - 168) / 3 = 304px per cell.
        adapter.setItemSize((getScreenWidth(mContext) - AutoSizeUtils.dp2px(mContext, 56f)) / 3)
        // Nine matches the photo cap in choosePhoto. The add-media handler lowers it to 1 when the
        // user picks a video.
        adapter.setMaxSelectSize(9)
        mRvAttachList.adapter = adapter
        adapter
    }

    override fun getTitleBar(): TitleBar? = mTitleBar

    override fun getMenuRes(): Int = R.menu.menu_publish

    override fun initListener() {
        // 选择领养宠物的当前位置
        mTvLocation.onClick {
            val fragment =
                RouterHelper.getFragment("/map/LocationSelectFragment") as ISupportFragment
            // The view id doubles as the request code, so onFragmentResult recognises the location
            // result by comparing it with mTvLocation.id.
            startBrotherFragmentForResult(fragment, mTvLocation.id)
        }

        // 领养的宠物年龄
        mTvCatAge.onClick {
            selectCatAge()
        }

        // 宠物的性别
        mRgGender.setOnCheckedChangeListener { _, checkedId ->
            mPublishFoster.gender = when (checkedId) {
                // Any other checked id is stored as 2, including the -1 a RadioGroup reports when
                // it is cleared.
                R.id.mRbMale -> 1
                else -> 2
            }
        }

        // 宠物的品种
        mTvCatVarieties.onClick {
            if (mPetVarieties.isNullOrEmpty()) {
                // Fetches only while nothing is cached. The dialog then opens from
                // obtainPetVarietiesSuccess once the presenter responds.
                mPresenter.obtainPetVarieties()
            } else {
                showPetVarietiesDialog(mPetVarieties!!)
            }
        }

        // 宠物的重量
        mTvCatWeight.onClick {
            // The slider starts from the current weight, and the callback writes the chosen value
            // to both the label and the model.
            showSliderDialog(mContext, mPublishFoster.weight) {
                mTvCatWeight.text = it.toString()
                mPublishFoster.weight = it
            }
        }

        // 宠物当前绝育的情况
        mRgSterilization.setOnCheckedChangeListener { _, checkedId ->
            mPublishFoster.sterilization =
                when (checkedId) {
                    // Coding is 2 = yes, 1 = no, 0 = unknown. An unexpected id falls back to 2,
                    // the same as yes.
                    R.id.mRbSterilizationYes -> 2
                    R.id.mRbSterilizationNo -> 1
                    R.id.mRbSterilizationUnknown -> 0
                    else -> 2
                }
        }

        // 宠物当前的免疫的情况
        mRgImmunity.setOnCheckedChangeListener { _, checkedId ->
            mPublishFoster.immunity = when (checkedId) {
                // Uses the same 2/1/0 coding as sterilization, with the same fallback to 2.
                R.id.mRbImmunityYes -> 2
                R.id.mRbImmunityNo -> 1
                R.id.mRbImmunityUnknown -> 0
                else -> 2

            }
        }

        mAdapter.onAddMedia {
            hideSoftInput()
            if (mPublishFoster.attachAttrList.isEmpty()) { // 空集合则支持选择图片或者视频
                // With no attachments yet, the first pick decides the media type: photos allow up
                // to 9 items, while a video allows only 1.
                XPopup.Builder(mContext)
                    .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                    .asCenterList("", arrayOf("选择照片", "选择视频"), OnSelectListener { position, text ->
                        when (position) {
                            // Position 0 is the photo entry and position 1 the video entry of the
                            // two-item list.
                            0 -> {
                                mAdapter.mediaType = 0
                                mAdapter.setMaxSelectSize(9)
                                choosePhoto()
                            }
                            1 -> {
                                mAdapter.mediaType = 1
                                mAdapter.setMaxSelectSize(1)
                                chooseVideo()
                            }
                        }
                    })
                    .show()
            } else { // 只能添加图片
                // Once attachments exist, the photo picker opens directly, whatever mediaType the
                // adapter holds.
                choosePhoto()
            }
        }
        mAdapter.onMediaDelete {
            // The adapter reports the deleted position, and removing the same index keeps the
            // model list aligned with the grid.
            mPublishFoster.attachAttrList.removeAt(it)
        }
    }

    /**
     * 选择照片
     */
    private fun choosePhoto() {
        MediaPicker.from(this)
            .choose(1)
            .showCamera(false)
            .maxCount(9 - mPublishFoster.attachAttrList.size)
            .hint(mContext.getString(R.string.image_max_selectable_hint, 9))
            .startForResult(19)
    }

    /**
     * 选择视频
     */
    private fun chooseVideo() {
        // A single video is requested under code 21. afterMediaPicker sends that code to the
        // preview screen rather than adding the video immediately.
        MediaPicker.from(this)
            .choose(2)
            .maxCount(1)
            .hint(mContext.getString(R.string.video_max_selectable_hint, 1))
            .startForResult(21)
    }

    /**
     * 显示宠物年龄选择对话框
     */
    private fun selectCatAge() {
        hideSoftInput()
        val ageYear = mPublishFoster.ageYear
        val ageMonth = mPublishFoster.ageMonth
        // The month column depends on the year, so the year index found first picks which month
        // list is searched.
        val selectedYearIndex =
            mPublishFoster.ageYearOptions.searchReturnIndex(YearMatcher(ageYear))
        val selectedMonthIndex =
            mPublishFoster.ageMonthOptions[selectedYearIndex].searchReturnIndex(MonthMatcher(ageMonth))

        showCustomOptionsDialog(
            context = mContext,
            selectOptions1 = selectedYearIndex,
            selectOptions2 = selectedMonthIndex,
            options1Items = mPublishFoster.ageYearOptions.toMutableList(),
            options2Items = mPublishFoster.ageMonthOptions.map { it.toMutableList() }.toMutableList(),
            label1 = "岁",
            label2 = "月"
        ) { year, month, _, _, _, _ ->
            val selectedYear = year.toInt()
            // A null month value is treated as 0 months.
            val selectedMonth = month?.toInt() ?: 0
            mTvCatAge.text = getPetAgeStr(selectedYear, selectedMonth)
            mPublishFoster.ageYear = selectedYear
            mPublishFoster.ageMonth = selectedMonth
        }
    }


    override fun afterMediaPicker(
        requestCode: Int,
        data: Bundle,
        selectedItems: ArrayList<FileBean>
    ) {
        when (requestCode) {
            19 -> {
                // Code 19 is the photo request. Each file is converted with type 1 and appended,
                // and then the whole list is handed to the adapter.
                mPublishFoster.attachAttrList.addAll(
                    selectedItems.map { it.convertToPublishMediaItem(1) }
                )
                mAdapter.setData(mPublishFoster.attachAttrList)
            }
            21 -> {  // 进行一次视频预览
                // Posting runs the navigation on a later message-loop pass instead of inside the
                // picker callback. The preview's result returns under code 30.
                post {
                    // Only the first item is read because the video picker was limited to one.
                    val videoItem = selectedItems[0]
                    val fragment = mContext.instantiateFragment<ISupportFragment>(
                        VideoPreviewFragment::class.java.name,
                        "extra_video_item" to videoItem
                    )
                    startBrotherFragmentForResult(fragment, 30)
                }
            }
        }
    }


    /**
     * 显示宠物的品种信息
     */
    private fun showPetVarietiesDialog(petVarieties: List<PetVariety>) {
        hideSoftInput()
        // The options are copied so the extra entry with id -1 can be appended without altering
        // the cached list. The selected index is searched before that entry is added, so the entry
        // can never be preselected.
        val varietyOptions = arrayListOf<PetVariety>()
        varietyOptions.addAll(petVarieties)
        val selectedIndex = varietyOptions.searchReturnIndex { it.id == mPublishFoster.varietiesId }
        varietyOptions.add(PetVariety(-1L, "查看全部品种"))
        showCustomOptionsDialog(
            mContext,
            selectedIndex,
            options1Items = varietyOptions
        ) { selectOption1, _, _, _, _, _ ->
            if (selectOption1.id == -1L) {
                // The -1 entry opens the full variety list, and the choice made there returns
                // under request code 28.
                val fragment =
                    RouterHelper.getFragment("/account/pet/PetVarietySelectFragment") as ISupportFragment
                startBrotherFragmentForResult(
                    fragment,
                    28
                )
            } else {
                mPublishFoster.varietiesId = selectOption1.id
                mPublishFoster.varietiesName = selectOption1.name
                mTvCatVarieties.text = selectOption1.name
            }

        }
    }

    /**
     * 获取宠物种类数据成功
     */
    override fun obtainPetVarietiesSuccess(petVarieties: List<PetVariety>?) {
        // A null response is ignored, which leaves the cache empty so the next tap fetches again.
        if (petVarieties == null) {
            return
        }
        mPetVarieties = petVarieties
        showPetVarietiesDialog(mPetVarieties!!)
    }


    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        super.onFragmentResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK, or that carry no data, are dropped for every request
        // code.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == mTvLocation.id) {        // 拿到用户选择的位置
            val poi: PoiItem = data.getParcelable("extra_selected_location")!!
            mPublishFoster.location = poi.title
            mPublishFoster.city = poi.cityName
            // Coordinates are stored as strings taken from the POI's latitude/longitude point.
            mPublishFoster.lon = poi.latLonPoint.longitude.toString()
            mPublishFoster.lat = poi.latLonPoint.latitude.toString()
            mTvLocation.text = mPublishFoster.location
        } else if (requestCode == 28) { // 拿到用户选择的品种
            val petVariety: PetVariety = data.getSerializable("extra_pet_variety") as PetVariety

            mPublishFoster.varietiesId = petVariety.id
            mPublishFoster.varietiesName = petVariety.name
            mTvCatVarieties.text = petVariety.name
        } else if (requestCode == 30) {     // 拿到用户预览后的视频
            val videoItem = data.getParcelable<FileBean>("extra_video_item")!!
            // The video is added only after its thumbnail is generated. The stream is bound to the
            // fragment lifecycle, and on failure a toast is shown and nothing is added.
            mContext.getThumbnailFile(videoItem.path)
                .compose(mLifecycleProvider.bindToLifecycle())
                .compose(SchedulerTransformer())
                .subscribe({
                    // Type 2 marks a video attachment, paired with the generated thumbnail.
                    mPublishFoster.attachAttrList.add(videoItem.convertToPublishMediaItem(
                        2,
                        it
                    ))
                    mAdapter.setData(mPublishFoster.attachAttrList)
                }, {
                    ToastUtils.show("视频缩略图生成失败")
                })
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        if (menuItem?.itemId == R.id.action_publish) {

            mPublishFoster.apply {
                // The text fields are read only at publish time, whereas the other fields were
                // written as the user changed them.
                name = mEtCatName.text.toString()
                wxNumber = mEtWxNumber.text.toString()
                telNumber = mEtTelNumber.text.toString()
                intro = mEtIntro.text.toString()
            }
            // 发布
            AuthSubmitter.submit(mPublishFoster) {
                // The callback's argument, not mPublishFoster itself, is what reaches the
                // presenter together with the context.
                mPresenter.publishFoster(mContext, it)
            }
        }
        // The superclass still receives every menu click, including the publish one.
        return super.onMenuItemClick(menuItem)
    }

    override fun publishFosterSuccess() {
        // The event is posted first, and then this screen leaves the back stack.
        EventPoster.instance.postCode15()
        pop()
    }
}
