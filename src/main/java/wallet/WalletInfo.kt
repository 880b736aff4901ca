package wallet

import api.model.Exchanged

/** The home/menu wallet card's state: error as the server answered, data null when it sent none. */
data class WalletInfo(val error: Boolean, val data: WalletData?)

/** The balance to show (amount and currency as the server sent them), null when none came. */
data class WalletData(val balance: Exchanged?)
