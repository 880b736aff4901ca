package co.garriren.city.wallet.domain.model

/**
 *  basic wallet api response
 */
data class BaseWalletResponse(
    var code: String? = null,
    var message: String? = null,
    var error: Boolean = false,
    var data: Data? = null
)
