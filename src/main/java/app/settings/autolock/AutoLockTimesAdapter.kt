/*
 * Binds a single-choice list of auto-lock times. Each row is a RadioButtonItem whose button shows
 * the item's text, and the button is checked only when its position equals
 * ItemSelection.selectedIndex. Clicking either the row or its inner radio button reports the
 * position through onItemClickListener. The adapter never changes selectedIndex, so the owner must
 * update the model and rebind to move the check.
 */
package app.settings.autolock

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.resources.ids.WalletLayoutIds
import app.resources.ids.ViewIds
import model.ItemSelection

import co.garriren.city.wallet.presentation.ui.component.radiobuttonitem.RadioButtonItem

import com.google.android.material.radiobutton.MaterialRadioButton

class AutoLockTimesAdapter(
    private val autoLockTimesModel: ItemSelection,
    private val onItemClickListener: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AutoLockViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The cast requires the inflated layout's root to be a RadioButtonItem, otherwise creating
         * the holder throws ClassCastException.
         */
        val item: RadioButtonItem = view as RadioButtonItem
    }

    private fun onRadioClick(position: Int, view: View) {
        onItemClickListener(position)
    }

    private fun onCheckClick(position: Int, view: View) {
        onItemClickListener(position)
    }

    override fun getItemCount(): Int {
        return autoLockTimesModel.items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this guard only protects the cast-based
        // access below.
        if (holder !is AutoLockViewHolder) return

        holder.item.viewBinding.radioButton.let {
            it as MaterialRadioButton
        }.text = autoLockTimesModel.items[position]

        holder.item.run {
            // Both the row and the button report the same position, so a tap anywhere on the row
            // has the same effect. The position is captured at bind time.
            setOnClickListener {
                onRadioClick(position, it)
            }
        }
        holder.item.viewBinding.radioButton.let {
            it as MaterialRadioButton
        }.setOnClickListener {
            onCheckClick(position, it)
        }
        holder.item.run {
            // Set on every bind because rows are recycled. A reused view would otherwise keep the
            // checked state of its earlier position.
            setOnCheckedButton(position == autoLockTimesModel.selectedIndex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return AutoLockViewHolder(LayoutInflater.from(parent.context)
            .inflate(WalletLayoutIds.radioButtonItem, parent, false))
    }

}
