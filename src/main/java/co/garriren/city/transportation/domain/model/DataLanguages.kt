/*
 * Wraps one nullable FileString in a var, so callers can replace it after construction.
 */
package co.garriren.city.transportation.domain.model

data class DataLanguages(
    var file: FileString?,
)
