/*
 * Holds one address result with its optional position and distance.
 */
package app.model

data class AddressModel(
    val address: String?,
    val position: AddressPositionModel?,
    val distance: Double?
)
