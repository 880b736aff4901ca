/*
 * Formats a point as "longitude,latitude" with ten decimals and a null locale, so the decimal mark
 * stays a dot. The comma-separator flag does not change the output.
 */
package routing

import co.garriren.core.kumap.geometry.GeoPoint

abstract class CoordinateFormatter {

    open fun formatPoint(p: GeoPoint, _doUseCommaSeparator: Boolean): String {
        return String.format(
            null,
            "%.10f,%.10f",
            p.longitude,
            p.latitude
        )
    }

}
