/*
 * Read-only pair of a nullable string id and a nullable Actions value.
 */
package co.garriren.city.transportation.domain.model

data class Key(val id: String?, val actions: Actions?)
