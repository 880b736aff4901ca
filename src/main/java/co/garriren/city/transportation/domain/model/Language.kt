/*
 * One language entry: id, title, locale and direction, all nullable and defaulting to null.
 */
package co.garriren.city.transportation.domain.model

data class Language (var id: Int?=null,
                     var title: String?=null,
                     var locale: String?=null,
                     var direction: String? = null)
