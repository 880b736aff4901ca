/*
 * Holds two mutable version counters, and each one starts at zero unless a value is passed in.
 */
package app.response

data class VersionsEntity(
    var uiVersion: Int = 0,
    var generalVersion: Int = 0

)
