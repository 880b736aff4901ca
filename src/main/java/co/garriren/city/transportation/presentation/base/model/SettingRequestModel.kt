/*
 * Wraps a single nullable ttw value, kept by @Keep from code shrinking.
 */
package co.garriren.city.transportation.presentation.base.model

import androidx.annotation.Keep

@Keep
data class SettingRequestModel(
    val ttw: Int?
)
