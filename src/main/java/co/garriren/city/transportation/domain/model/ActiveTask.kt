/*
 * Wraps an optional DataActiveTask payload in a Response subtype, so data may be null.
 */
package co.garriren.city.transportation.domain.model

data class ActiveTask(val data: DataActiveTask?) : Response()
