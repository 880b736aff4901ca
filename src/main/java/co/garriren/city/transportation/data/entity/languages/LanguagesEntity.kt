/*
 * Top-level Gson model for the languages response, adding a "data" field to whatever
 * ResponseEntity declares.
 */
package co.garriren.city.transportation.data.entity.languages

import co.garriren.city.transportation.data.entity.ResponseEntity

import com.google.gson.annotations.SerializedName

data class LanguagesEntity(@SerializedName("data")
                           var data: DataLanguagesEntity?) : ResponseEntity()
