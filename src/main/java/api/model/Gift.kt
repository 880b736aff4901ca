/*
 * Holds one gift's amount, currency, dates, title, scopes, status and per-user scan limit, mostly
 * as nullable strings.
 */
package api.model

/**
 * Only scopes is non-nullable, so it must always be supplied as a list, and toString prints all
 * eleven properties in declaration order.
 */
data class Gift(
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
    val maxScanPerUser: String?
) {
    /**
     * Prints the name Gift, listing every property in declaration order.
     */
    override fun toString(): String =
        "Gift(amount=$amount, currency=$currency, startsAt=$startsAt, expiresAt=$expiresAt, createdAt=$createdAt" +
            ", remainedAmount=$remainedAmount, title=$title, allScope=$allScope, scopes=$scopes, status=$status" +
            ", maxScanPerUser=$maxScanPerUser)"
}
