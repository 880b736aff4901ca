/*
 * Holds the discount object found under the reply's data field.
 */
package co.garriren.city.transportation.data.entity.discountcode

import com.google.gson.annotations.SerializedName

data class DataDiscountCodeEntity(@SerializedName("discount") val discount: DiscountEntity?)
