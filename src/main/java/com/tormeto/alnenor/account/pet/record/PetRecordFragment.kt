/*
 * Builds a screen for creating one pet record. The router supplies a pet and a numeric record
 * type. Types 2–6 load a matching sub-form fragment, while type 1 keeps only the rich-text editor,
 * where the user inserts one picked image or video at a time. On save, the sub-form (if any) must
 * accept through handle(), the editor items are turned into an HTML string, and the presenter
 * sends it with the sub-form's params and the pet id. On success the screen toasts, posts an
 * event, returns RESULT_OK to its caller and pops. The keyboard watcher's callbacks are registered
 * only between onResume and onPause.
 */
package com.tormeto.alnenor.account.pet.record

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.toast.ToastUtils
import com.tormeto.alnenor.account.R
import com.tormeto.alnenor.account.pet.record2.PetRecordContract
import com.tormeto.alnenor.account.pet.record2.PetRecordPresenter
import com.tormeto.alnenor.account.pet.record.type.BirthdayRecordFragment
import com.tormeto.alnenor.account.pet.record.type.DewormRecordFragment
import com.tormeto.alnenor.account.pet.record.type.IRecordFragment
import com.tormeto.alnenor.account.pet.record.type.MedicalRecordFragment
import com.tormeto.alnenor.account.pet.record.type.VaccineRecordFragment
import com.tormeto.alnenor.account.pet.record.type.WeightRecordFragment
import app.picker.MediaPicker
import app.router.RouterHelper
import com.tormeto.alnenor.lib.animator.CustomVerticalAnimator
import app.event.EventPoster
import app.util.getThumbnailFile
import app.util.hide
import app.util.instantiateFragment
import app.util.setOnClick
import app.util.show
import app.lib.net.SchedulerTransformer
import app.lib.util.SoftKeyboardWatcher
import app.lib.util.VideoThumbnailUriModel
import com.tormeto.alnenor.model.mine.Pet
import com.tormeto.alnenor.model.mine.PetRecordBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.ui.base.SupportMvpFragment
import com.tormeto.alnenor.ui.widget.TitleBar
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.android.synthetic.main.account_fragment_pet_record.*
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.anim.FragmentAnimator

@Route(path = "/account/pet/PetRecordFragment")
class PetRecordFragment : SupportMvpFragment<PetRecordPresenter>(),
    SoftKeyboardWatcher.SoftKeyboardListener,
    PetRecordContract.View {
    /**
     * A null pet makes submit return without sending or showing anything.
     */
    @JvmField
    @Autowired(name = "extra_pet")
    var mRecordPet: Pet? = null

    /**
     * Chooses the branch in bindContentFragment; a value outside 1–6 sets no title and loads no
     * sub-form, so saving behaves as for type 1 but with the content container still visible.
     */
    @JvmField
    @Autowired(name = "extra_pet_record_type")
    var mRecordType = 1

    /**
     * Set only in bindContentFragment; stays null for type 1, which switches submitPetRecord to
     * the no-sub-form path.
     */
    private var mRecordFragment: IRecordFragment<*>? = null
    /**
     * Created in initView; listener registration is tied to onResume/onPause.
     */
    private var mSoftKeyboardStateWatcher: SoftKeyboardWatcher? = null

    override fun getTitleBar(): TitleBar? {
        return mTitleBar
    }

    override fun initPresenter(): PetRecordPresenter {
        return PetRecordPresenter(this)
    }

    override fun initRootContainer(): Int {
        return R.layout.account_fragment_pet_record
    }

    override fun supportStatusBarDarkFont(): Boolean {
        return true
    }

    override fun supportSwipeBack(): Boolean {
        return true
    }

    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CustomVerticalAnimator()
    }

    override fun getMenuRes(): Int {
        return R.menu.menu_save
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Must run before anything reads mRecordPet or mRecordType, including bindContentFragment
        // during lazy init.
        RouterHelper.injectFragment(this)

        mSoftKeyboardStateWatcher = SoftKeyboardWatcher(rootView, mContext)
        // With 10dp this gives 20dp horizontal and 10dp vertical editor padding.
        val padding = AutoSizeUtils.dp2px(mContext, 10f)
        mEditor.setEditorPadding(padding * 2, padding, padding * 2, padding)
    }

    override fun initListener() {
        // Request codes 19 (images, choose(1)) and 21 (videos, choose(2)) must match the branches
        // in afterMediaPicker; each pick is limited to one item.
        mFlAddPicture.setOnClick { _ ->
            hideSoftInput()
            MediaPicker.from(this)
                    .choose(1)
                    .maxCount(1)
                    .hint(mContext.getString(R.string.image_max_selectable_hint, 1))
                    .startForResult(19)
        }
        mFlAddVideo.setOnClick { _ ->
            hideSoftInput()
            MediaPicker.from(this)
                    .choose(2)
                    .maxCount(1)
                    .hint(mContext.getString(R.string.video_max_selectable_hint, 1))
                    .startForResult(21)
        }
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mBottomLayout.show()
        // Scrolling to the content layout's height moves past the sub-form so the editor below it
        // stays in view above the keyboard.
        mScrollView.smoothScrollTo(
                0,
                mContentLayout.height
        )
    }

    override fun onSoftKeyboardClosed() {
        mBottomLayout.hide()
    }

    override fun onResume() {
        super.onResume()
        mSoftKeyboardStateWatcher?.addListener(this)
    }

    override fun onPause() {
        super.onPause()
        mSoftKeyboardStateWatcher?.removeListener(this)
    }

    /**
     * Save is handled here but the click still goes on to super.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (R.id.action_save == item?.itemId) {
            submitPetRecord()
        }
        return super.onMenuItemClick(item)
    }

    override fun obtainPetInfoAndRecordListSuccess(response: PetRecordBean) {
    }

    /**
     * The result is set before pop so the caller receives it when this fragment closes.
     */
    override fun submitPetRecordSuccess() {
        ToastUtils.show("提交成功")
        EventPoster.postCode4()
        setFragmentResult(Activity.RESULT_OK, null)
        pop()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Deferred to lazy init so the injected type and pet are already present.
        bindContentFragment()
    }

    private fun bindContentFragment() {
        // Remains null for type 1 and unknown types, so no child fragment is loaded.
        var fragmentName: String? = null
        when (mRecordType) {
            1 -> {
                mTitleBar.setTitle(
                        getString(R.string.record_notes)
                )
                // Type 1 has no sub-form, so its container and the remark label are hidden.
                mContentLayout.hide()
                mTvRemark.hide()
            }
            2 -> {
                mTitleBar.setTitle(
                        getString(R.string.record_weight)
                )
                fragmentName = WeightRecordFragment::class.java.name
            }
            3 -> {
                mTitleBar.setTitle(
                        getString(R.string.record_deworm)
                )
                fragmentName = DewormRecordFragment::class.java.name
            }
            4 -> {
                mTitleBar.setTitle(
                        getString(R.string.record_vaccine)
                )
                fragmentName = VaccineRecordFragment::class.java.name
            }
            5 -> {
                mTitleBar.setTitle(
                        getString(R.string.record_medical)
                )
                fragmentName = MedicalRecordFragment::class.java.name
            }
            6 -> {
                mTitleBar.setTitle(
                        getString(R.string.record_birthday)
                )
                fragmentName = BirthdayRecordFragment::class.java.name
            }
        }
        if (fragmentName != null) {
            // The pet goes to the sub-form as the "extra_pet" argument; the cast requires each
            // listed class to implement IRecordFragment, otherwise it throws ClassCastException.
            val fragment = mContext.instantiateFragment<ISupportFragment>(
                    fragmentName,
                    "extra_pet" to mRecordPet
            )
            mRecordFragment = fragment as IRecordFragment<*>
            loadRootFragment(
                    R.id.mContentLayout,
                    fragment
            )
        }
    }

    private fun submitPetRecord() {
        // Without a sub-form there is no extra info, and the editor must not be empty.
        if (mRecordFragment == null) {
            submit(null, true)
        } else if (mRecordFragment?.handle()==true) {
            submit(
                    mRecordFragment?.params(), mRecordFragment is MedicalRecordFragment
                    ||mRecordFragment is BirthdayRecordFragment
            )
        }

    }

    /**
     * Serializes editor items in order into one HTML string and hands it to the presenter with the
     * info map.
     */
    private fun submit(infoMap: Any?, checkContent: Boolean) {
        val mPet = mRecordPet ?: return
        val items = mEditor.items
        val builder = StringBuilder()
        for (itemData in items) {
            // Text is appended raw; video is checked before imagePath because video items also
            // carry a path.
            if (itemData.text != null) {
                builder.append(itemData.text)
            } else if (itemData.isVideo) {
                // the video item's path carries the thumbnail scheme, which is stripped for the video source
                builder.append("<div><video src=\"")
                        .append(itemData.imagePath.replace("video.thumbnail://", ""))
                        .append("\" poster=\"")
                        .append(itemData.poster)
                        .append("\" controls width='100%%'/></div>")
            } else if (itemData.imagePath != null) {
                // For example, a path /a/b.jpg becomes <p><img src="/a/b.jpg"/></p>.
                builder.append("<p><img src=\"")
                        .append(itemData.imagePath)
                        .append("\"/></p>")
            }
        }
        // An empty result after all items means nothing usable was entered, so the request is not
        // sent.
        if (checkContent && builder.isNullOrEmpty()) {
            ToastUtils.show("请填写内容")
            return
        }
        mPresenter.submitPetRecord(
                mContext, mPet.petId, infoMap, builder
        )
    }

    override fun afterMediaPicker(
            requestCode: Int, data: Bundle, selectedItems: ArrayList<FileBean>
    ) {
        // maxCount(1) on both pickers means only the first selection matters; an empty list would
        // throw here.
        val fileBean = selectedItems[0]
        val selectedFile = File(fileBean.path)
        // A missing file on disk only shows a toast; nothing is inserted.
        if (selectedFile.exists()) {
            when (requestCode) {
                19 -> {
                    mEditor
                            .insertImage(selectedFile.path, mEditor.measuredWidth)
                }
                21 -> {
                    // The thumbnail is produced asynchronously and bound to this fragment's
                    // lifecycle; the error consumer is empty, so a failure inserts nothing and
                    // shows no message.
                    mContext.getThumbnailFile(selectedFile.path).compose(
                            mLifecycleProvider.bindToLifecycle()
                    ).compose(SchedulerTransformer())
                            .subscribe(object : Consumer<String> {
                                override fun accept(thumbnailPath: String) {
                                    // The editor shows the thumbnail at its measured width, while
                                    // the built uri becomes the item's path that submit later
                                    // turns into the video source.
                                    val uri = VideoThumbnailUriModel.buildUri(selectedFile.path)
                                    mEditor
                                            .insertVideo(
                                                    uri,
                                                    thumbnailPath, mEditor.measuredWidth
                                            )
                                }
                            }, Consumer<Throwable> { })
                }
            }
        } else {
            ToastUtils.show(R.string.file_not_exists)
        }
    }
}
