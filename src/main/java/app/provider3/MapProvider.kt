package app.provider3

import app.map5.MultiMapView
import java.lang.ref.WeakReference

/**
 * Keeps the map of the transport module's root screen (MainFragment's MapScreenView), which the
 * screens shown over it reuse instead of building a map of their own.
 */
object MapProvider {

    private var shared: WeakReference<MultiMapView>? = null

    /** Request code of the draw-over-other-apps settings page the permission checklist opens. */
    private const val DRAW_OVER_APPS_REQUEST = 1452

    @JvmStatic
    fun getRequestCode(): Int = DRAW_OVER_APPS_REQUEST

    @JvmStatic
    val instance: MapProvider
        get() = this

    @JvmStatic
    fun register(map: MultiMapView?) {
        shared = map?.let { WeakReference(it) }
    }

    /** The shared map, or null when no root screen holds one. */
    @JvmStatic
    fun get(): MultiMapView? = shared?.get()

    @JvmStatic
    val provider: MultiMapView?
        get() = get()

    @JvmStatic
    fun getMapView(): MultiMapView? = get()

    @JvmStatic
    fun getSharedMap(): MultiMapView? = get()

    @JvmStatic
    fun getCurrentOrNull(): MultiMapView? = get()

    @JvmStatic
    fun takeMap(): MultiMapView? = get()

    fun preloadedMapView(): MultiMapView? = get()
}
