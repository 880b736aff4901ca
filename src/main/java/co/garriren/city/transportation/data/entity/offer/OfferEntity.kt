/*
 * Gson model of an offer: its display text, an integer value and a SettingColorEntity read from
 * the "setting" key.
 */
package co.garriren.city.transportation.data.entity.offer

import co.garriren.city.transportation.data.entity.SettingColorEntity
import com.google.gson.annotations.SerializedName

data class OfferEntity (@SerializedName("text") var text: String?,
                             @SerializedName("value") var value: Int?,
                             @SerializedName("setting") var setting: SettingColorEntity?)
