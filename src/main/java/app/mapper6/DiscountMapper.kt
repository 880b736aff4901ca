/*
 * Turns a DiscountResponse into the app.gift models by descending from the response to its data
 * section, then to the discount list and each discount's step list. mapDiscountResponse builds the
 * model from the mapped section, then copies error, message and code onto it. At every nested
 * level a null input yields null, and a list yields a new list with one model per item in the same
 * order. Scalar fields are copied without conversion, and the mapper keeps no state.
 */
package app.mapper6

import api.model.DiscountResponse
import api.model.DiscountValue
import api.model.Discount
import api.model.Step
import app.gift.DiscountModel
import app.gift.DiscountResponseModel
import app.gift.DiscountValueModel
import app.gift.StepModel

class DiscountMapper {

        /**
         * An empty list gives an empty list; only a null list gives null.
         */
        fun mapList(list: List<Discount>?): List<DiscountModel>? {
            if (list == null) return null
            val modelList = mutableListOf<DiscountModel>()
            for (item in list) {
                modelList.add(mapItem(item))
            }
            return modelList
        }

        fun mapDiscountResponse(discountResponse: DiscountResponse): DiscountResponseModel {
            val discountResponseModel = DiscountResponseModel(
                data = mapSection(discountResponse.data)
            )
            discountResponseModel.error = discountResponse.error
            discountResponseModel.message = discountResponse.message
            discountResponseModel.code = discountResponse.code
            return discountResponseModel
        }

        fun mapItem(item: Discount): DiscountModel {
            return DiscountModel(
                code = item.code,
                value = item.value,
                type = item.type,
                expireAt = item.expireAt,
                currency = item.currency,
                status = item.status,
                title = item.title,
                discountType = item.discountType,
                steps = mapSubList(item.steps)
            )
        }

        /**
         * A present section whose value list is null still yields a model, with value null.
         */
        fun mapSection(section: DiscountValue?): DiscountValueModel? {
            if (section == null) return null
            return DiscountValueModel(
                value = mapList(section.value)
            )
        }

        fun mapSubList(list: List<Step>?): List<StepModel>? {
            if (list == null) return null
            val modelList = mutableListOf<StepModel>()
            for (item in list) {
                modelList.add(mapSubItem(item))
            }
            return modelList
        }

        /**
         * Each field, used included, is copied unchanged; nothing checks it against max or step.
         */
        fun mapSubItem(item: Step): StepModel {
            return StepModel(
                max = item.max,
                step = item.step,
                value = item.value,
                used = item.used,
            )
        }
}
