/*
 * Lists contacts for sending money: nulls are dropped from both lists once, at construction, and
 * the rows and the permission flag never change for this adapter. Every adapter position maps to
 * rows by subtracting one while the permission row shows.
 */
package app.sendbalance.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import binding.ContactsItemViewBinding
import co.garriren.city.R
import co.garriren.city.wallet.presentation.model.ContactView
import co.garriren.city.wallet.presentation.ui.sendbalance.view.item.ContactsItemView

/**
 * The send screen's contact list: first the contacts of recent transactions, then the device's
 * contacts; while contacts may not be read (and not searching), a first row asks for the
 * permission. A tap hands back the contact's wallet account number (true) or, for contacts with
 * none, the phone number (false).
 */
class ContactsAdapter(
    recentContacts: List<ContactView?>?,
    contacts: List<ContactView?>?,
    private val baseUrl: String,
    searching: Boolean,
    permission: Boolean,
    private val onSelected: (String, Boolean) -> Unit,
    private val onPermissionClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is fixed at construction, so a change in permission or search state needs a new
     * adapter.
     */
    private val showPermissionRow = !permission && !searching
    /**
     * Recent contacts come first, and nothing removes duplicates, so a contact in both lists
     * appears twice.
     */
    private val rows: List<ContactView> = (recentContacts.orEmpty() + contacts.orEmpty()).filterNotNull()

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * For example, three contacts without permission give 4 items, with position 0 as the
     * permission row.
     */
    override fun getItemCount() = rows.size + if (showPermissionRow) 1 else 0

    override fun getItemViewType(position: Int) = if (showPermissionRow && position == 0) PERMISSION else CONTACT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == PERMISSION) R.layout.money_request_permission_item else R.layout.money_contacts_item
        return Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == PERMISSION) {
            holder.itemView.setOnClickListener { onPermissionClick() }
            return
        }
        // With the permission row, position 1 reads rows[0]; without it, the positions map
        // directly.
        val contact = rows[position - if (showPermissionRow) 1 else 0]
        val binding = ContactsItemViewBinding.bind(holder.itemView)
        val account = contact.accountNumber.orEmpty()
        // A blank or null name falls back to the phone, which may itself be null and leave the
        // title empty.
        binding.title.text = contact.name?.takeIf { it.isNotBlank() } ?: contact.phone
        binding.subtitle.text = if (account.isNotEmpty()) account else contact.phone
        // The last item hides its divider, and INVISIBLE keeps the row height unchanged.
        binding.divider.visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
        // The root of money_contacts_item must be a ContactsItemView, or this cast throws. Rows
        // without an avatar clear the Glide request and the drawable, so a recycled row does not
        // show the previous contact's image.
        if (!contact.avatar.isNullOrEmpty()) (holder.itemView as ContactsItemView).setSrcImage(baseUrl + contact.avatar)
        else { Glide.with(holder.itemView.context).clear(binding.icon); binding.icon.setImageDrawable(null) }
        holder.itemView.setOnClickListener {
            if (account.isNotEmpty()) onSelected(account, true) else onSelected(contact.phone.orEmpty(), false)
        }
    }

    private companion object {
        /**
         * These values only tell the two row types apart, and the ids that onCreateViewHolder
         * inflates depend on them.
         */
        const val PERMISSION = 1
        const val CONTACT = 2
    }
}
