/*
 * Gathers a discount code, its offer, the expense split and commission figures.
 */
package app.task.model

import co.garriren.city.transportation.presentation.base.model.OfferModel

data class FactorModel(
    val discountCode: Long?,
    val discount: OfferModel?,
    val expense: ExpenseModel?,
    val commission: CommissionModel?
)
