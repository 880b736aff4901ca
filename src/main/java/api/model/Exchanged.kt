/*
 * An amount and its currency, both kept as nullable strings, with a toString that lists both.
 */
package api.model

data class Exchanged(
    val amount: String?,
    val currency: String?
) {
    override fun toString(): String = "Exchanged(amount=$amount, currency=$currency)"
}
