package co.garriren.city.data.api.datasource.rewards.gift

import app.response.GiftResponse
import zx.o_2

/**
 * Only the plain list fetch exists here; there is no location variant.
 */
interface GiftFeedDataSource {

    fun fetchGiftList(token: String, lang: String, xRequest: String): o_2<GiftResponse>

}
