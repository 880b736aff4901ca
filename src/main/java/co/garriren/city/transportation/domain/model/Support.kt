/*
 * Holds a city with its phone number; either value may be null.
 */
package co.garriren.city.transportation.domain.model

data class Support(val city: String?, val phoneNumber: String?)
