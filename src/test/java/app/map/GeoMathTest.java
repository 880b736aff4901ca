/*
 * Checks that decodePolyline turns one encoded string into its list of points, asserting how many
 * points there are and each point's latitude and longitude.
 */
package app.map;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;
import java.util.List;
import org.junit.Test;

/** The route that MapRouteDrawer draws comes from the server as an encoded polyline. */
public class GeoMathTest {

    @Test
    public void decodesAnEncodedRouteIntoItsPoints() {
        List<LatLng> points = GeoMath.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@");

        // Coordinates are compared within 1e-9, so the decoded values must match the listed
        // decimals exactly.
        assertEquals(3, points.size());
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.2, points.get(0).longitude, 1e-9);
        assertEquals(40.7, points.get(1).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
    }
}
