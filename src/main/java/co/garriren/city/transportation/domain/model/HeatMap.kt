/*
 * Response subtype wrapping a read-only, nullable DataHeatMap payload in data.
 */
package co.garriren.city.transportation.domain.model

data class HeatMap(val `data`: DataHeatMap?) : Response()
