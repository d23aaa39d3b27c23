/*
 * Scans device images and videos for the media type in PickerOptions, sorts them with
 * FileDateComparator, caches the first 50 as JSON in HistoryStore and groups them into folders for
 * the onComplete callback. loadMediaFromCache reads that stored list back and passes it to
 * fromCache without scanning. Both loads subscribe through one CompositeDisposable that onDestroy
 * releases.
 */
package app.picker.loader

import android.content.Context
import app.config.HistoryStore
import app.lib.net.SchedulerTransformer
import app.lib.util.JsonUtils
import app.picker.PickerOptions
import app.picker.sort.FileDateComparator
import com.google.gson.reflect.TypeToken
import com.tormeto.alnenor.model.picker.FileBean
import com.tormeto.alnenor.model.picker.FolderBean
import com.tormeto.alnenor.model.picker.MediaBean
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.TreeMap

class MediaLoader(context: Context) {
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Held weakly so a pending load does not keep the context alive; loadMedia does nothing once
     * it has been collected.
     */
    private val contextRef: WeakReference<Context> = WeakReference(context)

    /**
     * Read through ?. at delivery time, so results that arrive while no callback is set are
     * dropped.
     */
    private var onComplete: ((mediaList: MutableList<FileBean>?, folderList: MutableList<FolderBean>?) -> Unit)? =
        null

    fun setOnComplete(l: ((mediaList: MutableList<FileBean>?, folderList: MutableList<FolderBean>?) -> Unit)) {
        this.onComplete = l
    }

    private var fromCache: ((mediaList: MutableList<FileBean>) -> Unit)? =
        null

    fun setFromCache(l: (mediaList: MutableList<FileBean>) -> Unit) {
        this.fromCache = l
    }


    /**
     * Scan, cache save and folder grouping all run inside the Observable.create body on
     * subscription and are emitted as one MediaBean; the subscription joins the composite so
     * onDestroy can cancel it.
     */
    fun loadMedia() {
        val context = contextRef.get()
        if (context != null) {
            val disposeable = Observable.create(ObservableOnSubscribe<MediaBean> {
                val mediaList = scanMedia(context)
                val folderList = loadFolderList(mediaList)

                val bean = MediaBean()
                bean.mediaList = mediaList
                bean.folderList = folderList
                it.onNext(bean)
            }).compose(SchedulerTransformer())
                .subscribeBy(onComplete = {
                    onComplete?.invoke(null, null)
                }, onNext = {
                    onComplete?.invoke(it.mediaList, it.folderList)
                })

            disposable.add(disposeable)
        }
    }

    /**
     * Captures MutableList<FileBean> as a runtime Type for JsonUtils.fromJson, which a plain class
     * literal would erase.
     */
    object FileListTypeToken : TypeToken<MutableList<FileBean>>()


    object CacheSource : ObservableOnSubscribe<MutableList<FileBean>> {

        override fun subscribe(it: ObservableEmitter<MutableList<FileBean>>) {
            val type = FileListTypeToken.type
            var mediaList: MutableList<FileBean>? = null
            // Types 0 and 1 share the media cache and type 2 uses the video cache, matching
            // saveMediaList; any other type leaves the list null.
            when (PickerOptions.getInstance().getMediaType()) {
                0, 1 -> {
                    val json = HistoryStore.getInstance().getMediaCache()
                    mediaList = JsonUtils.fromJson(json, type)
                }
                2 -> {
                    val json = HistoryStore.getInstance().getVideoCache()
                    mediaList = JsonUtils.fromJson(json, type)
                }
            }
            // Emits at most once and only when parsing produced a list, so with no usable cache
            // fromCache is never called.
            if (mediaList != null) {
                it.onNext(mediaList)
            }
        }
    }

    /**
     * Reads back the list saveMediaList stored during an earlier scan and hands it to fromCache,
     * independent of loadMedia.
     */
    fun loadMediaFromCache() {
        val disposable = Observable.create(CacheSource)
            .compose(SchedulerTransformer())
            .subscribeBy(onNext = {
                fromCache?.invoke(it)
            })

        this.disposable.add(disposable)
    }

    /**
     * Disposes every pending load; a disposed CompositeDisposable also disposes anything added
     * later, so loads started after this deliver nothing.
     */
    fun onDestroy() {
        disposable.dispose()
    }

    /**
     * Stores at most the first 50 entries in sorted order, e.g. 120 scanned files cache only the
     * first 50; an empty scan stores an empty string, replacing the old cache, while a null JSON
     * result leaves the old cache as it was.
     */
    private fun saveMediaList(mediaList: MutableList<FileBean>) {
        if (mediaList.isNotEmpty()) {
            val list = mediaList.take(50)
            val json = JsonUtils.toJson(list)
            when (PickerOptions.getInstance().getMediaType()) {
                0, 1 -> {
                    if (json != null) {
                        HistoryStore.getInstance().saveMediaCache(json)
                    }
                }
                2 -> {
                    if (json != null) {
                        HistoryStore.getInstance().saveVideoCache(json)
                    }
                }
            }
        } else {
            when (PickerOptions.getInstance().getMediaType()) {
                0, 1 -> {
                    HistoryStore.getInstance().saveMediaCache("")
                }
                2 -> {
                    HistoryStore.getInstance().saveVideoCache("")
                }
            }
        }
    }

    private fun scanMedia(context: Context): MutableList<FileBean> {
        val mediaList = ArrayList<FileBean>()
        val showGifImage = PickerOptions.getInstance().isShowGifImage()
        // media type: 0 = images and videos, 1 = images only, 2 = videos only
        when (PickerOptions.getInstance().getMediaType()) {
            // Type 0 appends videos after images and relies on the sort below to order the
            // combined list; any other type scans nothing and yields an empty list.
            0 -> {
                mediaList.addAll(ImageLoader.loadImages(context, showGifImage))
                mediaList.addAll(VideoLoader.loadVideos(context))
            }
            1 -> {
                mediaList.addAll(ImageLoader.loadImages(context, showGifImage))
            }
            2 -> {
                mediaList.addAll(VideoLoader.loadVideos(context))
            }
        }

        // Sorting before saving means the cache holds the first 50 by FileDateComparator, and
        // loadFolderList receives this same ordered list.
        Collections.sort(mediaList, FileDateComparator())
        // save current loaded media
        saveMediaList(mediaList)
        return mediaList
    }

    private fun loadFolderList(mediaList: MutableList<FileBean>): MutableList<FolderBean> {
        // TreeMap keeps folder entries in ascending name order, while files inside each folder
        // keep mediaList order.
        val folderMap: TreeMap<String, MutableList<FileBean>> = TreeMap<String, MutableList<FileBean>>()

        val showFolderBySortTime = PickerOptions.getInstance().isShowFolderBySortTime()
        for (fileBean in mediaList) {
            // Groups by the parent directory's name alone, so /a/DCIM/x.jpg and /b/DCIM/y.jpg land
            // in one DCIM folder.
            val folderFile = File(fileBean.path).parentFile
            val folderPath = folderFile.name

            if (!folderMap.containsKey(folderPath)) {
                val list = ArrayList<FileBean>()
                list.add(fileBean)
                folderMap.put(folderPath, list)
            } else {
                folderMap[folderPath]!!.add(fileBean)
            }
        }

        val allMediaFolder = FolderBean()
        // Display name of the combined folder per media type; unknown types fall back to the type
        // 0 name.
        val allMediaName = when (PickerOptions.getInstance().getMediaType()) {
            0 -> {
                "所有文件"
            }
            1 -> {
                "所有照片"
            }
            2 -> {
                "所有视频"
            }
            else -> {
                "所有文件"
            }
        }
        allMediaFolder.folderName = allMediaName
        // The combined folder shares the full sorted mediaList instance itself.
        allMediaFolder.fileList = mediaList

        val folderList = ArrayList<FolderBean>()
        // The combined folder always comes first, followed by the named folders in TreeMap order.
        folderList.add(allMediaFolder)

        for ((keyName, value) in folderMap.entries) {
            val folder = FolderBean()
            folder.folderName = keyName
            folder.fileList = value
            folderList.add(folder)
        }

        return folderList
    }
}
