/*
 * A single suspending call that changes the user's selected language by id.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface PinStatusApi {

    suspend fun changeUserSelectedLanguage(id: String?): BaseWalletResponse
}
