/*
 * Holds one gift entry, where every field is nullable except scopes, a non-null list of strings,
 * and amounts are kept as strings.
 */
package app.gift

data class GiftModel(
    val amount: String?,
    val currency: String?,
    val startsAt: String?,
    val expiresAt: String?,
    val createdAt: String?,
    val remainedAmount: String?,
    val title: String?,
    val allScope: Boolean?,
    val scopes: List<String>,
    val status: String?,
    val maxScanPerUser: String?,
)
