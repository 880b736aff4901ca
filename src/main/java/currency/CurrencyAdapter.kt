/*
 * Binds a list of currencies to RecyclerView rows and tracks one selected currency, drawing a row
 * as current when its iso matches. A tap or setBaseCurrency moves the selection: the new row is
 * marked, and the old selectedPosition is redrawn so that it loses the mark. Only a tap tells the
 * listener.
 */
package currency

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.WalletLayoutIds
import co.garriren.city.wallet.presentation.model.CurrencyView
import co.garriren.city.wallet.presentation.ui.newaccount.view.item.CurrencyItemView

class CurrencyAdapter(
    private val currencies: MutableList<CurrencyView>?
) : RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>() {

    private var selectedCurrency = CurrencyView()
    private var selectedPosition = 0

    private var listener: OnCurrencySelectedListener? = null

    fun clear() {
        if (currencies != null) {
            // Clears the list the caller passed in, not a copy, and leaves the selection fields as
            // they were.
            this.currencies.clear()
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = currencies?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(WalletLayoutIds.currencyItem, parent, false)
        return CurrencyViewHolder(view)
    }

    override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 for a null list, so no row is bound then.
        holder.currencyItemView.setData(currencies!![position])
        holder.currencyItemView.setCurrentCurrency(currencies[position].iso == selectedCurrency.iso)
        holder.currencyItemView.setOnClickListener {
            selectedCurrency = currencies[position]
            holder.currencyItemView.setCurrentCurrency(true)
            // Redraws the old selected row so it rebinds without the current mark, since its iso
            // no longer matches.
            notifyItemChanged(selectedPosition)
            selectedPosition = holder.adapterPosition
            listener?.onCurrencySelected(selectedCurrency)
        }
    }

    /**
     * The previous and the matching rows are redrawn; if no iso matches, selectedCurrency still
     * changes but selectedPosition keeps its old value.
     */
    fun setBaseCurrency(baseCurrency: CurrencyView) {
        if (currencies == null) return
        this.selectedCurrency = baseCurrency
        for (i in currencies.indices) {
            if (currencies[i].iso == selectedCurrency.iso) {
                notifyItemChanged(selectedPosition)
                selectedPosition = i
                notifyItemChanged(i)
                break
            }
        }
    }

    class CurrencyViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The inflated currencyItem layout must have a CurrencyItemView root, or this cast throws
         * ClassCastException.
         */
        val currencyItemView = view as CurrencyItemView
    }

    fun setListener(listener: OnCurrencySelectedListener?) {
        this.listener = listener
    }

    interface OnCurrencySelectedListener {
        fun onCurrencySelected(currencyView: CurrencyView)
    }

}
