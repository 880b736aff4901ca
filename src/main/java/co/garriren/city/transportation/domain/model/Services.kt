/*
 * Wraps a nullable, read-only DataServices payload in a Response subclass.
 */
package co.garriren.city.transportation.domain.model

data class Services(
        val data: DataServices?
) : Response()
