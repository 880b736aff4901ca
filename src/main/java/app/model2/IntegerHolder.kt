/*
 * Mutable wrapper around a nullable Int that can be reassigned or cleared to null.
 */
package app.model2

class IntegerHolder(
    var value: Int?
)
