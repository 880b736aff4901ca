/*
 * Wraps one read-only, nullable Support value; the data class supplies equality and copy.
 */
package co.garriren.city.transportation.domain.model

data class DataGetSupportNumber(
    val support: Support?
)
