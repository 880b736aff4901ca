/*
 * Response subtype wrapping a read-only, nullable DataGetAddress payload in data.
 */
package co.garriren.city.transportation.domain.model

data class GetAddress(val `data`: DataGetAddress?) : Response()
