/*
 * Carries page counters (current page, next page, items per page and total items), all nullable
 * integers.
 */
package co.garriren.city.transportation.domain.model

data class Paginate(
    var page: Int?,
    var nextPage: Int?,
    var itemsPerPage: Int?,
    var totalItems: Int?
)
