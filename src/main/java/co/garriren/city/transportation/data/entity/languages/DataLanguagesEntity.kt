/*
 * Holds the nested "file" object of a Gson-parsed languages response.
 */
package co.garriren.city.transportation.data.entity.languages

import com.google.gson.annotations.SerializedName

data class DataLanguagesEntity(@SerializedName("file")
                               var file: FileStringEntity?)
