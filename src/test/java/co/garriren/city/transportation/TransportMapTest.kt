/*
 * Builds the map screen view directly in an activity and records what reaches its
 * MapEventListener. Each callback appends a tag to events, and onCameraChange keeps the last
 * camera position. The test moves the camera in code, drags the shared map with synthetic touch
 * events, then rotates the map and checks how a screen point maps to a location. The looper is
 * idled once after setContentView, so the ready callback arrives before any move.
 */
package co.garriren.city.transportation

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.main.injection.MapEventListener
import app.main.injection.MapScreenView
import app.locale.ThemeManager
import app.provider3.MapProvider
import co.garriren.core.kumap.geometry.GeoPoint
import com.google.android.gms.maps.model.CameraPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** MainFragment's map screen: ready once shown, camera moves by the app and by a drag reach its listener. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class TransportMapTest {
    /**
     * Holds the callback tags in call order. The assertions compare whole lists, so any extra or
     * missing callback fails the test.
     */
    private val events = ArrayList<String>()
    private var idleAt: CameraPosition? = null

    private val listener = object : MapEventListener {
        // Keeps the position from the last camera change, which is read after the move to check
        // the target.
        override fun onCameraChange(cameraPosition: CameraPosition?) { idleAt = cameraPosition }
        override fun onCameraIdle() { events += "idle" }
        override fun onCameraMove() {}
        override fun onCameraMoveCanceled() {}
        override fun onCameraMoveStarted(reason: Int) { events += "started $reason" }
        override fun onMapClick(geoPoint: GeoPoint?) {}
        override fun onMapReady() { events += "ready" }
    }

    @Test
    fun mapScreenReportsReadyAppMovesAndDrags() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ThemeManager.loadAppTheme(activity)   // as the app's start does
        val screen = MapScreenView(activity, listener)
        activity.setContentView(screen)
        shadowOf(Looper.getMainLooper()).idle()
        // Showing the screen gives exactly one ready callback and no camera events.
        assertEquals(listOf("ready"), events)
        // The shared map is expected to exist once the screen has been shown and idled.
        val map = MapProvider.getSharedMap()!!

        screen.moveCamera(GeoPoint(35.7, 51.4))
        // A move made in code reports one start, with reason 3, and one idle. It sets the target
        // to 35.7 and the zoom to 16.
        assertEquals(listOf("ready", "started 3", "idle"), events)
        assertEquals(35.7, idleAt!!.target.latitude, 1e-6)
        assertEquals(16f, map.currentZoom)

        // A drag to the right shows what lies west: the centre's longitude falls.
        events.clear()
        // Lays the map out at 400 by 800 pixels, so the touch points below fall inside it and its
        // centre is at x 200.
        map.layout(0, 0, 400, 800)
        val t = SystemClock.uptimeMillis()
        // A 100-pixel drag to the right along y 400: down, move and up, each 50 ms apart.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 400f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200f, 400f, 0))
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200f, 400f, 0))
        // A drag reports its start with reason 1 and then one idle.
        assertEquals(listOf("started 1", "idle"), events)
        assertTrue(map.mapCenter.longitude < 51.4)

        // Turned to face east, the map shows north on its left: a long-press there lies north of the centre.
        map.moveCamera(app.map.MarkerOptions.builder().target(GeoPoint(35.7, 51.4)).bearing(90f).build())
        // On the 400-pixel-wide map, x 100 lies left of the centre. With bearing 90 the left side
        // is north, so the latitude rises while the longitude stays 51.4.
        val pressed = map.pointAt(100f, 400f)
        assertTrue(pressed.latitude > 35.7 && Math.abs(pressed.longitude - 51.4) < 1e-6)
    }
}
