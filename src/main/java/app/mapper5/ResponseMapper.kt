/*
 * Converts a possibly null API GenderResponse into a GenderResponseModel. It works from the
 * response down to its item list and then to each Gender. Only mapErrorResponse is public, and the
 * private helpers pass nulls through at every level.
 */
package app.mapper5

import api.model.Gender
import api.model.GenderItems
import api.model.GenderResponse
import models.GenderItemsModel
import models.GenderModel
import models.GenderResponseModel

class ResponseMapper {
    private fun mapResponse(response: GenderItems?): GenderItemsModel? {

        if (response == null) {

            return null

        }

        else {

            return GenderItemsModel(items = mapItems(response.items))

        }

    }

    private fun mapItems(list: List<Gender?>?): List<GenderModel>? {

        if (list == null) {

            return null
        }

        // Null entries are dropped rather than mapped, so a list of three with one null gives two
        // GenderModel items in their original order.
        return list.mapNotNull { item -> item?.let { mapItem(it) } }

    }

    private fun mapItem(item: Gender): GenderModel {

        return GenderModel(id = item.id, name = item.name)

    }

    fun mapErrorResponse(response: GenderResponse?): GenderResponseModel {

        // A null response still yields a model with null data, and error, message and code are
        // left at the model's own defaults.
        if (response == null) {

            return GenderResponseModel(data = mapResponse(response = null))

        }

        else {

            val data: GenderItemsModel? = mapResponse(response = response.data)

            val responseModel = GenderResponseModel(data = data)

            responseModel.error = response.error

            responseModel.message = response.message

            responseModel.code = response.code

            return responseModel

        }

    }
}
