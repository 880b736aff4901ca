/*
 * Read-only record with one nullable Double named accept, compared by value.
 */
package co.garriren.city.transportation.domain.model

data class Gift(val accept: Double?)
