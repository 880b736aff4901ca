/*
 * Holds a notification's optional title and description text.
 */
package co.garriren.city.transportation.presentation.base.model

import androidx.annotation.Keep

@Keep
data class NotificationModule(
    val title: String?,
    val description: String?
)
