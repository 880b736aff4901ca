/*
 * Holds a single non-null name string, fixed at construction.
 */
package app.model2

class NameHolder(
    val name: String
)
