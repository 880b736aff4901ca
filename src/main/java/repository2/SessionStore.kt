/*
 * Saves credentials with an optional mobile and reads tokens by key as non-null strings.
 */
package repository2

interface SessionStore {
    fun saveCredentials(
        item: String,
        mobile: String?
    )

    fun readToken(key: String): String
}
