package app.model2

/**
 * value is nullable and cannot be reassigned after construction.
 */
class Token2(
    val value: String?
)
