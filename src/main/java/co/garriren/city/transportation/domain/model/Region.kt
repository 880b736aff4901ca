/*
 * Pairs an id and title with a bound stored as nested lists of doubles.
 */
package co.garriren.city.transportation.domain.model

data class Region(
    val id: String?,
    val title: String?,
    val bound: List<List<Double>>?
)
