/*
 * Holds a single non-null birthday string, fixed at construction.
 */
package app.model2

class BirthdayHolder(
    val birthday: String
)
