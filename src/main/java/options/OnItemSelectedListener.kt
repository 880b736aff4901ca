/*
 * Callback receiving the index of the option a user picked.
 */
package options

interface OnItemSelectedListener {
    fun onOptionSelected(position: Int)
}
