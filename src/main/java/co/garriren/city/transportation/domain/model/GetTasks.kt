/*
 * Response subtype holding a mutable, nullable DataTasks payload in data.
 */
package co.garriren.city.transportation.domain.model

data class GetTasks(var `data`: DataTasks?) : Response()
