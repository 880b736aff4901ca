/*
 * Outer reply for a discount code: Gson reads its data key into DataDiscountCodeEntity, null when
 * absent.
 */
package co.garriren.city.transportation.data.entity.discountcode

import co.garriren.city.transportation.data.entity.ResponseEntity
import com.google.gson.annotations.SerializedName

data class DiscountCodeEntity(@SerializedName("data") val data: DataDiscountCodeEntity?) : ResponseEntity()
