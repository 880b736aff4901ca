/*
 * Describes one permission entry: an integer icon, a title, a boolean status and a Runnable task.
 */
package app.subscribe

data class PermissionModel(
    val icon: Int,
    val title: String,
    val status: Boolean,
    val task: Runnable
)
