/*
 * Wraps a nullable list of PastTrip entries in a read-only property.
 */
package co.garriren.city.transportation.domain.model

data class PastTrips(val pastTrips: List<PastTrip>?)
