/*
 * Application class that, only in the app's main process, adds a video thumbnail URI model to
 * Sketch so local video thumbnails can be loaded. Its companion initializer sets the default
 * refresh header and footer for every SmartRefreshLayout.
 */
package com.tormeto.alnenor

import app.lib.util.VideoThumbnailUriModel
import app.widget.refresh.RefreshHeaderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import app.util.getAppProcessName
import com.tormeto.alnenor.service.InitializeApplication
import me.panpf.sketch.Sketch

class HhyApp : InitializeApplication() {


    override fun onCreate() {
        super.onCreate()
        // The process name equals the package name only in the main process, so other processes
        // skip the Sketch setup.
        if (packageName == getAppProcessName()) {
            // 视频本地缩略图
            val sketch = Sketch.with(this)
            val configuration = sketch.configuration
            configuration.uriModelManager
                .add(VideoThumbnailUriModel())
        }
    }

    companion object {
        /**
         * Runs once when the class is loaded, before any SmartRefreshLayout can be created, so the
         * defaults apply to all of them.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
                RefreshHeaderView(context)
            }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
                ClassicsFooter(context)
            }
        }
    }


}
