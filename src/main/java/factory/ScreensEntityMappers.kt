/*
 * Turns the server-answer entities of many screens into api.model responses, one stateless mapper
 * class per answer. Each mapper builds its payload from entity.data field by field, then chains
 * withStatus so error, code and message come along. A null data gives a null payload, and most
 * nested null lists stay null too.
 */
package factory

import api.model.AreaRegionData
import api.model.AreaRegionResponse
import api.model.BaseResponse
import api.model.CityRegionData
import api.model.CityRegionResponse
import api.model.Discount
import api.model.DiscountResponse
import api.model.DiscountValue
import api.model.EmptyResponse
import api.model.Exchanged
import api.model.Gender
import api.model.GenderItems
import api.model.GenderResponse
import api.model.Gift
import api.model.GiftResponse
import api.model.GiftValue
import api.model.Logout
import api.model.LogoutResponse
import api.model.ScanGiftResponse
import api.model.ScanGiftValue
import api.model.SendTicketResponse
import api.model.Step
import api.model.WalletInfo
import api.model.WalletInfoResponse
import app.response.ApiResponse
import app.response.AreaRegionResponseEntity
import app.response.CityRegionResponseEntity
import app.response.DiscountResponseEntity
import app.response.GenderResponseEntity
import app.response.GiftResponseEntity
import app.response.LogoutResponseEntity
import app.response.ScanGiftResponseEntity
import app.response.SendTicketEntity
import app.response.WalletInfoResponseEntity

/** Copies the common status fields (error, code, message) of a server answer. */
internal fun <T : BaseResponse> T.withStatus(entity: ApiResponse): T = apply {
    // apply runs these assignments on the receiver and returns it, so each mapper can call
    // withStatus last on a freshly built response and return that same object.
    error = entity.error
    code = entity.code
    message = entity.message
}

class GiftEntityMapper {
    fun toGiftResponse(entity: GiftResponseEntity): GiftResponse =
        GiftResponse(entity.data?.let { value ->
            GiftValue(value.value?.map {
                // scopes is the only field here whose null becomes an empty list; a null value
                // list still gives a GiftValue holding null.
                Gift(it.amount, it.currency, it.startsAt, it.expiresAt, it.createdAt, it.remainedAmount, it.title,
                    it.allScope, it.scopes ?: emptyList(), it.status, it.maxScanPerUser)
            })
        }).withStatus(entity)
}

class DiscountEntityMapper {
    /**
     * A discount's steps keep their order and a null steps list stays null; for example, two step
     * entities give a Discount with two Steps, each copying step, max, value and used.
     */
    fun toDiscountResponse(entity: DiscountResponseEntity): DiscountResponse =
        DiscountResponse(entity.data?.let { value ->
            DiscountValue(value.value?.map { d ->
                Discount(d.code, d.value, d.type, d.expireAt, d.currency, d.status, d.title, d.discountType,
                    d.steps?.map { Step(it.step, it.max, it.value, it.used) })
            })
        }).withStatus(entity)
}

class ScanGiftEntityMapper {
    fun toScanGiftResponse(entity: ScanGiftResponseEntity): ScanGiftResponse =
        ScanGiftResponse(entity.data?.let { ScanGiftValue(it.qrType) }).withStatus(entity)
}

class SendTicketEntityDataMapper {
    /**
     * success comes from the entity's top level, not from a data object.
     */
    fun toSendTicketResponse(entity: SendTicketEntity): SendTicketResponse =
        SendTicketResponse(entity.success).withStatus(entity)
}

class InviteFriendEntityMapper {
    /**
     * app.response.EmptyResponse is written in full because api.model.EmptyResponse is imported
     * under the same simple name; the result carries only the status fields.
     */
    fun toEmptyResponse(entity: app.response.EmptyResponse): EmptyResponse = EmptyResponse().withStatus(entity)
}

class LogoutEntityMapper {
    fun toLogoutResponse(entity: LogoutResponseEntity): LogoutResponse =
        LogoutResponse(entity.data?.let { Logout(it.message) }).withStatus(entity)
}

class GenderEntityMapper {
    fun toGenderResponse(entity: GenderResponseEntity): GenderResponse =
        GenderResponse(entity.data?.let { items -> GenderItems(items.items?.map { Gender(it.id, it.name) }) }).withStatus(entity)
}

class AreasEntityMapper {
    fun toAreaRegionResponse(entity: AreaRegionResponseEntity): AreaRegionResponse =
        AreaRegionResponse(entity.data?.map { AreaRegionData(it.id, it.name) }).withStatus(entity)
}

class CityEntityMapper {
    fun toCityRegionResponse(entity: CityRegionResponseEntity): CityRegionResponse =
        CityRegionResponse(entity.data?.map { CityRegionData(it.id, it.name) }).withStatus(entity)
}

class WalletInfoEntityDataMapper {
    /**
     * If data is present but has no exchanged block, the result still holds a WalletInfo, with a
     * null Exchanged inside it.
     */
    fun toWalletInfoResponse(entity: WalletInfoResponseEntity): WalletInfoResponse =
        WalletInfoResponse(entity.data?.let { info -> WalletInfo(info.exchanged?.let { Exchanged(it.amount, it.currency) }) }).withStatus(entity)
}
