/*
 * Holds one service entry as nullable, mostly mutable fields, including three icon URLs and a
 * selected flag, kept by @Keep from code shrinking.
 */
package co.garriren.city.transportation.presentation.base.model

import androidx.annotation.Keep

@Keep
data class ServiceModel(
    var id: Int?,
    var iconUrl: String?,
    val inactiveIconUrl: String?,
    val slawIconUrl: String?,
    var title: String?,
    var type: String?,
    var canRequest: Int?,
    var inCity: Int?,
    var priority: Int?,
    var selected:Boolean?
)
