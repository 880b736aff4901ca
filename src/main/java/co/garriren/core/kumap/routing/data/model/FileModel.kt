/*
 * Pairs a file's name and path with a GeoPoint location as value data.
 */
package co.garriren.core.kumap.routing.data.model

import androidx.annotation.Keep
import co.garriren.core.kumap.geometry.GeoPoint

@Keep
data class FileModel(
    val fileName: String,
    val filePath: String,
    val location: GeoPoint
)
