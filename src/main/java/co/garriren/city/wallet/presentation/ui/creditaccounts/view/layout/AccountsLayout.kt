/*
 * A pull-to-refresh view that shows a horizontally paged list of credit accounts above a card of
 * action buttons, and tracks which account is selected. onFinishInflate binds and styles the
 * layout once; setAccounts then installs a new adapter and a scroll listener that selects the
 * account snapped into view when scrolling stops. refreshSelection turns the selected account into
 * the capability flags and into the visibility of the action rows, the debtor message and the
 * blocked panel. Button clicks pass the selected account and one of those flags to the registered
 * CreditAccountCallbacks. setAccountsListener and setAccounts both use viewBinding, so they must
 * run after inflation.
 */
package co.garriren.city.wallet.presentation.ui.creditaccounts.view.layout

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import ui.CreditAccountsAdapter
import binding.CreditAccountsBinding
import androidx.core.content.ContextCompat
import creditaccounts.CreditAccountCallbacks
import app.resources.ids.AttrRes
import app.resources.ids.Drawables
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import app.locale.ThemeManager

import co.garriren.city.wallet.presentation.base.utils.PaymentMethod
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.model.CreditAccountView
import co.garriren.core.theme.data.`object`.Theme

/**
 * Has the two-argument constructor used for XML inflation; viewBinding exists only after
 * onFinishInflate, so any public method that touches it fails before then.
 */
class AccountsLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    /**
     * The selected account, or null for no selection; refreshSelection shows null as visibility
     * state 2, which hides every action row.
     */
    private var creditAccount: CreditAccountView? = null

    /**
     * Assigned in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException,
     * as with any lateinit property.
     */
    private lateinit var viewBinding: CreditAccountsBinding

    private lateinit var theme: Theme

    /**
     * Replaced with a new instance on every setAccounts call.
     */
    private var adapter: CreditAccountsAdapter? = null
    private var accountsListener: CreditAccountCallbacks? = null

    /**
     * A shallow copy made by setAccounts: the list is new but its elements are the same objects,
     * so setCreditAccount's in-place edits change the original account objects.
     */
    private var accounts: List<CreditAccountView?>? = null
    /**
     * Created and attached only once, because attaching a second SnapHelper to a RecyclerView that
     * already has a fling listener throws IllegalStateException.
     */
    private var snapHelper: SnapHelper? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Kept so setAccounts can remove the previous listener before adding a new one; otherwise each
     * call would stack another listener on the list.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * When true and there is more than one item, the last item never becomes the selection.
     */
    private var compactList = false

    // Cached theme colors
    private var primaryTextColor = 0
    private var secondaryTextColor = 0
    private var buttonTintColor = 0
    private var buttonTextColor = 0
    /**
     * Despite their names, buttonWidth and buttonHeight hold colors from applyTheme and are used
     * as the two colors of four buttons' card backgrounds.
     */
    private var buttonWidth = 0
    private var buttonHeight = 0

    /**
     * Only refreshSelection sets these flags, and only for a selected, unblocked account; when the
     * account is blocked or nothing is selected they keep their previous values.
     */
    private var canSendToBank = false
    private var canSendByQr = false
    private var canIncreaseCredit = false
    /**
     * Public, but refreshSelection overwrites it the next time an unblocked account is selected.
     */
    var scannerEnabled = false
    var canSendBalance = false

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Binds to this view itself, because the layout's children are inflated into it.
        viewBinding = CreditAccountsBinding.bind(this)

        // Runs once per inflation; applyTheme comes last so it styles views that earlier steps
        // have already set up.
        initViews()
    }

    private fun initViews() {
        bringListToFront()
        applyCardPadding()
        bindButtonTitles()
        forceLtrLayout()
        applyTypefaces()
        applyTheme()
    }

    private fun bringListToFront() {
        // Raises the list in its parent's z-order so it draws above overlapping siblings.
        viewBinding.list.bringToFront()
    }

    private fun applyCardPadding() {
        // Card compat padding is turned on only below API 21.
        viewBinding.card.useCompatPadding = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
    }

    // --------------------------------- ACCOUNTS ---------------------------------- //

    fun setAccounts(
        accountsList: List<CreditAccountView?>?,
        compact: Boolean
    ) {
        compactList = compact

        // Titles are bound again on each call, not only at inflation.
        bindButtonTitles()

        // A null input stays null, and the code below then hides the card.
        accounts = if (accountsList == null) null else ArrayList(accountsList)
        // A new layout manager is made on each call; the scroll listener reads the field, so it
        // always uses the newest one.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        viewBinding.list.layoutManager = layoutManager
        // With no item animator, rebinding the adapter does not play change animations.
        viewBinding.list.itemAnimator = null
        // Starts at the first page, which matches the loaded[0] selection made below.
        viewBinding.list.layoutManager?.scrollToPosition(0)

        if (snapHelper == null) {
            val helper = PagerSnapHelper()
            snapHelper = helper
            helper.attachToRecyclerView(viewBinding.list)
        }

        // The adapter gets the original list and whatever listener is set now; setAccountsListener
        // does not pass a later listener to an adapter that already exists.
        adapter = CreditAccountsAdapter(accountsList, compact).also { it.setListener(accountsListener) }
        viewBinding.list.setAdapter(adapter)

        scrollListener?.let { viewBinding.list.removeOnScrollListener(it) }
        viewBinding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Selection is worked out only once scrolling has settled, not while dragging or
                // flinging.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return

                // Cleared before the lookups so that a stale account is not kept after the list
                // has moved.
                creditAccount = null

                // Select the account snapped into view once scrolling stops
                val helper = snapHelper ?: return
                val layout = layoutManager ?: return
                val view = helper.findSnapView(layout) ?: return

                val position = layout.getPosition(view)
                val all = accounts ?: return

                // Stops when the snapped position has no entry in the copied list.
                if (position >= all.size) return

                // Example: compact with 3 items, snapping to 0 or 1 selects that account, while
                // snapping to 2 (the last) leaves creditAccount null, so refreshSelection hides
                // the actions. Compact with 1 item selects nothing, and non-compact always selects
                // the snapped item.
                when {
                    compactList -> {
                        if (all.size > 1) {
                            if (position != all.size - 1) {
                                creditAccount = all[position]
                                refreshSelection()
                                // setCurrentCreditAccount is called only on a newly selected
                                // account, after the view has been refreshed.
                                creditAccount?.setCurrentCreditAccount()
                            } else if (position == all.size - 1) {
                                refreshSelection()
                            }
                        } else {
                            refreshSelection()
                        }
                    }

                    else -> {
                        creditAccount = all[position]
                        refreshSelection()
                        creditAccount?.setCurrentCreditAccount()
                    }
                }
            }
        }.also { scrollListener = it })

        // Copied to a local val so the null check smart-casts for the branches below.
        val loaded = accounts
        if (loaded != null) {
            try {
                when {
                    // An empty list makes loaded[0] throw, and the catch below hides the card. A
                    // first entry with no account number also hides the card and clears
                    // creditAccount.
                    loaded[0]?.accountNumber == null -> {
                        creditAccount = null
                        setCardVisibility(View.INVISIBLE, false)
                        refreshSelection()
                    }

                    compactList -> {
                        // In compact mode with a single item the card is shown but nothing is
                        // selected, so the actions stay hidden.
                        setCardVisibility(View.VISIBLE, true)
                        if (loaded.size > 1) {
                            creditAccount = loaded[0]
                            refreshSelection()
                        } else {
                            refreshSelection()
                        }
                    }

                    else -> {
                        setCardVisibility(View.VISIBLE, true)
                        if (loaded.size > 0) {
                            creditAccount = loaded[0]
                            refreshSelection()
                        } else {
                            refreshSelection()
                        }
                    }
                }
            } catch (e: Exception) {
                creditAccount = null
                setCardVisibility(View.INVISIBLE, false)
                refreshSelection()
            }
        } else {
            // A null list hides and disables the card; refreshSelection then applies whatever
            // creditAccount already holds.
            setCardVisibility(View.INVISIBLE, false)
            refreshSelection()
        }
    }

    /**
     * Finds list entries whose account number equals creditAccount2's, copies amount,
     * blockedAmount and title into them, rebuilds the list and scrolls back to that entry. Each
     * match causes a full rebuild, so with duplicate numbers the last match decides the final
     * selection.
     */
    fun setCreditAccount(creditAccount2: CreditAccountView?) {
        val loaded = accounts
        loaded?.forEachIndexed { index, account ->

            val accountNumber = account?.accountNumber
            // Entries with a null account number never match, even when creditAccount2's number is
            // also null.
            if (accountNumber != null && accountNumber == creditAccount2?.accountNumber) {

                loaded[index]?.apply {
                    amount = creditAccount2?.amount
                    blockedAmount = creditAccount2?.blockedAmount
                    title = creditAccount2?.title
                }

                // The rebuild selects index 0 again, so the lines after it restore the selection
                // at the matched index.
                setAccounts(loaded, compactList)
                viewBinding.list.layoutManager?.scrollToPosition(index)
                if (loaded[0]?.accountNumber != null) {
                    // Example: compact with 3 accounts and a match at index 2 gives null, because
                    // the last compact item is never selected; a match at index 1 selects
                    // loaded[1].
                    creditAccount = if (compactList && index == loaded.size - 1) null else loaded[index]
                    refreshSelection()
                }
            }
        }
    }

    /**
     * Wires the swipe gesture and all seven buttons to handlers that call the given listener; with
     * no selection or a null listener, a click does nothing.
     */
    fun setAccountsListener(listener: CreditAccountCallbacks?) {
        accountsListener = listener
        // The swipe only notifies the listener; the spinner keeps showing until
        // setSwipeRefreshing(false) is called.
        setOnRefreshListener { accountsListener?.onRefresh() }
        viewBinding.sendBalance.button.setOnClickListener { onBankTransferClick(it) }
        viewBinding.cashOut.button.setOnClickListener { onSendBalanceClick(it) }
        viewBinding.increaseBalance.button.setOnClickListener { onIncreaseCreditClick(it) }
        viewBinding.lastTransaction.button.setOnClickListener { onLastTransactionClick(it) }
        viewBinding.scanner.button.setOnClickListener { onCashOutClick(it) }
        viewBinding.chargeCardCreate.button.setOnClickListener { onChargeCardClick(it) }
        viewBinding.taxiFare.button.setOnClickListener { onTaxiFareClick(it) }
    }

    fun setSwipeRefreshing(refreshing: Boolean) {
        isRefreshing = refreshing
    }

    // ----------------------------- SELECTED ACCOUNT ------------------------------ //

    private fun refreshSelection() {

        when (true) {
            // A. Kartę wybrano
            (creditAccount != null) -> {

                // Czy zablokowana?
                val blocked = creditAccount?.status?.trim() == "blocked"

                when {

                    // 1. Karta nie jest zablokowana
                    !blocked -> {

                        // Ustawiam stan widoku
                        setVisibilityState(0)

                        // Czy debet?
                        val currentAmount = creditAccount?.amount
                        // A null amount makes the left side null, so isDebtor is true. Example:
                        // "-5.00" gives false, and then all three send flags are set to false.
                        val isDebtor = currentAmount?.substring(0, 1) != "-"

                        // Dostępne metody wysyłki salda
                        val methods = creditAccount?.getSendBalanceMethods()

                        when (true) {

                            // Można wysłać saldo
                            (creditAccount?.canSendBalance() == true && methods != null && isDebtor) -> {
                                // Each flag is true when the account's methods contain the name of
                                // the matching PaymentMethod constant, e.g. methods holding the
                                // garriren and bank names give canSendBalance and canSendToBank
                                // true and canSendByQr false.
                                canSendByQr = methods.contains(PaymentMethod.qr.name)
                                canSendBalance = methods.contains(PaymentMethod.garriren.name)
                                canSendToBank = methods.contains(PaymentMethod.bank.name)
                            }

                            // Nie można wysłać salda
                            else -> {
                                canSendByQr = false
                                canSendBalance = false
                                canSendToBank = false
                            }
                        }

                        // These two flags are set for any unblocked account, whatever its balance.
                        canIncreaseCredit = creditAccount?.canIncreaseCredit() == true
                        scannerEnabled = creditAccount?.isScannerEnabled() == true
                    }

                    // 2. Karta jest zablokowana
                    else -> setVisibilityState(1)
                }
            }

            // B. Nie wybrano karty
            else -> {
                // Ustawiam stan widoku
                setVisibilityState(2)
            }
        }
    }

    private fun setVisibilityState(state: Int) {

        // 0 means an unblocked account is selected, 1 a blocked one, and any other value hides the
        // actions, the debtor message and the blocked panel.
        when (state) {

            // 1. Wybrano kartę
            0 -> {

                // Czy saldo jest ujemne?
                val isDebit = creditAccount?.amount?.substring(0, 1) == "-"

                // Konfiguruję widoczność
                if (isDebit) viewBinding.debtorMessage.visibility =
                    View.VISIBLE else viewBinding.debtorMessage.visibility = View.GONE
                viewBinding.actionsTop.visibility = View.VISIBLE
                viewBinding.actionsBottom.visibility = View.VISIBLE
                viewBinding.blockedLayout.visibility = View.GONE
            }

            // 2. Wybrana karta jest zablokowana
            1 -> {
                viewBinding.debtorMessage.visibility = View.GONE
                viewBinding.actionsTop.visibility = View.GONE
                viewBinding.actionsBottom.visibility = View.GONE
                viewBinding.blockedLayout.visibility = View.VISIBLE
            }

            else -> {
                viewBinding.debtorMessage.visibility = View.GONE
                viewBinding.actionsTop.visibility = View.GONE
                viewBinding.actionsBottom.visibility = View.GONE
                viewBinding.blockedLayout.visibility = View.GONE
            }
        }
    }

    // ----------------------------- BUTTON CLICK --------------------------------- //

    private fun onBankTransferClick(v: View) {
        // Sends the selected account with canSendBalance; nothing happens when no account is
        // selected.
        creditAccount?.also { account -> accountsListener?.setAccountVisible(account, canSendBalance) }
    }

    private fun onSendBalanceClick(v: View) {
        creditAccount?.also { account -> accountsListener?.setAccountHidden(account, canSendToBank) }
    }

    private fun onIncreaseCreditClick(v: View) {
        creditAccount?.also { account -> accountsListener?.setAccountSelectedState(account, canIncreaseCredit) }
    }

    private fun onLastTransactionClick(v: View) {
        creditAccount?.also { account -> accountsListener?.onAccountLongClicked(account) }
    }

    private fun onCashOutClick(v: View) {
        // Sends the selected account with scannerEnabled, the same call and flag as the taxi fare
        // button.
        creditAccount?.also { account -> accountsListener?.setAccountEnabled(account, scannerEnabled) }
    }

    private fun onChargeCardClick(v: View) {
        creditAccount?.also { account -> accountsListener?.setAccountFavorite(account, canSendByQr) }
    }

    private fun onTaxiFareClick(v: View) {
        creditAccount?.also { account -> accountsListener?.setAccountEnabled(account, scannerEnabled) }
    }

    // ----------------------------- CARD ACTION BUTTONS ---------------------- //

    private fun bindButtonTitles() {
        // Called from initViews and again from every setAccounts.
        viewBinding.sendBalance.root.setTitle(Strings.send_balance)
        viewBinding.cashOut.root.setTitle(Strings.cash_out)
        viewBinding.increaseBalance.root.setTitle(Strings.increase_balance)
        viewBinding.lastTransaction.root.setTitle(Strings.last_transaction)
        viewBinding.scanner.root.setTitle(Strings.scanner)
        viewBinding.chargeCardCreate.root.setTitle(Strings.charge_card_create)
        viewBinding.taxiFare.root.setTitle(Strings.taxi_fare)
        viewBinding.blockedMessage.setText(Strings.blocked_account_message)
        viewBinding.debtorMessage.setText(Strings.debtor_account)
    }

    // ---------------------------------- STYLES --------------------------------- //

    private fun forceLtrLayout() {
        // Both button rows are forced left-to-right, so the buttons keep the same order under
        // right-to-left locales.
        val firstRow: LinearLayout = viewBinding.root.findViewById(ViewIds.firstButtonsRow)
        firstRow.layoutDirection = View.LAYOUT_DIRECTION_LTR
        val secondRow: LinearLayout = viewBinding.root.findViewById(ViewIds.secondButtonsRow)
        secondRow.layoutDirection = View.LAYOUT_DIRECTION_LTR
    }

    private fun applyTheme() {
        // The theme is read once per applyTheme call, and applyTheme runs only from initViews.
        theme = ThemeManager.getTheme()

        primaryTextColor = ContextCompat.getColor(context, AttrRes.sendBalanceColor)
        secondaryTextColor = ContextCompat.getColor(context, AttrRes.scannerColor)
        buttonTintColor = ContextCompat.getColor(context, AttrRes.increaseBalanceColor)
        buttonTextColor = ContextCompat.getColor(context, AttrRes.moduleTextColor)
        ContextCompat.getColor(context, AttrRes.moduleIconColor)
        ContextCompat.getColor(context, AttrRes.accentColor)
        ContextCompat.getColor(context, AttrRes.highlightColor)

        buttonWidth = ContextCompat.getColor(context, AttrRes.moduleStartColor)
        ContextCompat.getColor(context, AttrRes.shadowColor)

        ContextCompat.getColor(
            context,
            AttrRes.strokeColor
        )
        ContextCompat.getColor(
            context,
            AttrRes.disabledColor
        )
        ContextCompat.getColor(
            context,
            AttrRes.rippleColor
        )
        ContextCompat.getColor(
            context,
            AttrRes.dividerColor
        )
        ContextCompat.getColor(
            context,
            AttrRes.hintColor
        )

        buttonHeight = ContextCompat.getColor(context, AttrRes.moduleEndColor)

        viewBinding.sendBalance.root.setIcon(Drawables.icSendBalance)
        viewBinding.cashOut.root.setIcon(Drawables.icCashOut)
        viewBinding.increaseBalance.root.setIcon(Drawables.icIncreaseBalance)
        viewBinding.lastTransaction.root.setIcon(Drawables.icLastTransaction)
        viewBinding.scanner.root.setIcon(Drawables.icScanner)
        viewBinding.chargeCardCreate.root.setIcon(Drawables.icChargeCard)
        viewBinding.taxiFare.root.setIcon(Drawables.icTaxiFare)

        // Three buttons use one color for both background arguments, while the other four share
        // the two colors held in buttonWidth and buttonHeight.
        viewBinding.sendBalance.root.setCardBackground(primaryTextColor, primaryTextColor)
        viewBinding.scanner.root.setCardBackground(secondaryTextColor, secondaryTextColor)
        viewBinding.increaseBalance.root.setCardBackground(buttonTintColor, buttonTintColor)

        viewBinding.cashOut.root.setCardBackground(buttonWidth, buttonHeight)
        viewBinding.lastTransaction.root.setCardBackground(buttonWidth, buttonHeight)
        viewBinding.chargeCardCreate.root.setCardBackground(buttonWidth, buttonHeight)
        viewBinding.taxiFare.root.setCardBackground(buttonWidth, buttonHeight)

        viewBinding.sendBalance.root.setTextColor(primaryTextColor)
        viewBinding.scanner.root.setTextColor(secondaryTextColor)
        viewBinding.increaseBalance.root.setTextColor(buttonTintColor)

        viewBinding.cashOut.root.setTextColor(buttonTextColor)
        viewBinding.lastTransaction.root.setTextColor(buttonTextColor)
        viewBinding.chargeCardCreate.root.setTextColor(buttonTextColor)
        viewBinding.taxiFare.root.setTextColor(buttonTextColor)

        // Colors the refresh spinner from the theme rather than from the resolved resource colors.
        setProgressBackgroundColorSchemeColor(theme.color_background_primary_city)
        setColorSchemeColors(theme.color_tint_icon_on_primary_background_city)

        viewBinding.contentLayout.setBackgroundColor(theme.color_background_primary_city)

        viewBinding.card.setCardBackgroundColor(theme.color_background_primary_city)
        // Wraps the card's current background, read after setCardBackgroundColor, in a ripple from
        // UiUtils with the theme color and UiUtils.dp20.
        viewBinding.card.setBackground(
            UiUtils.createRippleBackground(
                theme.color_background_primary_city,
                viewBinding.card.background,
                UiUtils.dp20
            )
        )

        viewBinding.blockedMessage.setTextColor(theme.color_text_primary_city)
        // The debtor warning uses the theme's error color; the blocked message uses primary text.
        viewBinding.debtorMessage.setTextColor(theme.color_error)
    }

    private fun applyTypefaces() {
        viewBinding.blockedMessage.setTypeface(UiUtils.getTypeface(context))
        viewBinding.debtorMessage.setTypeface(UiUtils.getTypeface(context))
    }

    private fun setCardVisibility(visibility: Int, enable: Boolean) {
        // INVISIBLE keeps the card's layout space, unlike GONE; callers pair VISIBLE with enabled
        // and INVISIBLE with disabled.
        viewBinding.card.setVisibility(visibility)
        viewBinding.card.setEnabled(enable)
    }
}
