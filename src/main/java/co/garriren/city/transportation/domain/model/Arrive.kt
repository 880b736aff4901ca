/*
 * Wraps a mutable, nullable DataArrive payload in a Response subtype.
 */
package co.garriren.city.transportation.domain.model

data class Arrive(var data: DataArrive?) : Response()
