/*
 * Snapshot of position, price so far, distance, duration and step; every field can be null.
 */
package co.garriren.city.transportation.presentation.client.changedestination.model

import androidx.annotation.Keep

@Keep
data class PriceSoFarModel(
    val lat: Double?,
    val lng: Double?,
    val price: Float?,

    val distance: Int?,
    val duration: Int?,
    val step: Int?
)
