/*
 * Holds a key, a label, and a checked flag that can change and starts unchecked.
 */
package choice

class ChoiceItem(
    val key: String,
    val item: String,
    var checked: Boolean = false
)
