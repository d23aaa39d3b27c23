package app.reminder

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.util.AppConfig
import com.tormeto.alnenor.ui.base.BaseFragment
import java.io.File

object CameraHelper {
    /**
     * Name of the latest capture; getCaptureFile reads it after the camera returns, and each new
     * capture overwrites it.
     */
    var captureFileName = ""

    fun getCaptureFile() = AppConfig.storage.getFile(captureFileName)

    fun takeCapturePhoto(fragment: BaseFragment, callback: BaseFragment.OnActivityResultCallback) {
        val context = fragment.context ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a camera app nothing launches, captureFileName keeps its previous value and no
        // callback is registered.
        if (intent.resolveActivity(context.packageManager) != null) {
            captureFileName = "hhy_capture_${System.currentTimeMillis()}.jpeg"
            intent.putExtra(MediaStore.EXTRA_OUTPUT, context.toUri(AppConfig.storage.getFile(captureFileName)))
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            fragment.setOnActivityResultCallback(callback)
            fragment.startActivityForResult(intent, 29)
        }
    }

    private fun Context.toUri(file: File): Uri {
        // Must match the authority of this app's declared FileProvider, or getUriForFile throws.
        val authority = "${packageName}.provider"
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FileProvider.getUriForFile(this, authority, file)
        } else {
            Uri.fromFile(file)
        }
    }
}
