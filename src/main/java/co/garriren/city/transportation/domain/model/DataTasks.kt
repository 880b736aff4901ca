/*
 * Pairs a task list with paging data; both may be null and can be reassigned.
 */
package co.garriren.city.transportation.domain.model

data class DataTasks(
    var tasks: List<Tasks>?,
    var paginate: Paginate?,
)
