/*
 * A BaseResponse holding WalletInfo, so reading an amount passes through data, exchanged and
 * amount, each of them nullable.
 */
package api.model

data class WalletInfoResponse(val data: WalletInfo?) : BaseResponse()
