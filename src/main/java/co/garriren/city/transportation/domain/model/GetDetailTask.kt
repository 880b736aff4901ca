/*
 * Response subtype whose mutable, nullable data holds a DataTaskDetail payload.
 */
package co.garriren.city.transportation.domain.model

data class GetDetailTask(var data: DataTaskDetail?) : Response()
