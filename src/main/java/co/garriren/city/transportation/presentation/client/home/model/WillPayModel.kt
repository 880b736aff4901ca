/*
 * Wraps one mutable, nullable float; @Keep keeps the class intact under code shrinking.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class WillPayModel(
    var payedByGift: Float?
)
