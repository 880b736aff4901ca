/*
 * Response subtype holding a mutable, nullable DataGetPaymentMethods payload in data.
 */
package co.garriren.city.transportation.domain.model

data class GetPaymentMethods(
        var `data`: DataGetPaymentMethods?
) : Response()
