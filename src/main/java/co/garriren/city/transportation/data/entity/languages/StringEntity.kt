/*
 * One string entry from a file's list, mapping its "key" to a "title"; both are nullable.
 */
package co.garriren.city.transportation.data.entity.languages

import com.google.gson.annotations.SerializedName

data class StringEntity(@SerializedName("title")
                           var title: String?,
                           @SerializedName("key")
                           var key: String?)
