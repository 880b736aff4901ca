package co.garriren.city.data.api.datasource.rewards.discount

import app.response.DiscountResponseEntity
import zx.o_2

/**
 * Two variants of one list request; the location variant adds lat and lng.
 */
interface DiscountFeedDataSource {

    fun fetchDiscountList(token: String, lang: String, xRequest: String): o_2<DiscountResponseEntity>

    fun fetchDiscountListByLocation(token: String, lang: String, lat: String, lng: String, xRequest: String): o_2<DiscountResponseEntity>

}
