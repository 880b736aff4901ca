/*
 * Declares the gift list fetch, which takes a token, a language and a request header value.
 */
package co.garriren.city.data.api.datasource.rewards.gift

import app.response.GiftResponseEntity
import io.reactivex.Single

interface GiftFeedDataSource {

    fun fetchGiftList(token: String, lang: String, xRequest: String): Single<GiftResponseEntity>

}
