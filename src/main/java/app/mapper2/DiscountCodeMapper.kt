/*
 * Turns a discount-code response entity into its domain model, building the nested data and
 * discount objects bottom-up. mapDiscountCode first chooses which entity to read from. It then
 * maps that entity's data through mapDataDiscountCode and mapDiscount, and sets the status fields
 * after construction.
 */
package app.mapper2

import co.garriren.city.transportation.data.entity.discountcode.DataDiscountCodeEntity
import co.garriren.city.transportation.data.entity.discountcode.DiscountCodeEntity
import co.garriren.city.transportation.data.entity.discountcode.DiscountEntity
import co.garriren.city.transportation.domain.model.DataDiscountCode
import co.garriren.city.transportation.domain.model.Discount
import co.garriren.city.transportation.domain.model.DiscountCode

/**
 * The nested offer is converted by DataMapper.toOffer only when present, and every other field is
 * copied unchanged.
 */
fun mapDiscount(entity: DiscountEntity): Discount = Discount(
    id = entity.id, type = entity.type, currency = entity.currency, price = entity.price,
    offer = entity.offer?.let { DataMapper.toOffer(it) }, minPrice = entity.minPrice
)

fun mapDataDiscountCode(entity: DataDiscountCodeEntity): DataDiscountCode = DataDiscountCode(
    discount = entity.discount?.let { mapDiscount(it) }
)

fun mapDiscountCode(entity: DiscountCodeEntity): DiscountCode {
    // With an error body present, all values are read from the parsed body instead
    val errorBody = entity.errorBody
    // If the parsed error JSON has no data object, data ends up null even when the original entity
    // carried one.
    val tmpEntity: DiscountCodeEntity =
        if (errorBody != null) JsonConverter.fromJson(errorBody, DiscountCodeEntity::class.java) else entity
    return DiscountCode(data = tmpEntity.data?.let { mapDataDiscountCode(it) }).apply {
        this.error = tmpEntity.error
        this.code = tmpEntity.code
        this.message = tmpEntity.message
        this.errorBody = tmpEntity.errorBody
        this.showMessage = tmpEntity.showMessage
    }
}
