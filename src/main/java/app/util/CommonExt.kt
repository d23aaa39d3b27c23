/*
 * Provides top-level helper and extension functions used across the app's screens: writing bitmaps
 * and video thumbnails to files, runtime permission requests, list and refresh helpers, rich-text
 * parsing, view decoration, search/send/phone/password input handling, and display strings for
 * pets, users, distances and message times. The functions keep no state of their own; each
 * identity check reads the signed-in account from AccountManager at call time. The thumbnail
 * helpers both go through the private bitmap2File. The Observable-returning helpers do nothing
 * until subscribed, and parseRichText ties its stream to the given lifecycle provider.
 */
package app.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.media.MediaScannerConnection
import android.media.ThumbnailUtils
import android.os.Build
import android.os.Process
import android.provider.MediaStore
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.Size
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hjq.toast.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.nex3z.flowlayout.FlowLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.LifecycleProvider
import com.tormeto.alnenor.model.comment.IComment
import com.tormeto.alnenor.model.discover.DiscoverContent
import com.tormeto.alnenor.model.mine.Account
import com.tormeto.alnenor.model.mine.CatService
import com.tormeto.alnenor.model.mine.CatServiceItem
import com.tormeto.alnenor.model.mine.PetRecordDetailBean
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.publish.PublishMediaItem
import com.tormeto.alnenor.model.qa.AnswerBean
import com.tormeto.alnenor.model.qa.QuestionBean
import app.account.AccountManager
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import app.lib.net.SchedulerTransformer
import app.lib.util.RuntimeRationale
import io.reactivex.Observable
import me.jessyan.autosize.utils.AutoSizeUtils
import me.yokeyword.fragmentation.ISupportFragment
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.security.MessageDigest
import java.util.Calendar
import app.lib.util.HtmlUtils

/**
 * 将Bitmap以JPEG格式保存到文件，返回文件路径
 */
private fun bitmap2File(bitmap: Bitmap?, f: File?): String? {
    // Returns null when either argument is null, so callers must treat null as no file. An
    // existing file is deleted first so the JPEG is written from scratch.
    if (bitmap != null && f != null) {
        if (f.exists()) {
            f.delete()
        }
        try {
            val stream = FileOutputStream(f)
            // Only an IOException from opening, writing or closing the stream makes the method
            // return null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            return null
        }
        return f.absolutePath
    }
    return null
}

/**
 * Blocks the caller while the thumbnail is decoded and written; getThumbnailFile below wraps the
 * same steps in an Observable. A missing video file, a null thumbnail or a write error all give an
 * empty string. createTempFile sits outside bitmap2File's try block, so an IOException from it
 * propagates to the caller.
 */
fun Context.getThumbnailFileSync(videoPath: String): String {
    val file = File(videoPath)
    return (if (file.exists()) bitmap2File(
        ThumbnailUtils.createVideoThumbnail(
            videoPath,
            MediaStore.Video.Thumbnails.MINI_KIND
        ),
        File.createTempFile("video_thumb", ".jpg", this.externalCacheDir)
    ) else null) ?: ""
}

/**
 * Compares with ==, that is Account.equals, against the signed-in account, so the result is false
 * when no one is signed in.
 */
fun Account.isSelf() = this == AccountManager.getInstance().account

/**
 * Matches by userId only and returns false when no account is signed in.
 */
fun DiscoverContent.isSelf(): Boolean {
    val selfInfo = AccountManager.getInstance().account
    return selfInfo != null && userId == selfInfo.userId
}

/**
 * 查询满足searchOperate条件的元素，并将其索引和元素返回到回调函数中
 *
 * @param searchOperate 判断条件
 * @param action 满足条件的元素的索引和元素
 */
fun <T> Collection<T>.searchReturnIndexAndElement(
    searchOperate: (T) -> Boolean,
    action: (Int, T) -> Unit
) {
    // The position is counted by hand because a Collection has no index; only the first match
    // reaches action, and nothing is called when no element matches.
    var index = 0
    for (element in this) {
        if (searchOperate(element)) {
            action(index, element)
            break
        }
        index++
    }
}

/**
 * 获取水印
 */
fun DiscoverContent.getWatermark() = "好好养@$nickName"

/**
 * 申请权限，已全部授予时直接执行[success]
 */
fun obtainPermissions(activity: Activity, vararg permissions: String, success: () -> Unit) {
    // When every permission is already held, success runs synchronously and no request is made.
    if (AndPermission.hasPermissions(activity, *permissions)) {
        success()
    } else {
        // RuntimeRationale is used when the system asks for an explanation before requesting
        // again.
        AndPermission.with(activity).runtime().permission(*permissions).rationale(RuntimeRationale())
            .onGranted(Action<List<String>> {
                success()
            })
            .onDenied(Action<List<String>> { deniedPermissions ->
                if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                    // The dialog appears only for permanently denied permissions; an ordinary
                    // denial returns without calling success. Both buttons finish the activity, so
                    // the screen cannot continue without the permissions.
                    XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .asConfirm(
                            "提示",
                            "有部分权限未申请，请前往[设置--权限]页面打开所需权限",
                            OnConfirmListener {
                                // Opens the app's permission settings with request code 0, then
                                // finishes the activity at once instead of waiting for a result.
                                AndPermission.with(activity).runtime().setting().start(0)
                                activity.finish()
                            },
                            OnCancelListener {
                                activity.finish()
                            }
                        ).show()
                }
            })
            .start()
    }
}

/**
 * 获取分享时的图片地址
 */
fun DiscoverContent.getShareImg(): String {
    // The cover URL wins, then the first attachment's URL; with neither, an empty string is
    // returned.
    if (coverUrl.isNotNullOrEmpty()) {
        return coverUrl
    } else if (attachList != null && attachList!!.isNotEmpty()) {
        return attachList!![0].attachUrl
    }
    return ""
}

/**
 * 当集合不为空的时候执行[block]
 */
fun <T> Collection<T>?.isNotEmptyList(block: ((list: Collection<T>) -> Unit)? = null) {
    // block receives the non-null collection; a null or empty receiver, or a null block, does
    // nothing.
    if (!this.isNullOrEmpty()) {
        block?.invoke(this)
    }
}

/**
 * 当集合为空的时候执行[block]
 */
fun <T> Collection<T>?.isEmptyList(block: (() -> Unit)? = null) {
    if (this.isNullOrEmpty()) {
        block?.invoke()
    }
}

/**
 * AppCompatImageView播放动画
 */
fun AppCompatImageView.startAnim() {
    // Only AnimationDrawable can be started or queried with isRunning; any other drawable, or
    // none, is ignored.
    if (drawable == null || drawable !is AnimationDrawable) {
        return
    }
    // Checking isRunning avoids restarting an animation that is already playing.
    if (!(drawable as AnimationDrawable).isRunning) {
        (drawable as AnimationDrawable).start()
    }
}

/**
 * AppCompatImageView停止动画
 */
fun AppCompatImageView.stopAnim() {
    if (drawable == null || drawable !is AnimationDrawable) {
        return
    }
    if ((drawable as AnimationDrawable).isRunning) {
        (drawable as AnimationDrawable).apply {
            // setVisible with restart true sets the drawable back to its first frame after
            // stopping.
            stop()
            setVisible(true, true)
        }
    }
}

/**
 * Only a load-more page that comes back null or empty marks the list as having no more data. A
 * refresh never does, so an empty first page does not block later load-more.
 */
fun <T> SmartRefreshLayout.finishLoadMoreWithNoMoreData(loadList: Collection<T>?, isRefresh: Boolean) {
    if (!isRefresh && loadList.isNullOrEmpty()) {
        finishLoadMoreWithNoMoreData()
    }
}

/**
 * Same rule as the SmartRefreshLayout overload, but ends the adapter's own load-more footer
 * through loadMoreEnd.
 */
fun BaseQuickAdapter<*, *>.finishLoadMoreWithNoMoreData(loadList: Collection<*>?, isRefresh: Boolean) {
    if (!isRefresh && loadList.isNullOrEmpty()) {
        loadMoreEnd()
    }
}

/**
 * md5加密
 */
fun String.md5(): String {
    // Hashes the string's bytes in the platform default charset and builds 32 lowercase hex
    // characters.
    val md: MessageDigest = MessageDigest.getInstance("MD5")
    val result: ByteArray = md.digest(this.toByteArray())
    val md5: StringBuilder = StringBuilder()
    for (b in result) {
        // Masking with 0xFF maps the signed byte to 0..255; for example, byte -1 becomes 255 and
        // prints as ff. A value such as 10 prints as a single character, a, and gets a leading 0
        // below.
        val str = Integer.toHexString(b.toInt() and 0xFF)
        if (str.length == 1) {
            md5.append("0").append(str)
        } else {
            md5.append(str)
        }
    }
    return md5.toString()
}

/**
 * 解析富文本内容
 * 如果是图片/视频则提取其路径
 * 文字则返回全部文本（前面带上@的用户）
 */
@SuppressLint("CheckResult")
fun parseRichText(
    content: String,
    provider: LifecycleProvider<Lifecycle.Event>,
    picture: ((picPath: String) -> Unit)? = null,
    video: ((coverUrl: String, videoUrl: String) -> Unit)? = null,
    text: ((text: String) -> Unit)? = null,
    atUserList: List<Account>? = null
) {
    // Each piece from HtmlUtils.cutStringByTag is emitted in order, so the callbacks fire in
    // document order. bindToLifecycle disposes the stream when the provider's lifecycle ends, so
    // no callback runs after that.
    Observable.create<String> { emitter ->
        HtmlUtils.cutStringByTag(content).forEach {
            emitter.onNext(it)
        }
        emitter.onComplete()
    }.compose(provider.bindToLifecycle()).compose(SchedulerTransformer())
        .subscribe { result ->
            if (result.isNullOrEmpty()) return@subscribe
            // An image piece needs both <img and src=, and a video piece needs both <video and
            // poster=. Anything else, including a video tag without a poster, is handled as text.
            when {
                result.contains("<img") && result.contains("src=") -> {
                    picture?.invoke(HtmlUtils.getImgSrc(result))
                }
                result.contains("<video") && result.contains("poster=") -> {
                    video?.invoke(HtmlUtils.getVideoPoster(result), HtmlUtils.getVideoSrc(result))
                }
                else -> {
                    // Mentions are put before every text piece, not just the first. With users A
                    // and B and the text hi, the callback gets "@A@B hi".
                    val atUsers = if (atUserList.isNullOrEmpty()) "" else atUserList.joinToString("") {
                        "@${it.nickName}"
                    }
                    // Paragraph tags and &nbsp; are removed, and both spellings of the br tag
                    // become line breaks.
                    val plainText = result.replace("<p>", "").replace("</p>", "").replace("&nbsp;", "")
                        .replace("<br/>", "\n").replace("<br />", "\n")
                    text?.invoke(if (atUsers.isNotNullOrEmpty()) "$atUsers $plainText" else plainText)
                }
            }
        }
}

/**
 * Sizes are given in dp and converted with AutoSizeUtils. setCompoundDrawables needs the explicit
 * setBounds below; without it the drawable would have empty bounds. The top, end and bottom
 * drawables are cleared. If the resource cannot be loaded, nothing changes.
 */
fun TextView.drawableStart(
    @DrawableRes resId: Int,
    @ColorRes tintColor: Int,
    drawableWidth: Int,
    drawableHeight: Int,
    drawablePadding: Int
) {
    context.loadDrawable(resId)?.apply {
        // SRC_IN keeps the icon's shape and fills it entirely with the tint color.
        setColorFilter(context.loadColor(tintColor), PorterDuff.Mode.SRC_IN)
        setBounds(
            0, 0,
            AutoSizeUtils.dp2px(context, drawableWidth.toFloat()),
            AutoSizeUtils.dp2px(context, drawableHeight.toFloat())
        )
        compoundDrawablePadding = AutoSizeUtils.dp2px(context, drawablePadding.toFloat())
        setCompoundDrawables(this, null, null, null)
    }
}

/**
 * 获取水印
 */
fun QuestionBean.getWatermark() = "好好养@$nickname"

/**
 * 设置TextView四周的图片及图片间距
 */
fun TextView.drawable(
    @DrawableRes drawableLeftResId: Int? = null,
    @DrawableRes drawableTopResId: Int? = null,
    @DrawableRes drawableRightResId: Int? = null,
    @DrawableRes drawableBottomResId: Int? = null,
    drawablePadding: Int? = null
) {
    // Each side is loaded only when an id is given. A null id clears that side, because all four
    // sides are set together below.
    val drawableLeft = drawableLeftResId?.let { context.loadDrawable(it) }
    val drawableTop = drawableTopResId?.let { context.loadDrawable(it) }
    val drawableRight = drawableRightResId?.let { context.loadDrawable(it) }
    val drawableBottom = drawableBottomResId?.let { context.loadDrawable(it) }
    // The padding changes only when a value is given, and that value is in dp.
    drawablePadding?.let { compoundDrawablePadding = AutoSizeUtils.dp2px(context, it.toFloat()) }
    // With intrinsic bounds, the drawables keep their own sizes, unlike drawableStart above.
    setCompoundDrawablesWithIntrinsicBounds(
        drawableLeft,
        drawableTop,
        drawableRight,
        drawableBottom
    )
}

fun CatServiceItem.getWatermark() = "好好养@$nickName"

/**
 * 获取EditText中的电话号码，去除了其中的空格
 */
fun EditText.getPhoneNumber() = text.toString().trim().replace(" ", "")

/**
 * 获取PublishMediaItem列表中的图片/视频地址
 */
fun List<PublishMediaItem>.getImages() = map { it.attachUrl }.toTypedArray()

/**
 * 给[FlowLayout]添加标签
 */
fun FlowLayout.addTags(
    tags: List<String>,
    @LayoutRes tagLayoutResId: Int,
    @IdRes tagResId: Int,
    onTagClick: ((tag: String) -> Unit)? = null
) {
    // Clearing first means repeated calls replace the tags instead of appending to them.
    removeAllViews()
    tags.forEach { data ->
        val tagView = LayoutInflater.from(context).inflate(tagLayoutResId, null)
        val tvTag = tagView.findViewById<AppCompatTextView>(tagResId)
        tvTag.text = data
        // The listener is on the inflated root, so the whole tag view can be tapped; each closure
        // captures its own tag text.
        tagView.onClick {
            onTagClick?.invoke(data)
        }
        addView(tagView)
    }
}

/**
 * 简化 editText 搜索事件
 */
fun AppCompatEditText.searchAction(
    hint: String = "请输入搜索关键字",
    ignoreEmptyStr: Boolean = false,
    hideKeyboard: Boolean = false,
    block: (searchText: String) -> Unit
) {
    // Returning true consumes the search action; other actions return false so their default
    // handling still runs.
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden before the empty check, so it closes even when the query is
            // rejected.
            if (hideKeyboard) this.hideKeyboard()
            text.toString().let {
                // An empty query shows the hint toast unless ignoreEmptyStr is set, in which case
                // block gets the empty string. Text made only of spaces does not count as empty.
                if (it.isNullOrEmpty() && !ignoreEmptyStr) ToastUtils.show(hint)
                else block(it)
            }
            true
        } else {
            false
        }
    }
}

/**
 * 简化 editText 发送事件
 */
fun AppCompatEditText.sendAction(
    hint: String = "请输入内容",
    block: (messageContent: String) -> Unit
) {
    // Works like searchAction but for IME_ACTION_SEND, and it has no option to pass empty text or
    // hide the keyboard.
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            text.toString().let {
                if (it.isNullOrEmpty()) ToastUtils.show(hint)
                else block(it)
            }
            true
        } else {
            false
        }
    }
}

/**
 * The input is in kilometres. Values up to 1 become whole metres, truncated: 0.4567 gives 456m.
 * Larger values keep one decimal: 12.34 gives 12.3km.
 */
fun getDistanceStr(distance: Double): String {
    return if (distance <= 1) {
        "${(distance * 1000).toInt()}m"
    } else {
        "%.1f".format(distance) + "km"
    }
}

/**
 * The input is in metres, unlike getDistanceStr. Below 1000 the value keeps one decimal: 523.46
 * gives 523.5m. From 1000 up it is divided by 1000: 1500 gives 1.5km.
 */
fun getGaoDeDistanceStr(distance: Float): String {
    return if (distance < 1000) {
        "%.1f".format(distance) + "m"
    } else {
        "%.1f".format(distance / 1000) + "km"
    }
}

/**
 * 格式化宠物入家时间
 */
fun getPetHomeDayStr(homeDay: Long?): String {
    // A null, zero or negative timestamp gives the unknown label instead of a date at the epoch.
    return if (homeDay != null && homeDay > 0) {
        DateFormatter.format(homeDay, "yyyy-MM-dd")
    } else "未知"
}

/**
 * 获取宠物年龄描述
 */
fun getPetAgeStr(ageYear: Int, ageMonth: Int): String {
    // Zero or negative parts are dropped: (2,0) gives years only, (0,5) gives months only, (2,5)
    // gives both, and (0,0) gives an empty string.
    return if (ageYear <= 0 && ageMonth <= 0) "" else if (ageMonth <= 0) "${ageYear}岁" else if (ageYear <= 0) "${ageMonth}个月" else "${ageYear}岁${ageMonth}个月"
}

/**
 * 获取宠物绝育描述
 */
fun getPetSterilizationStr(sterilization: Int?): String {
    // Null and 0 mean unknown, 1 means not sterilized, and any other value counts as sterilized.
    return if (sterilization == null || sterilization == 0) "未知" else if (sterilization == 1) "未绝育" else "已绝育"
}

/**
 * Codes 1 and 2 map to the two pet labels; any other code is unknown.
 */
fun getPetGender(gender: Int): String {
    return when (gender) {
        1 -> "王子"
        2 -> "公主"
        else -> "未知"
    }
}

/**
 * 获取宠物记录的时间，不支持的记录类型返回-1
 */
fun getPetRecordTime(recordDetail: PetRecordDetailBean, recordType: Int): Long {
    // Types 3 and 6 share recordTime. Type 2 has a title below but no time here, so it gets -1
    // like any unsupported type.
    return when (recordType) {
        1 -> recordDetail.dewormTime
        3, 6 -> recordDetail.recordTime
        4 -> recordDetail.vaccineTime
        5 -> recordDetail.weightTime
        else -> -1L
    }
}

/**
 * 获取宠物记录的详情标题
 */
fun getPetRecordDetailTitle(recordType: Int): String {
    // An unknown type gives an empty title.
    return when (recordType) {
        1 -> "驱虫"
        2 -> "随手记"
        3 -> "病历"
        4 -> "疫苗"
        5 -> "称重"
        6 -> "生日"
        else -> ""
    }
}

/**
 * 简易性别描述
 */
fun getSimplePetGender(gender: Int): String {
    // Uses the same 1 and 2 codes as getPetGender, with short labels.
    return when (gender) {
        1 -> "GG"
        2 -> "MM"
        else -> "未知"
    }
}

/**
 * Uses the same 1 and 2 codes for user gender; any other value is unknown.
 */
fun getUserGender(gender: Int): String {
    return when (gender) {
        1 -> "男"
        2 -> "女"
        else -> "未知"
    }
}

/**
 * 是否已认证
 */
fun Int.hasVerified() = this == 1

/**
 * 关闭RecyclerView的item改变动画，并设置动画时长
 */
fun RecyclerView.clearRvAnim() {
    // Change animations are turned off only on a DefaultItemAnimator. The durations are still set
    // on any animator that is present.
    if (itemAnimator != null && itemAnimator is DefaultItemAnimator) {
        (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
    }
    itemAnimator?.changeDuration = 333L
    itemAnimator?.moveDuration = 333L
}

/**
 * 清除NestedScrollView的焦点并关闭嵌套滚动
 */
fun NestedScrollView.clearScrollViewFocus() {
    this.isFocusable = false
    this.isFocusableInTouchMode = false
    this.isNestedScrollingEnabled = false
}

/**
 * With nested scrolling off, a RecyclerView inside a scrolling parent leaves scrolling to that
 * parent.
 */
fun RecyclerView.clearRvFocus() {
    this.isFocusable = false
    this.isFocusableInTouchMode = false
    this.isNestedScrollingEnabled = false
}

fun Account.getDescription(): String {
    // The district is added only when the city is non-empty. For example, city A, district B and
    // 12 fans give "A B" followed by the fan-count label with 12. An empty city uses the
    // unknown-city label instead.
    return (if (!TextUtils.isEmpty(city)) "$city $district" else "未知城市") + " 粉丝数：${fansAmount}"
}

/**
 * 获取分享时的图片地址
 */
fun QuestionBean.getShareImg(): String {
    // Only the first question attachment is used; with none, an empty string is returned.
    return if (!questionAttachList.isNullOrEmpty()) {
        questionAttachList!![0].attachUrl
    } else ""
}

/**
 * 获取图片url地址
 */
fun DiscoverContent.getImages(): Array<String> {
    // A null attachment list gives an empty array, never null.
    return attachList?.map { it.attachUrl }?.toTypedArray() ?: arrayOf()
}

/**
 * 获取图片url地址
 */
fun CatServiceItem.getImages(): Array<String> {
    return attachList?.map { it.attachUrl }?.toTypedArray() ?: arrayOf()
}

/**
 * 将内容[content]复制到系统剪切板
 */
fun Context.toClipboard(label: CharSequence, content: CharSequence) {
    // When getClipboardManager returns null, nothing is copied.
    val clipData = ClipData.newPlainText(label, content)
    getClipboardManager(this)?.setPrimaryClip(clipData)
}

/**
 * 获取应用的进程名
 *
 * @return 返回当前进程名
 */
fun getAppProcessName(): String {
    try {
        // /proc/<pid>/cmdline holds the process name followed by NUL characters. Trimming every
        // character at or below space removes those NULs and any whitespace.
        val file = File("/proc/" + Process.myPid() + "/" + "cmdline")
        val mBufferedReader = BufferedReader(FileReader(file))
        // An empty file makes readLine return null, and the resulting exception is caught like any
        // other failure, which gives an empty string.
        val processName = mBufferedReader.readLine().trim { it <= ' ' }
        mBufferedReader.close()
        return processName
    } catch (exception: Exception) {
        exception.printStackTrace()
    }
    return ""
}

/**
 * 将文件转换成PublishMediaItem
 * @receiver String 图片或视频文件地址
 * @return PublishMediaItem
 */
fun String.generatePublishMediaItem(): PublishMediaItem {
    // attachType is set to 1 whatever the file is. Width and height come from
    // MediaUtil.getMediaSize, with width at index 0 and height at index 1.
    return PublishMediaItem().also {
        it.attachType = 1
        it.mediaItem = FileBean().also { fileBean ->
            fileBean.path = this
        }
        val size = MediaUtil.getMediaSize(this)
        it.attachWidth = size[0]
        it.attachHeight = size[1]
    }
}

/**
 * 保存图片到相册
 */
fun Bitmap.saveToAlbum(context: Context, target: File, quality: Int = 100) =
    Observable.create<Boolean> { emitter ->
        target.createOrExistsFile()
        // use closes the stream even if compress throws. saved holds compress's result; PNG is
        // lossless, so the encoder ignores quality.
        val saved = FileOutputStream(target).use {
            compress(
                Bitmap.CompressFormat.PNG,
                quality,
                it
            )
        }
        // A failed compress emits false and completes without scanning.
        if (!saved) {
            emitter.onNext(false)
            emitter.onComplete()
            return@create
        }
        // true is emitted only in the scanner callback, after the file has been indexed, so
        // subscribers see the image in the gallery when true arrives.
        MediaScannerConnection.scanFile(
            context,
            arrayOf(target.absolutePath),
            arrayOf("image/png")
        ) { _, _ ->
            emitter.onNext(true)
            emitter.onComplete()
        }
    }

/**
 * 保存图片到相册
 */
fun File.saveGifToAlbum(context: Context, gifFile: File) =
    Observable.create<Boolean> { emitter ->
        gifFile.createOrExistsFile()
        // The receiver is the source file, and copyOrMoveFile decides the result. On success the
        // gif is passed to the media scanner before true is emitted.
        if (this.copyOrMoveFile(gifFile)) {
            MediaScannerConnection.scanFile(
                context,
                arrayOf(gifFile.absolutePath),
                arrayOf("image/gif")
            ) { _, _ ->
                emitter.onNext(true)
                emitter.onComplete()
            }
        } else {
            emitter.onNext(false)
            emitter.onComplete()
        }
    }

/**
 * Updates and shows again the toast that ToastUtils returns, instead of building a new one.
 */
fun fastShow(text: CharSequence) {
    ToastUtils.getToast().setText(text)
    ToastUtils.getToast().show()
}

fun fastShow(resId: Int) {
    ToastUtils.getToast().setText(resId)
    ToastUtils.getToast().show()
}

/**
 * 获取水印
 */
fun AnswerBean.getWatermark() = "好好养@$nickName"

/**
 * 获取水印
 */
fun IComment.getWatermark() = "好好养@${commenterNickname()}"

/**
 * 根据内容长度修改EditText的字体大小
 */
fun EditText.changeTextSizeWhenTextChange(emptyTextSize: Float, notEmptyTextSize: Float) {
    // Reads the current text and picks one of two sizes. The value goes through the textSize
    // setter, which takes scaled pixels.
    textSize = if (text.isNullOrEmpty()) emptyTextSize else notEmptyTextSize
}

/**
 * 过滤下划线
 */
fun EditText.filterUnderlineSpan() {
    // Assigning filters replaces any filters already set, such as a maximum length.
    this.filters = arrayOf(object : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence {
            // Any UnderlineSpan in the inserted text rejects the whole insertion, because
            // returning an empty string drops it. Text with other spans, or no spans, passes
            // unchanged.
            val sp = SpannableString(source)
            val spans: Array<Any> = sp.getSpans(0, sp.length, Any::class.java)
            if (spans != null && spans.isNotEmpty()) {
                for (span in spans) {
                    if (span is UnderlineSpan) {
                        return ""
                    }
                }
            }
            return source ?: ""
        }
    })
}

/**
 * 格式化手机号输入
 */
fun EditText.formatPhoneNumber(start: Int, before: Int, count: Int) {
    // Takes onTextChanged's start, before and count. Rebuilds the text as digits with a space
    // after the third and seventh digit: 13812345678 becomes "138 1234 5678".
    if (this.text == null || this.text!!.isEmpty()) {
        return
    }
    // 按 3-4-4 的格式重新插入空格
    val str = text
    val str2 = StringBuilder()
    for (i in str.indices) {
        // Positions 3 and 8 are the separator slots, so their character is copied even if it is a
        // space; spaces anywhere else are dropped.
        if (i == 3 || i == 8) {
            str2.append(str[i])
        } else {
            if (str[i] != ' ') {
                str2.append(str[i])
            }
        }
        // When the builder reaches 4 or 9 characters and its last character is not a space, a
        // space is put in front of it. This pushes the digit to position 4 or 9.
        if (str2.length == 4 || str2.length == 9) {
            if (str2[str2.length - 1] != ' ') {
                str2.insert(str2.length - 1, ' ')
            }
        }
    }
    // 内容有变化时重新设置文本并调整光标位置
    if (str2.toString() != text.toString()) {
        // The cursor starts just after the edited character. Typing onto a separator slot (before
        // is 0) moves one further, past the space; deleting there moves back one. A one-character
        // deletion elsewhere also moves back one.
        var index = start + 1
        if (str2[start] == ' ') {
            if (before == 0) {
                index++
            } else {
                index--
            }
        } else {
            if (before == 1) {
                index--
            }
        }
        // setText fires the text watcher again. On that pass the text is already formatted, so the
        // comparison above is false and setText is not called again.
        this.setText(str2.toString())
        // If count is 11 and the text holds 11 digits after setText, the cursor goes to the
        // end. Otherwise it goes to the computed index.
        this.setSelection(if (count == 11 && text.toString().replace(" ", "").length == count) str2.length else index)
    }
}

/**
 * 切换明文和密文显示
 */
fun EditText.switchPwdInputType(flag: Boolean) {
    // A true flag masks the text; false shows it as plain text.
    this.transformationMethod =
        if (flag) {
            PasswordTransformationMethod.getInstance()
        } else {
            HideReturnsTransformationMethod.getInstance()
        }
    // Changing the transformation method can move the cursor. Moving it to the end keeps typing
    // appending to the text.
    this.setSelection(this.length())
}

/**
 * 是否有效的密码长度
 */
fun Int.isValidPwdLength(): Boolean {
    // Both ends are inclusive: 6 and 20 pass, while 5 and 21 fail.
    return this in 6..20
}

/**
 * 根据密码长度是否有效设置是否可用
 */
fun TextView.isValidPwd(password: CharSequence?) {
    // A null password counts as length 0, which disables the view.
    isEnabled = (password?.length ?: 0).isValidPwdLength()
}

/**
 * 将媒体信息类[FileBean]
 * 转换成统一的[PublishMediaItem]
 * @param attachType 附件类型
 * @param coverUrl 视频封面
 */
fun FileBean.convertToPublishMediaItem(
    attachType: Int,
    coverUrl: String = ""
) = PublishMediaItem().apply {
    // attachUrl takes the local path, and mediaItem keeps the original FileBean.
    attachUrl = path
    this.coverUrl = coverUrl
    this.attachType = attachType
    attachWidth = width
    attachHeight = height
    mediaItem = this@convertToPublishMediaItem
}

/**
 * 获取服务类型，给后台用的
 */
fun List<CatService>?.getCatServiceTypes(): String? {
    // A null or empty list gives null, not an empty string.
    if (this.isNullOrEmpty()) return null
    // For example, [Hotel, Pet] gives "1,4". Any other service gives its own type number.
    return joinToString(",") {
        when (it) {
            CatService.Hotel -> "1"
            CatService.Breed -> "2"
            CatService.Resell -> "3"
            CatService.Pet -> "4"
            CatService.Tour -> "5"
            else -> it.type.toString()
        }
    }
}

/**
 * 格式化消息时间
 */
fun Long.formatMessageTime(): String {
    // Indexed by DAY_OF_WEEK minus 1, because Calendar counts Sunday as 1.
    val weekDays = arrayOf(
        "星期日",
        "星期一",
        "星期二",
        "星期三",
        "星期四",
        "星期五",
        "星期六"
    )
    // Any exception while formatting gives an empty string.
    return try {
        val nowTime = Calendar.getInstance()
        val msgTime = Calendar.getInstance()
        msgTime.timeInMillis = this
        // The choice uses calendar fields, not elapsed time. The same day shows only HH:mm, the
        // previous day shows the yesterday label, and 2 to 6 days earlier shows the weekday name,
        // each followed by HH:mm. A different month shows month and day, and a different year
        // shows the full date.
        if (nowTime.get(Calendar.YEAR) == msgTime.get(Calendar.YEAR)) {
            if (nowTime.get(Calendar.MONTH) == msgTime.get(Calendar.MONTH)) {
                // The date difference is taken only within one month, so a message from the last
                // day of the previous month goes to the month-and-day branch. A negative
                // difference, or one of 7 or more, falls to else and shows only HH:mm.
                when (nowTime.get(Calendar.DATE) - msgTime.get(Calendar.DATE)) {
                    0 -> {
                        DateFormatter.format(this, "HH:mm")
                    }
                    1 -> {
                        "昨天 ${DateFormatter.format(this, "HH:mm")}"
                    }
                    in 2..6 -> {
                        weekDays[msgTime.get(Calendar.DAY_OF_WEEK) - 1] + " ${DateFormatter.format(this, "HH:mm")}"
                    }
                    else -> {
                        DateFormatter.format(this, "HH:mm")
                    }
                }
            } else {
                DateFormatter.format(this, "M月d日 HH:mm")
            }
        } else {
            DateFormatter.format(this, "yyyy年M月d日 HH:mm")
        }
    } catch (e: Exception) {
        ""
    }
}

/**
 * 是否有对应权限
 * @param perms 需要申请的权限
 */
fun Context.hasPermissions(@Size(min = 1) vararg perms: String): Boolean {
    // Always return true for SDK < M
    if (Build.VERSION.SDK_INT < 23) {
        return true
    }
    // Every listed permission must be granted. all would be true for an empty list, and @Size(min
    // = 1) flags calls that pass none.
    return perms.all {
        ContextCompat.checkSelfPermission(
            this,
            it
        ) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * 平滑滚动到指定位置，目标距可见区域超过10项时先直接跳到其附近再平滑滚动
 * @receiver RecyclerView
 */
fun RecyclerView._smoothScrollToPosition(position: Int) {
    // A far target is first reached by an instant jump to 10 items short of it, then
    // smooth-scrolled, so the animated part covers about 10 items. Only LinearLayoutManager and
    // its subclasses are handled; other managers do nothing.
    val manager: RecyclerView.LayoutManager? = layoutManager
    if (manager == null) return
    if (manager is LinearLayoutManager) {
        val firstPos = manager.findFirstVisibleItemPosition()
        val lastPos = manager.findLastVisibleItemPosition()
        if (firstPos > position || lastPos < position) {
            // Example: with the first visible item at 50 and the target at 20, the view jumps to
            // 30 and then smooth-scrolls to 20. A target of 45 is only smooth-scrolled.
            if (position < firstPos && (firstPos - position) > 10) {
                scrollToPosition(position + 10)
                smoothScrollToPosition(position)
            } else if (position < firstPos && (firstPos - position) <= 10) {
                smoothScrollToPosition(position)
            } else if (position > lastPos && (position - lastPos) > 10) {
                scrollToPosition(position - 10)
                smoothScrollToPosition(position)
            } else if (position > lastPos && (position - lastPos) <= 10) {
                smoothScrollToPosition(position)
            } else {
                smoothScrollToPosition(position)
            }
        } else {
            smoothScrollToPosition(position)
        }
    }
}

/**
 * 查询满足predicate条件的元素的索引
 *
 * @param predicate 判断条件
 * @return 满足条件的元素的索引，没有则返回0
 */
infix fun <T> List<T>.searchReturnIndex(predicate: (T) -> Boolean): Int {
    // The non-local return from the inline forEachIndexed leaves with the first matching index. A
    // miss returns 0, the same value as a match on the first element.
    forEachIndexed { index, element ->
        if (predicate(element)) {
            return index
        }
    }
    return 0
}

/**
 * Builds the arguments Bundle from the pairs with toBundle. The cast to T is unchecked, so a class
 * that is not a T fails with ClassCastException where the result is used.
 */
fun <T : ISupportFragment> Context.instantiateFragment(
    className: String,
    vararg params: Pair<String, Any?> = arrayOf()
): T = Fragment.instantiate(this, className, toBundle(*params)) as T

/**
 * 判断是否是认证用户
 */
fun Account.isCertificationUser() = userId == 12001L

/**
 * 获取文字的bounds
 */
fun Paint.getTextBounds(text: String, bounds: Rect) = this.getTextBounds(text, 0, text.length, bounds)

/**
 * A null id is never self. Otherwise the id is compared with the signed-in user's id, and the
 * result is false when no one is signed in.
 */
fun Long?.isSelf() = this?.run {
    val selfInfo = AccountManager.getInstance().account
    selfInfo?.userId == this
} ?: false

/**
 * 当选择视频或者拍摄视频后获取封面图片地址
 */
fun Context.getThumbnailFile(videoPath: String): Observable<String> {
    // Runs the same steps as getThumbnailFileSync but only on subscribe, on whatever scheduler the
    // subscriber chooses. It emits one path, or an empty string, then completes. An exception from
    // createTempFile goes to onError.
    return Observable.create { emitter ->
        val file = File(videoPath)
        emitter.onNext(
            (if (file.exists()) bitmap2File(
                ThumbnailUtils.createVideoThumbnail(
                    videoPath,
                    MediaStore.Video.Thumbnails.MINI_KIND
                ),
                File.createTempFile("video_thumb", ".jpg", this@getThumbnailFile.externalCacheDir)
            ) else null) ?: ""
        )
        emitter.onComplete()
    }
}
