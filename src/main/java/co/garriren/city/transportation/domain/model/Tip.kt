/*
 * Groups three read-only nullable integers; nothing here checks how min, max and step relate.
 */
package co.garriren.city.transportation.domain.model

data class Tip(
    val step: Int?,
    val min: Int?,
    val max: Int?
)
