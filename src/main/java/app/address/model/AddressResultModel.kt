/*
 * Holds a field id paired with an optional address lookup result.
 */
package app.address.model

import app.model.DataGetAddressModel

data class AddressResultModel(
    var fieldId: Int,
    var dataGetAddressModel: DataGetAddressModel?
)
