/*
 * Immutable wrapper holding a single non-null avatar path string.
 */
package app.model2

class AvatarHolder(
    val avatarPath: String
)
