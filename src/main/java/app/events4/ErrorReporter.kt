/*
 * Contract with two calls: report a nullable message, and reset.
 */
package app.events4

interface ErrorReporter {
    fun report(msg: String?)
    fun reset()
}
