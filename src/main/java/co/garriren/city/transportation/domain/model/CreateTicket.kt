/*
 * A Response subclass with a read-only, untyped and nullable data value.
 */
package co.garriren.city.transportation.domain.model

data class CreateTicket(
    val data: Any?
) : Response()
