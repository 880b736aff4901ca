/*
 * Shows GiftModel entries in a RecyclerView using GiftItemView rows inflated from gift_item_view.
 * A tapped row's gift is reported to the NavigationController through attachSink. setGifts swaps
 * in a new list and rebinds every row.
 */
package app.reward.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.events4.NavigationController
import app.gift.GiftModel
import co.garriren.city.R
import co.garriren.city.presentation.reward.view.item_view.GiftItemView

class GiftAdapter(
    private var gifts: MutableList<GiftModel>
) : RecyclerView.Adapter<GiftAdapter.GiftViewHolder>() {

    private var listener: NavigationController? = null

    /**
     * The listener is read when a row is tapped, so setting it later also applies to rows already
     * bound.
     */
    fun setListener(listener: NavigationController?) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setGifts(listGift: MutableList<GiftModel>) {
        this.gifts = listGift
        notifyDataSetChanged()
    }

    class GiftViewHolder(val giftView : GiftItemView) : RecyclerView.ViewHolder(giftView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_item_view, parent, false) as GiftItemView
        return GiftViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
        holder.giftView.setGift(gifts[holder.getBindingAdapterPosition()])
        holder.giftView.setOnClickListener {
            // Position is looked up at tap time because rows may move after binding; NO_POSITION
            // means the holder has no current adapter position, so the tap is ignored.
            val pos = holder.absoluteAdapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            listener?.attachSink(gifts[pos])

        }

    }

    override fun getItemCount(): Int {
        return gifts.size
    }
}
