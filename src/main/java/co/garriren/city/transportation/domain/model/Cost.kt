/*
 * Nullable cost fields, where total, discount and discountCode are Floats and currency is a
 * String.
 */
package co.garriren.city.transportation.domain.model

data class Cost(
    var id: Int?,
    var currency: String?,
    var total: Float?,
    var discount: Float?,
    var discountCode: Float?
)
