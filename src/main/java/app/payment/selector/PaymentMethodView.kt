/*
 * Builds, in code, a bottom-sheet panel where the user picks a payment account and confirms it.
 * The constructor creates every child and gives each a generated id. It then wires them with one
 * ConstraintSet and colours them from ThemeManager. bindPaymentMethods later fills the cost
 * summary and adds one PaymentAccountItem per account to the scrollable list. Rows write the
 * user's pick back into this view's fields through the inner class, and the confirm button hands
 * those fields to listener.showAccountNumber.
 */
package app.payment.selector

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.widget.NestedScrollView
import app.locale.ThemeManager
import app.resource.ColorIds
import app.resource.DrawableIds
import app.trip.listener.ServiceTypeView
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.CostModel
import co.garriren.city.transportation.presentation.client.home.model.DataGetPaymentMethodsModel
import ids.ViewIds

class PaymentMethodView(context: Context) : ConstraintLayout(context) {
    var listener: ServiceTypeView? = null
    /**
     * Cost id whose total is passed to every account row. bindPaymentMethods stores it before any
     * row is built, because findSelectedTotal matches against it.
     */
    private var selectedCostId = 0
    private lateinit var loadingView: ShimmerPlaceholderView
    private var typeface: Typeface? = null
    private lateinit var topDivider: ImageView
    private lateinit var headerIcon: ImageView
    private lateinit var titleText: TextView
    private lateinit var summary: CostSummaryView
    private lateinit var scrollView: NestedScrollView
    private lateinit var accountList: LinearLayout
    /**
     * Every row added by bindPaymentMethods; onAccountSelected walks this list to uncheck the
     * other rows.
     */
    private val accountItems = ArrayList<AccountItemView>()

    /**
     * Account the user picked. It changes only in onAccountSelected, never from the
     * bindPaymentMethods parameter of the same name. It starts as an empty string, so confirming
     * before any pick sends an empty number.
     */
    private var selectedAccountNumber: String? = ""
    private var selectedAccountType: String? = ""
    private lateinit var confirmButton: Button

    init {
        typeface = UiUtils.getTypeface(context)
        // Height comes from UiUtils.getContentHeight rather than wrap content, which gives the
        // scroll view's zero height a fixed space to stretch into.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            UiUtils.getContentHeight(context)
        )
        accountItems.clear()
        layoutDirection = UiUtils.getLayoutDirection()

        // Every child must be added before applyConstraints runs, because ConstraintSet.clone
        // reads the current children and connect refers to their ids.
        initTopDivider(context)
        initHeaderIcon(context)
        initTitle(context)
        initConfirmButton(context)
        initSummary(context)
        initScrollView(context)
        initLoadingView(context)

        // Theming runs last because it sets colours and backgrounds on titleText and
        // confirmButton, which must already exist.
        applyConstraints()
        applyTheme()
    }

    private fun initLoadingView(context: Context) {
        // Placeholder shown until a non-null model is bound. It shares the scroll view's top edge
        // and is added after it, so it is drawn over the list area while loading.
        loadingView = ShimmerPlaceholderView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }

        addView(loadingView)
    }

    private fun initTitle(context: Context) {
        titleText = TextView(context).apply {
            id = ViewIds.generate()
            // Width 0 means match constraints, so the title's width comes from the constraints set
            // in applyConstraints.
            layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            this.typeface = this@PaymentMethodView.typeface
            text = Strings.choose_payType
        }
        addView(titleText)
    }

    private fun initHeaderIcon(context: Context) {
        headerIcon = ImageView(context).apply {
            id = ViewIds.generate()
            val size = UiUtils.dpToPx(32f)
            layoutParams = ConstraintLayout.LayoutParams(size, size)
            setBackgroundResource(DrawableIds.payment_header_icon)
        }
        addView(headerIcon)
    }

    private fun initConfirmButton(context: Context) {
        confirmButton = Button(context, null, ColorIds.button_style)
        confirmButton.id = ViewIds.generate()
        confirmButton.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(48f)
        )

        confirmButton.text = Strings.confirm_payment_method
        confirmButton.typeface = typeface
        confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        confirmButton.isAllCaps = false
        confirmButton.gravity = Gravity.CENTER
        // The listener gets the last picked account. A null number becomes an empty string, while
        // the type is passed on as it is, possibly empty.
        confirmButton.setOnClickListener {
            listener?.showAccountNumber(selectedAccountNumber ?: "", selectedAccountType)
        }

        addView(confirmButton)
    }

    private fun initSummary(context: Context) {
        summary = CostSummaryView(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }
        addView(summary)
    }

    private fun initTopDivider(context: Context) {
        topDivider = ImageView(context).apply {
            id = ViewIds.generate()
            layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(70f),
                UiUtils.dpToPx(2f)
            )
            setBackgroundResource(DrawableIds.sheet_handle)
        }
        addView(topDivider)
    }

    private fun initScrollView(context: Context) {
        scrollView = NestedScrollView(context).apply {
            id = ViewIds.generate()
            // Height 0 lets the scroll view stretch between the title's bottom and the summary's
            // top, so the account list fills whatever space the fixed rows leave.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                0
            )
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        // Vertical container that receives the account rows; it is the scroll view's only child.
        accountList = LinearLayout(context).apply {
            id = ViewIds.generate()
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            orientation = LinearLayout.VERTICAL
            layoutDirection = UiUtils.getLayoutDirection()
        }

        scrollView.addView(accountList)
        addView(scrollView)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the current children's layout params into the set, so every view created
        // in init is already known before connect is called.
        constraintSet.clone(this)

        topDivider.let { divider ->
            val id = divider.id

            // Top divider
            constraintSet.connect(
                id,
                TOP,
                PARENT_ID, TOP,
                UiUtils.dpToPx(8f)
            )
            // Pinning both horizontal sides to the parent centres the handle. The side flags come
            // from UiUtils, so the same calls serve either layout direction.
            constraintSet.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraintSet.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // Header Icon
        headerIcon.let { icon ->
            constraintSet.connect(
                icon.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            // The icon sits 16dp below the handle and 16dp in from the parent's side.
            topDivider.let {
                constraintSet.connect(
                    icon.id,
                    TOP,
                    it.id, BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }
        }

        // Title text
        titleText.let { text ->
            headerIcon.let { icon ->
                constraintSet.connect(
                    text.id,
                    UiUtils.getOppositeDirectionFlag(),
                    icon.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )

                // Matching the icon's top and bottom centres the title vertically on the 32dp
                // icon. Its start is 12dp past the icon's far edge.
                constraintSet.connect(
                    text.id,
                    TOP,
                    icon.id,
                    TOP
                )

                constraintSet.connect(
                    text.id,
                    BOTTOM,
                    icon.id,
                    BOTTOM
                )
            }
        }

        loadingView.let { view ->
            titleText.let {
                // The placeholder starts 20dp under the title, the same offset the scroll view
                // uses.
                constraintSet.connect(
                    view.id,
                    TOP,
                    it.id, BOTTOM,
                    UiUtils.dpToPx(20f)
                )
            }
        }

        // Vertical layout is built from the bottom up. The button sits 16dp above the parent's
        // bottom, the summary 20dp above the button, and the scroll view fills the rest up to the
        // title.
        confirmButton.let { button ->
            constraintSet.connect(
                button.id,
                BOTTOM,
                PARENT_ID, BOTTOM,
                UiUtils.dpToPx(16f)
            )

            constraintSet.connect(
                button.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            constraintSet.connect(
                button.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }

        // Summary
        summary.let { sum ->
            confirmButton.let {
                constraintSet.connect(
                    sum.id,
                    BOTTOM,
                    it.id, TOP,
                    UiUtils.dpToPx(20f)
                )
            }
            // Summary and scroll view both use 18dp side insets, so their edges line up. The
            // button uses 16dp.
            constraintSet.connect(
                sum.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )

            constraintSet.connect(
                sum.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // Scroll view
        scrollView.let { scroll ->
            titleText.let {
                constraintSet.connect(
                    scroll.id,
                    TOP,
                    it.id,
                    BOTTOM,
                    UiUtils.dpToPx(20f)
                )
            }

            // Anchoring the list's bottom to the summary's top means that when the summary is
            // GONE, the list extends toward the button instead.
            summary.let {
                constraintSet.connect(
                    scroll.id,
                    BOTTOM,
                    it.id, TOP,
                    UiUtils.dpToPx(20f)
                )
            }

            constraintSet.connect(
                scroll.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
            constraintSet.connect(
                scroll.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(18f)
            )
        }

        // applyTo writes the collected constraints onto the children; nothing set on constraintSet
        // has any effect before this call.
        constraintSet.applyTo(this)
    }

    /**
     * Linear scan that returns the total of the first cost whose id equals selectedCostId. A null
     * list, no match or a null total all give 0. Example: costs with ids 1 and 2, selectedCostId 2
     * and total 15.5 give 15.5f.
     */
    private fun findSelectedTotal(costs: List<CostModel>?): Float {
        if (costs != null) {
            for (model in costs) {
                if (model.id == selectedCostId) {
                    return model.total?.toFloat() ?: 0f
                }
            }
        }
        return 0f
    }

    fun bindPaymentMethods(
        model: DataGetPaymentMethodsModel?,
        summaryVisible: Boolean,
        selectedAccountNumber: String?,
        selectedCostId: Int,
        currencySymbol: String?,
        estimatedCost: Double
    ) {
        // Stored first, because findSelectedTotal is called once per row below and reads this
        // field.
        this.selectedCostId = selectedCostId

        // Summary section
        if (summaryVisible) {
            // When visible, the summary gets the costs, willPay, the selected cost id, the
            // estimate and the currency symbol. When hidden, it is GONE and takes no space.
            summary?.visibility = View.VISIBLE
            summary?.bindCosts(
                model?.costs,
                model?.willPay,
                selectedCostId,
                estimatedCost,
                currencySymbol
            )
        } else {
            summary?.visibility = View.GONE
        }

        // A null model or a null account list adds no rows.
        model?.accounts?.forEach { account ->
            val accountType = when {
                // The type comes from an exact string match on the account number: "0" gives cash,
                // "100" gives default, and any other value, including null, gives credit. The same
                // string is passed to the row's constructor and to bind.
                account.accountNumber == "0" -> "cash"
                account.accountNumber == "100" -> "default"
                else -> "credit"
            }

            val item = PaymentAccountItem(
                accountType,
                context
            ).apply {
                // A row starts checked only when a non-empty selection was passed and it equals
                // this account's number. For example, a selection of "100" checks only the row
                // numbered "100".
                val isSelected = selectedAccountNumber != "" && selectedAccountNumber == account!!.accountNumber
                bind(
                    account,
                    isSelected,
                    findSelectedTotal(model?.costs),
                    accountType
                )
            }

            // Kept in accountItems so a later pick in another row can uncheck this one.
            accountItems.add(item)
            accountList?.addView(item)
        }

        // Hide loading state
        model?.let {
            loadingView?.hide()
            loadingView?.visibility = View.GONE
        }
    }

    /**
     * Inner class so its callbacks can reach listener, the selection fields and accountItems of
     * the enclosing view.
     */
    private inner class PaymentAccountItem(type: String, context: Context) : AccountItemView(context, type) {
        override fun onCreditUnavailable() {
            // A credit row that reports it cannot be used is forwarded to the listener as a retry
            // request.
            listener?.showRetry()
        }

        /**
         * Records the pick, then unchecks every row whose account number differs. Rows sharing the
         * chosen number stay checked.
         */
        override fun onAccountSelected(accountNumber: String, accountType: String) {
            selectedAccountNumber = accountNumber
            selectedAccountType = accountType

            accountItems.forEach { item ->
                if (item.accountNumber != accountNumber) {
                    item.uncheckRadio()
                }
            }
        }
    }

    /**
     * Reads the current theme on each call, so it can be called again after a theme change. The
     * sheet gets 24 rounded top corners, and the button 12 on all corners.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            24,
            theme.color_background_primary,
            UiUtils.sideTop
        )

        titleText.setTextColor(theme.color_blue_gray_text)
        confirmButton.background = UiUtils.createRoundedShape(
            12,
            theme.color_general,
            UiUtils.sideAll
        )
        confirmButton.setTextColor(theme.color_text_on_primary)
    }
}
