/*
 * Models a get-address response: the BaseResponse status fields plus a DataGetAddressModel
 * payload.
 */
package app.model

data class GetAddressModel(
    val data: DataGetAddressModel?
): BaseResponse()
