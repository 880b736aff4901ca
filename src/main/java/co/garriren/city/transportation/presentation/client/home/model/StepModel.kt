/*
 * Holds one trip step as nullable fields; @Keep stops code shrinking from removing or renaming it.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class StepModel(
    val lat: Double?,
    val lng: Double?,
    val price: Double?,
    val distance: Double?,
    val duration: Double?,
    val route: String?,
    val step: Int?
)
