/*
 * Response subtype wrapping a read-only, nullable DataGetSupportNumber payload in data.
 */
package co.garriren.city.transportation.domain.model

data class GetSupportNumber(val `data`: DataGetSupportNumber?) : Response()
