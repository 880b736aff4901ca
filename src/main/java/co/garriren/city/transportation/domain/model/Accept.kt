/*
 * Wraps an optional DataAccept payload in a Response subtype, so data may be null.
 */
package co.garriren.city.transportation.domain.model

data class Accept(val data: DataAccept?) : Response()
