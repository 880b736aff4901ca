/*
 * The logout payload, holding only an optional message string.
 */
package api.model

data class Logout(
    val message: String?
)
