/*
 * Holds the payload of a get-address response: an address string and its PositionModel.
 */
package app.model

import co.garriren.city.transportation.presentation.base.model.PositionModel

data class DataGetAddressModel(
    val address: String?,
    val position: PositionModel?
)
