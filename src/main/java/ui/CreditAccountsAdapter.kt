/*
 * Renders CreditAccountView entries in a RecyclerView. When showAddButton is true, the last
 * position shows a NewAccountItem that calls listener.onRefresh instead of an account. The item
 * count equals the list size, so with 3 accounts, positions 0–1 show accounts and position 2 shows
 * the add row.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import creditaccounts.CreditAccountCallbacks
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.item.AccountItem
import co.garriren.city.wallet.presentation.ui.creditaccounts.view.item.NewAccountItem
import resources.LayoutIds

class CreditAccountsAdapter(
  creditAccounts: List<CreditAccountView?>?, private val showAddButton: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  /**
   * The cast keeps the given list object rather than making a new one. A null list gives an item
   * count of 0.
   */
  private val accounts = creditAccounts as MutableList<CreditAccountView>?
  private var listener: CreditAccountCallbacks? = null

  fun setListener(listener: CreditAccountCallbacks?) {
    this.listener = listener
  }

  override fun getItemCount(): Int {
    return accounts?.size ?: 0
  }

  override fun getItemViewType(position: Int): Int {
    // Reached only for positions below getItemCount, so accounts is non-null whenever this runs.
    return if (position == accounts!!.size - 1 && showAddButton) {
      ADD_NEW_TYPE
    } else {
      ACCOUNT_TYPE
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder, position: Int
  ) {
    if (holder is AccountViewHolder) {
      holder.accountItem.setListener(listener)
      // Passes the total list size along with the account at the holder's absolute position.
      holder.accountItem.bindAccount(accounts!![holder.absoluteAdapterPosition], accounts.size)
    } else if (holder is NewAccountViewHolder) {
      holder.newAccountItem.setSize(accounts!!.size)
      // listener is read at click time, so a listener set after binding still receives the click.
      holder.newAccountItem.setOnClickListener { v: View? ->
        if (listener != null) {
          listener!!.onRefresh()
        }
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup, viewType: Int
  ): RecyclerView.ViewHolder {
    // Any view type other than ACCOUNT_TYPE gets the new-account holder.
    return if (viewType == ACCOUNT_TYPE) {
      AccountViewHolder(
        LayoutInflater.from(parent.context).inflate(
          LayoutIds.mainItem, parent, false
        )
      )
    } else {
      NewAccountViewHolder(
        LayoutInflater.from(parent.context).inflate(
          LayoutIds.accountItem, parent, false
        )
      )
    }
  }

  class AccountViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val accountItem: AccountItem

    init {
      // The inflated root view has to be an AccountItem, otherwise the cast throws
      // ClassCastException.
      accountItem = view as AccountItem
    }
  }

  class NewAccountViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val newAccountItem: NewAccountItem

    init {
      newAccountItem = view as NewAccountItem
    }
  }

  companion object {
    private const val ACCOUNT_TYPE = -1
    private const val ADD_NEW_TYPE = -2
  }
}
