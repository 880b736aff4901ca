/*
 * Gson model of a task point response's data: the price so far, service types and total, each null
 * when its JSON key is absent.
 */
package co.garriren.city.transportation.data.entity.taskpoint

import co.garriren.city.transportation.data.entity.TotalEntity
import co.garriren.city.transportation.data.entity.servicetype.ServiceTypeEntity

import com.google.gson.annotations.SerializedName

data class DataTaskPointEntity(
    @SerializedName("price_so_far")
    val priceSoFar: PriceSoFarEntity?,
    @SerializedName("list")
    val list: List<ServiceTypeEntity>?,
    @SerializedName("total")
    val total: TotalEntity?
)
