/*
 * Reads the verification status, and starts a new verification for a currency and a list of
 * contacts.
 */
package app.remote

import co.garriren.city.wallet.domain.model.BaseWalletResponse

interface ProviderApi {

    suspend fun getVerificationStatus(): BaseWalletResponse

    suspend fun newVerification(currency: String, contacts: List<String>): BaseWalletResponse
}
