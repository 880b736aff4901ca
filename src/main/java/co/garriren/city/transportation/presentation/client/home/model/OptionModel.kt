/*
 * Describes one priced option. isSelected is a var, so its selection can change in place while the
 * other fields stay fixed.
 */
package co.garriren.city.transportation.presentation.client.home.model

import androidx.annotation.Keep

@Keep
data class OptionModel(
    val id: Int?,
    val type: String?,
    val title: String?,
    val price: Double?,
    var isSelected: Boolean?,
)
