/*
 * Declares the wallet info fetch, which needs only a token and a request header value.
 */
package co.garriren.city.data.api.datasource.profile.card

import app.response.WalletInfoResponseEntity
import io.reactivex.Single

interface WalletInfoDataSource {

    fun fetchWalletInfo(token: String, xRequest: String): Single<WalletInfoResponseEntity>

}
