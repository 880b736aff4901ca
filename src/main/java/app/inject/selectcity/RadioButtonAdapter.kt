/*
 * One state, selectedPosition, decides which row is checked. A click changes it, rebinds the old
 * and the new row, and then reports the clicked city and its position.
 */
package app.inject.selectcity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.region.CityRegionDataResponseModel
import co.garriren.city.R
import co.garriren.kubase.lib.view.component.RadioButtonWithTextItemView
import listener.RouteCallback

/**
 * The city picker's rows (as the area picker's): one radio row a city, the clicked one reported
 * to the RouteCallback. A null list is treated as empty.
 */
class RadioButtonAdapter(private var items: List<CityRegionDataResponseModel>?) :
    RecyclerView.Adapter<RadioButtonAdapter.RadioButtonViewHolder>() {

    private var listener: RouteCallback? = null
    /**
     * Stays NO_POSITION until the first click, so no row starts checked. setItems does not reset
     * it, so the same index stays checked in a new list.
     */
    private var selectedPosition = RecyclerView.NO_POSITION
    /**
     * Holds the row checked before the latest click, so a click rebinds only that row and the new
     * one.
     */
    private var previousSelectedPosition = RecyclerView.NO_POSITION

    class RadioButtonViewHolder(val radioButton: RadioButtonWithTextItemView) :
        RecyclerView.ViewHolder(radioButton)

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RadioButtonViewHolder, position: Int) {
        items?.get(holder.adapterPosition)?.name?.let {
            holder.radioButton.setTitle(it)
        }

        // Every bind sets the check on or off, so a recycled row does not keep the check of the
        // row it last showed.
        holder.radioButton.setSelectRadioButton(holder.adapterPosition == selectedPosition)
        holder.radioButton.setOnClickListener { onItemClicked(holder) }
    }

    private fun onItemClicked(holder: RadioButtonViewHolder) {
        // For example, a click on row 3 after row 1 sets this to 3, rebinds rows 1 and 3, and
        // leaves previousSelectedPosition at 3.
        selectedPosition = holder.adapterPosition
        notifyItemChanged(previousSelectedPosition)
        notifyItemChanged(selectedPosition)
        previousSelectedPosition = selectedPosition

        // The item is null when the list is null.
        listener?.onRouteSelected(items?.get(holder.adapterPosition),selectedPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RadioButtonViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.general_radio_button_with_text_item_view, parent, false)
                as RadioButtonWithTextItemView
        return RadioButtonViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<CityRegionDataResponseModel>?) {
        items = list
        // Every row rebinds, because the new list may differ anywhere.
        notifyDataSetChanged()
    }

    fun setListener(listener: RouteCallback?) {
        this.listener = listener
    }

}
