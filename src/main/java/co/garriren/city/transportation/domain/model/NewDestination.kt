/*
 * Price, currency, route and address for a new destination; all read-only, nullable and defaulting
 * to null.
 */
package co.garriren.city.transportation.domain.model

data class NewDestination(val price: Float? =null,
                          val currency: String? =null,
                          val route: String? =null,
                          val address: String? =null)
