/*
 * Response subtype wrapping a read-only, nullable DataGetSubscribeService payload in data.
 */
package co.garriren.city.transportation.domain.model

data class GetSubscribeService(
        val `data`: DataGetSubscribeService?
) : Response()
