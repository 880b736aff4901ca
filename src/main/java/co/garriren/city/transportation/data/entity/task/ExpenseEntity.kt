/*
 * Gson model for one expense entry: tip, amount, type, description and a nested setting object.
 * Its properties are var, so callers can change them after parsing.
 */
package co.garriren.city.transportation.data.entity.task

import co.garriren.city.transportation.data.entity.SettingColorEntity

import com.google.gson.annotations.SerializedName

data class ExpenseEntity(
    @SerializedName("tip")
    var tip: Double?,
    @SerializedName("amount")
    var amount: Double?,
    @SerializedName("type")
    var type: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("setting")
    var setting: SettingColorEntity?
)
