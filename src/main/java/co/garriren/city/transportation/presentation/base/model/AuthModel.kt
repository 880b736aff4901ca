/*
 * Pairs a nullable token with a nullable identification code in one immutable value.
 */
package co.garriren.city.transportation.presentation.base.model

import androidx.annotation.Keep

@Keep
data class AuthModel(
    val token: String?,
    val identificationCode: String?
)
