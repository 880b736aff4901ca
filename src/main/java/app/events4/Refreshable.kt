/*
 * Single-method contract: implementers perform a refresh when refresh() is called.
 */
package app.events4

interface Refreshable {
    fun refresh()
}
