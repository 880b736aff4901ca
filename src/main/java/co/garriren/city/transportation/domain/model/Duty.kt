/*
 * Pairs a task id and a service id with a role, all nullable and read-only.
 */
package co.garriren.city.transportation.domain.model

data class Duty(
    val taskId: Int?,
    val role: Role?,
    val serviceId: Int?
)
