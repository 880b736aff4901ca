/*
 * Wraps a single Profile under the name user; it may be null and can be reassigned.
 */
package co.garriren.city.transportation.domain.model

data class DataUserLogin(
    var user: Profile?,
)
