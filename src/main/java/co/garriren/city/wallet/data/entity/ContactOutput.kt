/*
 * A name and phone pair that Gson maps to the keys name and phone.
 */
package co.garriren.city.wallet.data.entity

import com.google.gson.annotations.SerializedName

data class ContactOutput(
    @SerializedName("name") var name: String? = null,
    @SerializedName("phone") var phone: String? = null
)
