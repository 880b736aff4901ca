/*
 * Keeps its own mutable copy of the IBAN list and redraws rows as callers remove or replace
 * entries by position. Each bound row gets the current listener and a divider flag, plus click
 * handlers that report the row's position at tap time. removeItem also rebinds the rows below the
 * removed one and tells the listener once the list becomes empty.
 */
package app.wallet.bankaccount

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.garriren.city.wallet.presentation.model.InternationalBankAccountNumberView
import iban.ui.IbanItemView
import wallet.view.IbanListListener

/**
 * The user's IBANs in the IBAN sheet (IbanItemView rows). A row tap picks the IBAN (the row
 * reports it); the row's delete action goes to onIbanFavoriteChanged and its edit action to
 * onIbanDeleted, the handlers IbanSelectionSheet gives those jobs. The last row has no divider.
 */
class BankAccountListAdapter(list: List<InternationalBankAccountNumberView>) :
    RecyclerView.Adapter<BankAccountListAdapter.IbanHolder>() {

    /**
     * toMutableList copies the given list, so removals here do not reach the caller's list, and
     * the caller's later changes do not reach here.
     */
    private val items: MutableList<InternationalBankAccountNumberView> = list.toMutableList()
    private var listener: IbanListListener? = null

    class IbanHolder(val row: IbanItemView) : RecyclerView.ViewHolder(row)

    /**
     * Rebinds every row, since each row keeps the listener it was handed at bind time.
     */
    fun setListener(listener: IbanListListener?) {
        this.listener = listener
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun removeItem(position: Int) {
        // An out-of-range position is ignored rather than thrown.
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one have moved up by one, so they are rebound. The count is 0
        // when the last row was the one removed.
        notifyItemRangeChanged(position, items.size - position)
        // When the removed row was the last, the new last row is rebound to drop its divider. With
        // 3 items, removing position 2 leaves 2 and rebinds position 1, where 1 < 1 is false.
        if (position == items.size && position > 0) notifyItemChanged(position - 1)
        if (items.isEmpty()) listener?.onIbanListEmpty()
    }

    fun updateItem(position: Int, item: InternationalBankAccountNumberView) {
        if (position !in items.indices) return
        items[position] = item
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IbanHolder {
        val row = IbanItemView(parent.context)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return IbanHolder(row)
    }

    override fun onBindViewHolder(holder: IbanHolder, position: Int) {
        val item = items[position]
        holder.row.setData(item)
        holder.row.setListener(listener)
        holder.row.setDividerVisibility(position < items.size - 1)
        // bindingAdapterPosition is read at tap time, so it follows moves made since binding. For
        // a row already removed it is RecyclerView.NO_POSITION.
        holder.row.deleteAction.setOnClickListener { listener?.onIbanFavoriteChanged(item, holder.bindingAdapterPosition) }
        holder.row.editAction.setOnClickListener { listener?.onIbanDeleted(item, holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
