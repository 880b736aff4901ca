package callbacks2

import co.garriren.city.wallet.presentation.model.TransactionView

/**
 * Single-method callback that hands over the chosen TransactionView.
 */
fun interface TransactionListener {
    fun onTransactionSelected(transaction: TransactionView)
}
