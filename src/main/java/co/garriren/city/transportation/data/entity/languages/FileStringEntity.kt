/*
 * Gson model pairing a "key" with a list of string entries, either of which is null when its JSON
 * key is absent.
 */
package co.garriren.city.transportation.data.entity.languages

import com.google.gson.annotations.SerializedName

data class FileStringEntity(@SerializedName("key")
                            val key: String?,
                            @SerializedName("strings")
                            val strings: List<StringEntity>?)
