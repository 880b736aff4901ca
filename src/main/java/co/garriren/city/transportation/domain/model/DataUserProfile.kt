/*
 * Wraps a single Profile under the name profile; it may be null and can be reassigned.
 */
package co.garriren.city.transportation.domain.model

data class DataUserProfile(
    var profile: Profile?,
)
