package api.model

/**
 * value and expireAt are Int, unlike Step's String max and value.
 */
data class Discount(
    val code: String?,
    val value: Int?,
    val type: String?,
    val expireAt: Int?,
    val currency: String?,
    val status: String?,
    val title: String?,
    val discountType: String?,
    val steps: List<Step>?
) {
    /**
     * Logs as "Discount(...)"; steps print through Step's toString.
     */
    override fun toString(): String =
        "Discount(code=$code, value=$value, type=$type, expireAt=$expireAt, currency=$currency, " +
            "status=$status, title=$title, discountType=$discountType, steps=$steps)"
}
