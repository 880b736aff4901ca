package callbacks2

import co.garriren.city.wallet.presentation.model.TransactionView

/**
 * Only onTransactionAction and onItemMoved carry data; the other callbacks are bare signals.
 */
interface TransactionActionListener {
    fun onTransactionAction(transaction: TransactionView)
    fun onRefresh()
    fun onExpand()
    fun onCollapse()
    fun onClose()
    fun onShare()
    fun onCopy()
    fun onItemMoved(position: Int)
}
