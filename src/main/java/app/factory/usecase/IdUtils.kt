package app.factory.usecase

import android.view.View

/** Fixed view ids of the driver's home screen, made once per process. */
object IdUtils {
    private val statusButtonId = View.generateViewId()

    /** The online/offline button of the options bar. */
    @JvmStatic
    fun getStatusButtonId(): Int = statusButtonId
}
