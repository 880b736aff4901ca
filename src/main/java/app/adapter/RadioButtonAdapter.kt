/*
 * Single-choice list: each ChoiceItem's checked flag drives its row. A tap rewrites the flags on
 * the caller's ChoiceItem objects so that only the tapped row stays checked, rebinds every row and
 * reports the position.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ids.WalletLayoutIds
import choice.ChoiceItem
import co.garriren.city.wallet.presentation.ui.component.radiobuttonitem.RadioButtonItem

/**
 * One filter's choices (RadioButtonItem rows), the checked one marked; a tap checks that row
 * alone and hands its position on.
 */
class RadioButtonAdapter(
    private val items: List<ChoiceItem>,
    private val onItemClick: (position: Int) -> Unit,
) : RecyclerView.Adapter<RadioButtonAdapter.ChoiceHolder>() {

    /**
     * The inflated layout root is cast to RadioButtonItem, so it has to be one.
     */
    class ChoiceHolder(val item: RadioButtonItem) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoiceHolder =
        ChoiceHolder(LayoutInflater.from(parent.context).inflate(WalletLayoutIds.radioButtonItem, parent, false) as RadioButtonItem)

    override fun onBindViewHolder(holder: ChoiceHolder, position: Int) {
        val choice = items[position]
        val button = holder.item.viewBinding.radioButton
        button.text = choice.item
        button.isChecked = choice.checked
        /**
         * Both the inner button and the item's own checked state are set from the same flag.
         */
        holder.item.setOnCheckedButton(choice.checked)
        val pick = { _: android.view.View ->
            val at = holder.bindingAdapterPosition
            items.forEachIndexed { i, c -> c.checked = i == at }
            notifyDataSetChanged()
            onItemClick(at)
        }
        /**
         * One handler for the row and the button, so a tap on either selects.
         */
        holder.item.setOnClickListener(pick)
        button.setOnClickListener(pick)
    }

    override fun getItemCount(): Int = items.size
}
