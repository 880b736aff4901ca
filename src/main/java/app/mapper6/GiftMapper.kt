/*
 * Turns a GiftResponse into a GiftResponseModel. The data section becomes a GiftValueModel whose
 * list holds one GiftModel per Gift, in the same order, and error, message and code are set on the
 * result after it is built. A null section or list stays null rather than becoming empty. The
 * mapper keeps no state.
 */
package app.mapper6

import api.model.Gift
import api.model.GiftResponse
import api.model.GiftValue
import app.gift.GiftModel
import app.gift.GiftResponseModel
import app.gift.GiftValueModel

class GiftMapper {

    /**
     * Field-for-field copy: no value is validated, defaulted or converted, scopes and allScope
     * included.
     */
    fun mapGiftItem(item: Gift): GiftModel {
        return GiftModel(
            amount = item.amount,
            currency = item.currency,
            startsAt = item.startsAt,
            expiresAt = item.expiresAt,
            createdAt = item.createdAt,
            remainedAmount = item.remainedAmount,
            title = item.title,
            allScope = item.allScope,
            scopes = item.scopes,
            status = item.status,
            maxScanPerUser = item.maxScanPerUser
        )
    }

    /**
     * Returns null for a null list, otherwise one GiftModel per item in the same order.
     */
    fun mapGiftList(list: List<Gift>?): List<GiftModel>? {
        if (list == null) return null
        val modelList = mutableListOf<GiftModel>()
        for (item in list) {
            modelList.add(mapGiftItem(item))
        }
        return modelList
    }

    fun mapGiftSection(section: GiftValue?): GiftValueModel? {
        if (section == null) return null
        return GiftValueModel(
            value = mapGiftList(section.value)
        )
    }

    /**
     * The data section is mapped first, then the three status fields are assigned on the new
     * model.
     */
    fun mapGiftResponse(giftResponse: GiftResponse): GiftResponseModel {
        val giftResponseModel = GiftResponseModel(
            data = mapGiftSection(giftResponse.data)
        )
        giftResponseModel.error = giftResponse.error
        giftResponseModel.message = giftResponse.message
        giftResponseModel.code = giftResponse.code
        return giftResponseModel
    }

}
