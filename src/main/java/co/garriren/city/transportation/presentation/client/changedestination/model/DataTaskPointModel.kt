/*
 * Task-point payload holding the price so far, a list of service types and a total; each can be
 * null.
 */
package co.garriren.city.transportation.presentation.client.changedestination.model

import androidx.annotation.Keep
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel

@Keep
data class DataTaskPointModel(
    val priceSoFar: PriceSoFarModel?,
    val list: List<ServiceTypeModel>?,
    val total: TotalModel?
)
