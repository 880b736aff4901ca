/*
 * Declares a generic contract for objects that supply a text label.
 */
package app.label

interface LabelProvider<T> {
    fun getLabel(): String

}
