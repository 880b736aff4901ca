/*
 * Callback contract with one method taking a String and one taking nothing.
 */
package app.listeners

interface MessageListener {
    fun onMessage(s: String)
    fun onDone()
}
