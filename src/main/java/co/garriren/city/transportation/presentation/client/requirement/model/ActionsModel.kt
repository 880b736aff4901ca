package co.garriren.city.transportation.presentation.client.requirement.model

import androidx.annotation.Keep

/** The request parts a service key switches on: origin, destination, reserve, two-way... */
@Keep
data class ActionsModel(
    val origin: String?,
    val destination: String?,
    val reserve: String?,
    val twoWay: String?,
    val date: String?,
    val time: String?,
    val members: String?
)
