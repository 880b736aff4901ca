/*
 * Builds the account info panel: once its XML children are inflated, it binds them, sets the
 * header title and the four action rows' text, sets the header typeface, and applies the current
 * theme's background and row icons. Callers then fill in data through showAccountNumber and
 * showExchangedBalance and wire clicks through setListener. All of these read viewBinding, so they
 * work only after onFinishInflate has run. Before that, the lateinit access throws.
 */
package co.garriren.city.wallet.presentation.ui.accountinfo.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import binding.AccountInfoBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.city.wallet.presentation.model.ExchangedView
import co.garriren.core.theme.data.`object`.Theme
import app.events3.Callback
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import app.locale.ThemeManager

/**
 * Uses the two-argument constructor that inflation from XML calls, so onFinishInflate is the first
 * point at which its children exist.
 */
class FragmentAccountInfoLayout(
    context: Context,
    attrs: AttributeSet?
): LinearLayout(
    context,
    attrs,
) {

    /**
     * Assigned only in onFinishInflate. Every other method here reads it, so calling them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: AccountInfoBinding

    /**
     * Resolved once in the initializer from UiUtils and reused by applyTypeface, so each inflation
     * resolves it only once.
     */
    private var typeface: Typeface

    init {
        typeface = UiUtils.getTypeface(getContext())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to follow super.onFinishInflate so the inflated child views are in place
        // before init reads them.
        viewBinding = AccountInfoBinding.bind(this)
        init()
    }

    /**
     * Runs texts, then typeface, then theme. Each step touches different properties of the bound
     * views, so none overwrites another.
     */
    private fun init() {
        bindTexts()
        applyTypeface()
        applyTheme()
    }

    private fun bindTexts() {
        viewBinding.header.root.setTitle(Strings.account_info)
        viewBinding.firstItem.title.setText(Strings.copy_account_number)
        viewBinding.secondItem.title.setText(Strings.edit_account)
        viewBinding.thirdItem.title.setText(Strings.share_account_number)
        viewBinding.fourthItem.title.setText(Strings.show_qr)
    }

    private fun applyTypeface() {
        viewBinding.header.titleView.setTypeface(typeface)
    }

    private fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        viewBinding.container.setBackground(
            UiUtils.createCornerShape(
                UiUtils.dp0,
                theme.color_background_primary_city,
                UiUtils.sideAll,
            )
        )
        viewBinding.firstItem.root.setIcon(
            Drawables.ic_copy
        )
        viewBinding.secondItem.root.setIcon(
            Drawables.ic_edit_account
        )
        viewBinding.thirdItem.root.setIcon(
            Drawables.ic_share
        )
        // Only the third row gets a colour filter here. The other rows keep whatever setIcon gives
        // them.
        viewBinding.thirdItem.icon.setColorFilter(theme.color_icon_city)
        viewBinding.fourthItem.root.setIcon(
            Drawables.ic_qr
        )
    }

    private fun onCopyAccountNumberClick(listener: Callback, view: View) {
        listener.onDestroy()
    }

    private fun onEditAccountClick(listener: Callback, view: View) {
        listener.onPause()
    }

    private fun onShareAccountNumberClick(listener: Callback, view: View) {
        listener.onStop()
    }

    private fun onShowQrClick(listener: Callback, view: View) {
        listener.onResume()
    }

    private fun onReceiveBalanceClick(listener: Callback, view: View) {
        listener.onStart()
    }

    /**
     * Fills the first row's subtitle with the account number and makes it visible. Nothing in this
     * class hides it again.
     */
    fun showAccountNumber(creditAccountView: CreditAccountView) {
        viewBinding.firstItem.subtitle.setText(
            creditAccountView.accountNumber
        )
        viewBinding.firstItem.subtitle.visibility = View.VISIBLE
    }

    /**
     * Reveals the detail row first, then passes the exchange data and account name to that row's
     * own showExchangedInfo to fill it.
     */
    fun showExchangedBalance(exchanged: ExchangedView, accountName: String) {
        viewBinding.detailRow.layout.visibility = View.VISIBLE
        viewBinding.detailRow.root.showExchangedInfo(
            exchanged,
            accountName,
        )
    }

    /**
     * Gives the four rows and the header back icon one click listener each. Each listener goes
     * through its own private handler to exactly one Callback method. Because a view holds a
     * single OnClickListener, calling this again replaces the earlier listeners.
     */
    fun setListener(receiveBalanceShareCopyQrListener: Callback) {
        viewBinding.secondItem.root.setOnClickListener { view ->
            onEditAccountClick(
                listener = receiveBalanceShareCopyQrListener,
                view = view,
            )
        }
        viewBinding.firstItem.root.setOnClickListener { view ->
            onCopyAccountNumberClick(
                listener = receiveBalanceShareCopyQrListener,
                view = view,
            )
        }
        viewBinding.fourthItem.root.setOnClickListener { view ->
            onShowQrClick(
                listener = receiveBalanceShareCopyQrListener,
                view = view,
            )
        }
        viewBinding.thirdItem.root.setOnClickListener { view ->
            onShareAccountNumberClick(
                listener = receiveBalanceShareCopyQrListener,
                view = view,
            )
        }
        viewBinding.header.backIcon.setOnClickListener { view ->
            onReceiveBalanceClick(
                listener = receiveBalanceShareCopyQrListener,
                view = view,
            )
        }
    }
}
