/*
 * Bundles an option's numeric id, type, title and price; every field may be null and be
 * reassigned.
 */
package co.garriren.city.transportation.domain.model

data class Option(var id: Int?, var type: String?, var title: String?, var price: Double?)
