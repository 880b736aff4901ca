/*
 * Pairs a name with an address; both are nullable and reassignable.
 */
package co.garriren.city.transportation.domain.model

data class PastTrip(var name: String?, var address: String?)
