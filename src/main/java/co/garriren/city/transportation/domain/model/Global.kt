/*
 * Response subtype wrapping a read-only, nullable DataGlobal payload in data.
 */
package co.garriren.city.transportation.domain.model

data class Global(
        val `data`: DataGlobal?
) : Response()
