/*
 * Wraps a nullable DataEnd payload as a Response subtype.
 */
package co.garriren.city.transportation.domain.model

data class End(
    var data: DataEnd?
): Response()
