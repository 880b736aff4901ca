/*
 * Asks DirectionsClient for routes from a local backend set as garriren.server. Each test starts
 * its own backend. fetchRoute returns its result directly, and the second test shows it returns
 * null when no route comes back.
 */
package co.garriren.city.transportation

import backend.Backend
import co.garriren.core.kumap.geometry.GeoPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import routing.DirectionsClient

/** The route a trip's map draws: DirectionsClient asks the routing server set by garriren.server. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class DirectionsTest {
    @Test
    fun routeRunsFromTheStartToTheEndThatWereAsked() {
        System.setProperty("garriren.server", Backend.start().url())
        val start = GeoPoint(35.70, 51.40)
        val end = GeoPoint(35.75, 51.45)
        // The result is forced non-null. The test expects status 1 and more than the two points
        // asked for. The points must begin at the start's latitude and end at the end's longitude,
        // within 1e-6.
        val route = DirectionsClient(RuntimeEnvironment.getApplication()).fetchRoute(listOf(start, end))!!
        assertEquals(1, route.status)
        assertTrue(route.points.size > 2)
        assertEquals(start.latitude, route.points.first().latitude, 1e-6)
        assertEquals(end.longitude, route.points.last().longitude, 1e-6)
    }

    @Test
    fun noRouteIsFoundForASinglePoint() {
        System.setProperty("garriren.server", Backend.start().url())
        // A single point gives no route, so null is expected.
        assertNull(DirectionsClient(RuntimeEnvironment.getApplication()).fetchRoute(listOf(GeoPoint(35.70, 51.40))))
    }
}
