/*
 * Page number, next page, page size and total item count, all mutable and nullable.
 */
package app.task.model

data class PaginateModel(
    var page: Int?,
    var nextPage: Int?,
    var itemsPerPage: Int?,
    var totalItems: Int?
)
