/*
 * Holds one mutable flag that starts false unless the constructor sets it.
 */
package app.factory3

class Toggle(
    var enabled: Boolean = false
)
