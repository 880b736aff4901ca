package imagepicker

import android.content.Context

/** Process-wide state of the image picker: the application context, set when its file provider starts. */
class ImagePickerManager private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context?) {
        this.context = context?.applicationContext ?: context
    }

    companion object {
        private val instance = ImagePickerManager()

        @JvmStatic
        fun getInstance(): ImagePickerManager = instance
    }
}
