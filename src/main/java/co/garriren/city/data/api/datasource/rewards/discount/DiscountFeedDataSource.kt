/*
 * Declares two discount list fetches. The second takes latitude and longitude as strings, in
 * addition to the token, language and request header value.
 */
package co.garriren.city.data.api.datasource.rewards.discount

import app.response.DiscountResponseEntity
import io.reactivex.Single

interface DiscountFeedDataSource {

    fun fetchDiscountList(token: String, lang: String, xRequest: String): Single<DiscountResponseEntity>

    fun fetchDiscountListByLocation(token: String, lang: String, lat: String, lng: String, xRequest: String): Single<DiscountResponseEntity>

}
