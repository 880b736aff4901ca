/*
 * Read-only holder of nullable id, title, icon, activeTask and pin values.
 */
package co.garriren.city.transportation.domain.model

data class Service(
    val id: Int?,
    val title: String?,
    val icon: String?,
    val activeTask: Int?,
    val pin: String?
)
