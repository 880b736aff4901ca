/*
 * Nullable attempt details: count, message, timestamps and block time.
 */
package app.request

data class AttemptModel(
    val count: Int?,
    val message: String?,
    val timestamps: Long?,
    val blockTime: Int?,
)
