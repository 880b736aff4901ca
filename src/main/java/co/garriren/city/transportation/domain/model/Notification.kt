/*
 * Read-only title and description pair; both default to null, so Notification() with no arguments
 * compiles.
 */
package co.garriren.city.transportation.domain.model

data class Notification (val title: String? =null, val description: String? =null)
