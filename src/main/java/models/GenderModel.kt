/*
 * Gson-mapped gender entry whose id is read from the JSON key _id.
 */
package models

import com.google.gson.annotations.SerializedName

data class GenderModel(@SerializedName("_id") val id: String?, @SerializedName("name") val name: String?)
