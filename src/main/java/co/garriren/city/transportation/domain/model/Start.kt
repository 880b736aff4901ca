/*
 * Response subclass holding a read-only, nullable DataStart payload.
 */
package co.garriren.city.transportation.domain.model

data class Start(
        val data: DataStart?
) : Response()
