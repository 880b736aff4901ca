/*
 * Mutable record of a Double price, Int time and String startTime, all nullable.
 */
package co.garriren.city.transportation.domain.model

data class Stop(
        var price: Double?,
        var time: Int?,
        var startTime: String?
)
