package imagepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import co.garriren.uicore.imageselector.model.Files
import co.garriren.uicore.imageselector.features.ImagePickerActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Image picker: picks images from the device's gallery, or takes a photo with the camera, and
 * hands the result to the callbacks given to its [Builder].
 */
object ImagePicker {

    /** Receives one picked image. */
    interface Callback {
        fun onImagePicked(uri: Uri?)
    }

    /** Receives the picked files (ConversationPageView's attachments). */
    fun interface PickedListener {
        fun onPicked(files: List<@JvmSuppressWildcards Files>)
    }

    internal class Request(
        val onUri: ((Uri?) -> Unit)?,
        val onList: ((List<String>?) -> Unit)?,
    )

    private val nextId = AtomicInteger(1)
    private val pending = ConcurrentHashMap<Int, Request>()

    /** Called by the picker screen with what was picked (empty when nothing was). */
    @JvmStatic
    fun deliver(requestId: Int, uris: List<Uri>) {
        val request = pending.remove(requestId) ?: return
        request.onUri?.invoke(uris.firstOrNull())
        request.onList?.invoke(uris.map { it.toString() })
    }

    class Builder private constructor(private val activity: Activity?, private val fragment: Fragment?) {
        constructor(activity: Activity) : this(activity, null)
        constructor(fragment: Fragment) : this(null, fragment)

        private var images = true
        private var camera = false
        private var files = false
        private var limit = 1
        private var onUri: ((Uri?) -> Unit)? = null
        private var onList: ((List<String>?) -> Unit)? = null

        fun showImages(show: Boolean) = apply { images = show }

        /** Takes a new photo with the camera instead of picking one from the gallery. */
        fun showCamera(show: Boolean) = apply { camera = show }

        /** Videos are never offered: the picker picks images. */
        fun showVideos(show: Boolean) = this

        /** The gallery groups images by folder itself. */
        fun showFolders(show: Boolean) = this

        fun setLimit(limit: Int) = apply { this.limit = limit }

        fun onUriPicked(listener: (Uri?) -> Unit) = apply { onUri = listener }

        fun onListPicked(listener: (List<String>?) -> Unit) = apply { onList = listener }

        fun setCallback(callback: Callback) = apply { onUri = { callback.onImagePicked(it) } }

        /** Chat attachments: any file type, not only images. */
        fun allowFiles(allow: Boolean) = apply { files = allow }

        fun allowImages(allow: Boolean) = showImages(allow)

        fun allowCamera(allow: Boolean) = showCamera(allow)

        /** Hands the picks back as Files (pick time, uri string, last path segment). */
        fun onPicked(listener: PickedListener) = apply {
            onList = { list -> listener.onPicked(list.orEmpty().map { Files(System.currentTimeMillis(), it, Uri.parse(it).lastPathSegment) }) }
        }

        fun show() = start()

        fun start() {
            val context = activity ?: fragment?.requireActivity() ?: return
            val id = nextId.getAndIncrement()
            pending[id] = Request(onUri, onList)
            context.startActivity(
                Intent(context, ImagePickerActivity::class.java)
                    .putExtra(ImagePickerActivity.EXTRA_REQUEST_ID, id)
                    .putExtra(ImagePickerActivity.EXTRA_CAMERA, camera || !images)
                    .putExtra(ImagePickerActivity.EXTRA_MULTIPLE, limit > 1)
                    .putExtra(ImagePickerActivity.EXTRA_FILES, files)
            )
        }
    }
}
