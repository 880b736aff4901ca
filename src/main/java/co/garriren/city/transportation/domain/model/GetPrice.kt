/*
 * Response subtype holding a mutable, nullable DataGetPrice payload in data.
 */
package co.garriren.city.transportation.domain.model

data class GetPrice(
        var `data`: DataGetPrice?
) : Response()
