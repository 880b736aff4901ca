/*
 * Wraps one nullable TaskDetail in a read-only property.
 */
package co.garriren.city.transportation.domain.model

data class DataTaskDetail(
    val taskDetail: TaskDetail?,
)
