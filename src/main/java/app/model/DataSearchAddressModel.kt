/*
 * Holds the payload of an address search response, a nullable, reassignable list of AddressModel.
 */
package app.model

data class DataSearchAddressModel(
    var addresses: List<AddressModel>?
)
