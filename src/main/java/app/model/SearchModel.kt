/*
 * Pairs an address text with its GeoPoint, both mutable and nullable.
 */
package app.model

import co.garriren.core.kumap.geometry.GeoPoint

data class SearchModel(
        var address: String?,
        var geoPoint: GeoPoint?
)
