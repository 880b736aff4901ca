/*
 * Mutable pair of title and key strings, both nullable and replaceable.
 */
package co.garriren.city.transportation.domain.model

data class StringsLanguage(
        var title: String?,
        var key: String?
)
