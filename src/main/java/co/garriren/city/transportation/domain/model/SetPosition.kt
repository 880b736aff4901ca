/*
 * Response subclass whose nullable DataSetPosition payload is a var, so callers can replace it.
 */
package co.garriren.city.transportation.domain.model

data class SetPosition(
        var data: DataSetPosition?
) : Response()
