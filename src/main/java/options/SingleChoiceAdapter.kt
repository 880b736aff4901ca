/*
 * RecyclerView adapter that shows strings as radio rows with at most one checked. A click or
 * selectItem stores the new index, refreshes the old and new rows, and then keeps the new index as
 * previousPosition for the next change. Only clicks notify the listener.
 */
package options

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.garriren.kubase.lib.view.component.RadioButtonWithTextItemView
import app.options.R

class SingleChoiceAdapter(listItems: List<String>) : RecyclerView.Adapter<SingleChoiceAdapter.RadioViewHolder>() {

    private var items: List<String> = listItems
    /**
     * Both indexes start at NO_POSITION, so no row is checked until a click or a selectItem call.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    private var previousPosition = RecyclerView.NO_POSITION
    private var listener: OnItemSelectedListener? = null

    class RadioViewHolder(val radioButton: RadioButtonWithTextItemView) :
        RecyclerView.ViewHolder(radioButton)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RadioViewHolder, position: Int) {
        holder.radioButton.setTitle(items[holder.adapterPosition])
        // The checked state is set on every bind, so a recycled view drops the check it had for
        // another row.
        holder.radioButton.setSelectRadioButton(holder.adapterPosition == selectedPosition)
        holder.radioButton.setOnClickListener {
            this@SingleChoiceAdapter.selectedPosition = holder.adapterPosition
            // Example: moving from row 0 to row 2 refreshes rows 0 and 2, and previousPosition
            // then becomes 2.
            notifyItemChanged(this@SingleChoiceAdapter.previousPosition)
            notifyItemChanged(this@SingleChoiceAdapter.selectedPosition)
            this@SingleChoiceAdapter.previousPosition = this@SingleChoiceAdapter.selectedPosition
            listener?.onOptionSelected(this@SingleChoiceAdapter.previousPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.radio_button_with_text_item, parent, false)
        return RadioViewHolder(view as RadioButtonWithTextItemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: List<String>) {
        // The selection index is not reset, so it now points at the same position in the new list.
        items = list
        notifyDataSetChanged()
    }

    fun setItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    fun selectItem(position: Int) {
        when {
            ((position >= 0) && (position < items.size)) -> {
                selectedPosition = position
                notifyItemChanged(previousPosition)
                notifyItemChanged(selectedPosition)
                previousPosition = selectedPosition
            }
        }
    }
}
