package app.result

/**
 * The type with only one value: the Unit object.
 */
object Unit {
    /**
     * Prints the same text as Kotlin's own Unit.
     */
    override fun toString() = "kotlin.Unit"
}
