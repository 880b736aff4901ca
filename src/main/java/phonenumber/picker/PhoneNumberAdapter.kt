/*
 * Feeds a nullable list of phone number strings into a RecyclerView, one PhoneNumberItemView per
 * entry, and passes the tapped number to a BasePresenter through onAction.
 */
package phonenumber.picker

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback3.BasePresenter
import phonenumber.item.PhoneNumberItemView

class PhoneNumberAdapter(
    private var phoneNumbers: List<String>?
) : RecyclerView.Adapter<PhoneNumberAdapter.PhoneNumberViewHolder>() {

    private var listener: BasePresenter? = null

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return phoneNumbers?.size ?: 0
    }

    override fun onBindViewHolder(holder: PhoneNumberViewHolder, i: Int) {
        // Reads the holder's current position rather than the passed index. The click handler
        // reads it again at tap time, so the number it sends is whatever sits at that position
        // when tapped.
        holder.mSelectPhoneNumberItemView.setPhoneNumber(
            phoneNumbers?.get(holder.absoluteAdapterPosition)
        )

        holder.mSelectPhoneNumberItemView.applyTheme()

        holder.mSelectPhoneNumberItemView.setOnClickListener { view ->
            listener?.onAction(
                phoneNumbers?.get(holder.absoluteAdapterPosition)
            )
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): PhoneNumberViewHolder {
        return PhoneNumberViewHolder(PhoneNumberItemView(parent.getContext()))
    }

    class PhoneNumberViewHolder(val mSelectPhoneNumberItemView: PhoneNumberItemView) :
        RecyclerView.ViewHolder(mSelectPhoneNumberItemView)

    fun setListener(l: BasePresenter?) {
        listener = l
    }

    fun refresh() {
        notifyDataSetChanged()
    }

}
