/*
 * Response subclass holding a read-only, nullable DataStartUpInfo payload.
 */
package co.garriren.city.transportation.domain.model

data class StartUpInfo(
        val data: DataStartUpInfo?
) : Response()
