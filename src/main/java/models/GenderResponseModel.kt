/*
 * Gender response that adds its data to the message, code and error fields it inherits from
 * ResponseBase.
 */
package models

import com.google.gson.annotations.SerializedName

data class GenderResponseModel(@SerializedName("data") val data: GenderItemsModel?) : ResponseBase()
