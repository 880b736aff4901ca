/*
 * Gathers authentication, active duties, reserved tasks, file server and push service; every field
 * is a nullable val, so callers must check each one.
 */
package co.garriren.city.transportation.domain.model

data class DataStartUpInfo(
    val authentication: Authentication?,
    val duties: List<ActiveDuty>?,
    val reservedTasks: List<TaskTrip>?,
    val fileServer: FileServer?,
    val pushService: PushService?
)
