/*
 * Describes one notification service by its id, plus optional slug, name and display label.
 */
package app.notification

data class NotificationServiceModel(val id: String,
                                    val slug: String?,
                                    val name: String?,
                                    val label: String?)
