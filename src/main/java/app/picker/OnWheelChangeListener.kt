/*
 * Callback a wheel uses to report its newly selected index.
 */
package app.picker

interface OnWheelChangeListener {
    fun onValueChanged(index: Int)
}
