/*
 * Maps a discount-code response to its presentation model. DiscountCode wraps DataDiscountCode,
 * which wraps Discount, and each layer calls the next layer's mapper, while the offer is handed to
 * the shared ModelMapper.
 */
package app.mapper

import co.garriren.city.transportation.domain.model.DataDiscountCode
import co.garriren.city.transportation.domain.model.Discount
import co.garriren.city.transportation.domain.model.DiscountCode
import co.garriren.city.transportation.presentation.client.home.model.DiscountCodeModel

import app.mapper3.ModelMapper
import discount.DataDiscountCodeModel
import discount.DiscountModel

fun DataDiscountCode.toDataDiscountModel() =
    DataDiscountCodeModel(this.discount?.toDiscountModel())

/**
 * Null data gives a model with a null payload, but the status fields are still copied.
 */
fun DiscountCode.toDiscountCodeModel() =
    DiscountCodeModel(this.data?.toDataDiscountModel()).also { model ->
        model.error = this.error
        model.code = this.code
        model.message = this.message
        model.errorBody = this.errorBody
        model.showMessage = this.showMessage
    }

/**
 * The arguments are positional, so they must follow the DiscountModel constructor's parameter
 * order.
 */
fun Discount.toDiscountModel() =
    DiscountModel(
        this.id,
        this.type,
        this.currency,
        this.price,
        this.offer?.let { ModelMapper.toOfferModel(it) },
        this.minPrice
    )
