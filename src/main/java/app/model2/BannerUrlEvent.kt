/*
 * Carries one string value, which may be null at construction.
 */
package app.model2

class BannerUrlEvent(
    val value: String?
)
