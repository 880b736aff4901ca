/*
 * Callback contract that hands a listener either a key/value result, where both may be null, or a
 * cancellation.
 */
package app.callbacks

interface ResultListener {
    fun onResult(key: String?, value: String?)

    fun onCancel()
}
