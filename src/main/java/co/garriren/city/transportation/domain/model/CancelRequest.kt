/*
 * A Response subclass that wraps an optional DataCancelRequest in a mutable field.
 */
package co.garriren.city.transportation.domain.model

data class CancelRequest(
    var data: DataCancelRequest?
) : Response()
