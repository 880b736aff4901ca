/*
 * A wrapper whose value field carries a nullable list of gifts.
 */
package api.model

data class GiftValue(
    val value: List<Gift>?
)
