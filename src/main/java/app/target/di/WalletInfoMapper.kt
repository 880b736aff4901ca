package app.target.di

import api.model.WalletInfoResponse
import wallet.WalletData
import wallet.WalletInfo

/** api/walletInfo's answer → the card's state: the exchanged total is the balance shown. */
class WalletInfoMapper {
    fun toWalletInfo(response: WalletInfoResponse): WalletInfo =
        WalletInfo(response.error, response.data?.let { WalletData(it.exchanged) })
}
