package app.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.transactions.TransactionRowView
import callbacks2.TransactionActionListener
import co.garriren.city.wallet.presentation.model.TransactionView

/**
 * The transaction history rows (TransactionRowView) over the list TransactionsView holds and
 * appends to; a tap on a row hands its transaction to the listener.
 */
class TransactionAdapter(private val items: MutableList<TransactionView>?) :
    RecyclerView.Adapter<TransactionAdapter.RowHolder>() {

    private var listener: TransactionActionListener? = null

    class RowHolder(val row: TransactionRowView) : RecyclerView.ViewHolder(row)

    fun setListener(listener: TransactionActionListener?) {
        this.listener = listener
    }

    /** Binds every row again (after a theme change). */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val row = TransactionRowView(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val transaction = items!![position]
        holder.row.setTransaction(transaction)
        holder.row.setOnClickListener { listener?.onTransactionAction(transaction) }
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
