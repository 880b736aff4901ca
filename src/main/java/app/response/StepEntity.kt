/*
 * Holds one discount step. max and value arrive as strings and need parsing, and used is null when
 * its key is absent.
 */
package app.response

import com.google.gson.annotations.SerializedName

data class StepEntity(
    @SerializedName("step") val step: Int?,
    @SerializedName("max") val max: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("used") val used: Boolean?
) {
    /**
     * Logs show the name StepEntity.
     */
    override fun toString(): String =
        "StepEntity(step=$step, max=$max, value=$value, used=$used)"
}
