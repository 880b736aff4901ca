/*
 * Converts a price response into the domain GetPrice, turning each price entry into a service type
 * through ServiceTypeMapper. mapPrice picks either the entity or its parsed error body as the
 * source. It then builds data and sets the status fields from that same source.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.price.DataPriceEntity
import co.garriren.city.transportation.data.entity.price.PriceEntity
import co.garriren.city.transportation.domain.model.DataGetPrice
import co.garriren.city.transportation.domain.model.GetPrice

/**
 * A null prices list stays null, and each entry is converted in its original order.
 */
fun mapDataPrice(entity: DataPriceEntity): DataGetPrice = DataGetPrice(
    prices = entity.prices?.map { ServiceTypeMapper.toServiceType(it) }, trackingId = entity.trackingId
)

fun mapPrice(entity: PriceEntity): GetPrice {
    // With an error body present, all values are read from the parsed body instead
    val errorBody = entity.errorBody
    val tmpEntity: PriceEntity =
        if (errorBody != null) JsonConverter.fromJson(errorBody, PriceEntity::class.java) else entity
    return GetPrice(data = tmpEntity.data?.let { mapDataPrice(it) }).apply {
        this.error = tmpEntity.error
        this.code = tmpEntity.code
        this.message = tmpEntity.message
        this.errorBody = tmpEntity.errorBody
        this.showMessage = tmpEntity.showMessage
    }
}
