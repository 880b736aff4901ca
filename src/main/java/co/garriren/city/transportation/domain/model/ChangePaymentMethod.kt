/*
 * A Response subclass whose data is an untyped, nullable and mutable value.
 */
package co.garriren.city.transportation.domain.model

data class ChangePaymentMethod(
    var data: Any?
) : Response()
