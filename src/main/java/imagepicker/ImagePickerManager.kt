package imagepicker

import android.content.Context
import co.garriren.uicore.imageselector.features.cameraonly.CameraOnlyConfig
import co.garriren.uicore.imageselector.features.imageloader.ImageLoader
import com.bumptech.glide.Glide

/**
 * Process-wide state of the image picker: the application context, set when its file provider starts;
 * the loader the gallery grid draws its cells with (Glide by default); a fresh camera-only config.
 */
class ImagePickerManager private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context?.applicationContext ?: context
    }

    var imageLoader: ImageLoader = ImageLoader { path, imageView, _ -> Glide.with(imageView).load(path).into(imageView) }

    fun getDefaultCameraOnlyConfig() = CameraOnlyConfig()

    companion object {
        private val instance = ImagePickerManager()

        @JvmStatic
        fun getInstance(): ImagePickerManager = instance
    }
}
