/*
 * Models an address search response: the BaseResponse status fields plus a mutable
 * DataSearchAddressModel payload.
 */
package app.model

data class SearchAddressModel(
    var data: DataSearchAddressModel?
) : BaseResponse()
