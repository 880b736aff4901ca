/*
 * Pagination block of a task list, read by Gson from camelCase keys, unlike the snake_case task
 * fields.
 */
package co.garriren.city.transportation.data.entity.taskslist

import com.google.gson.annotations.SerializedName

data class PaginateEntity(
    @SerializedName("page")
    var page: Int?,
    @SerializedName("nextPage")
    var nextPage: Int?,
    @SerializedName("itemsPerPage")
    var itemsPerPage: Int?,
    @SerializedName("totalItems")
    var totalItems: Int?
)
