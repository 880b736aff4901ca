/*
 * Records the second throwable as suppressed on the first through Throwable.addSuppressed.
 */
package suppress

open class SuppressionStrategyImpl : bz.a_2() {
    override fun a(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }
}
