/*
 * Wraps a single nullable Detail in a read-only property.
 */
package co.garriren.city.transportation.domain.model

data class DataServiceDetail(
    val detail: Detail?
)
