/*
 * Holds a region with an id, a title and a bound stored as nested Double lists. Every field may be
 * null.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class RegionModel(
    val id: String?,
    val title: String?,
    val bound: List<List<Double>>?,
)
