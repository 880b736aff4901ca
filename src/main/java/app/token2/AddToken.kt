/*
 * Holds an error flag and a numeric code, both nullable, with no other fields.
 */
package app.token2

data class AddToken(
    val error: Boolean?,
    val code: Int?
)
