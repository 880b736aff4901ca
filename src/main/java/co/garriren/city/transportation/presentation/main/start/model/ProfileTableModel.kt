/*
 * A plain mutable holder for a profile's id, name, score, avatar and balance, with no parceling.
 */
package co.garriren.city.transportation.presentation.main.start.model

import androidx.annotation.Keep

@Keep
data class ProfileTableModel(
        var id: Int?,
        var name: String?,
        var score: Int?,
        var avatar: String?,
        var balance: Double?,
        var currency: String?
)
