/*
 * Two mutable version numbers, each set to zero when no value is passed.
 */
package api.model

data class Versions(
    var uiVersion: Int = 0,
    var generalVersion: Int = 0
)
