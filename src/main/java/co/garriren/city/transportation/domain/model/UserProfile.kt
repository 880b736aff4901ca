/*
 * A Response subclass whose only added field is a nullable, reassignable DataUserProfile payload.
 */
package co.garriren.city.transportation.domain.model

data class UserProfile(
    var data: DataUserProfile?
) : Response()
