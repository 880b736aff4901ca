/*
 * Carries one nullable server string, compared by value as a data class.
 */
package co.garriren.city.transportation.domain.model

data class FileServer(val server: String?)
