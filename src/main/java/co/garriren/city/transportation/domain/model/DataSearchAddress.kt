/*
 * Holds a nullable list of Address results in a var, so it can be reassigned.
 */
package co.garriren.city.transportation.domain.model

data class DataSearchAddress(
    var addresses: List<Address>?
)
