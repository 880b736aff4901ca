/*
 * Builds the end-of-trip screen entirely in code, inside a scroll view. The screen has an avatar,
 * a rating title, a five-star rating bar with a matching icon, an optional tip picker, a cost
 * summary card, a balance card with cash, balance and tip rows, and an end button. The constructor
 * runs init, which creates a root ConstraintLayout, adds every child to it or to the nested card
 * layouts, positions them with ConstraintSets, themes them and installs the rating listener. A
 * caller then passes a trip to setData, which fills the texts from the trip's price, currency,
 * expenses, offer and tips, and hides rows that have nothing to show. Rating changes flow into
 * updateRatingIcon while the companion flag allows it, and the end button passes the final rating
 * to endTripListener.
 */
package transport.end.injection

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView

import app.locale.ThemeManager
import app.provider3.MapStyles
import app.provider3.TripRole
import app.resource.DrawableIds
import app.resource.StyleIds
import app.trip.events.ViewCallbacks
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import app.ui.style.UiUtils.createRoundedShape
import app.ui.style.UiUtils.createStrokedRoundDrawable
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.formatNumber
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.getTextDirectionFlag
import app.ui.style.UiUtils.setDensity
import app.ui.style.UiUtils.sideAll
import app.ui.style.UiUtils.sideTop
import ids.ViewIds
import app.ui.tip.TipView

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.ExpenseModel
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.end.model.TipModel

/**
 * Every view field stays null until one of init's add* methods creates it, so each access uses a
 * safe call. A method that runs before its view exists does nothing instead of failing.
 */
class EndTripView(context: Context, val endTripListener: ViewCallbacks) : NestedScrollView(context) {
    /**
     * Loaded once in init, before any view is built. The add* methods pass it to setTypeface, with
     * Typeface.BOLD for amounts and the plain style for labels and titles.
     */
    private var typeface2: Typeface? = null
    private var endButton: ProgressButton? = null
    /**
     * The offer text and icon are always shown or hidden together by setData.
     */
    private var offerText: TextView? = null
    private var offerIcon: ImageView? = null
    /**
     * cashLabel and cashAmount sit side by side in cashLayout at the top of the summary card.
     * setCash writes the same string into cashAmount and into cashValue in the balance card.
     */
    private var cashLabel: TextView? = null
    private var cashAmount: TextView? = null
    private var totalCostLabel: TextView? = null
    private var totalCost: TextView? = null
    private var currencyText: TextView? = null
    private var topDivider: View? = null
    private var bottomDivider: View? = null
    private var ratingBar: RatingBar? = null
    private var rateTitle: TextView? = null
    private var avatarView: ImageView? = null
    /**
     * cashLayout is nested inside summaryLayout, and summaryLayout and balanceLayout are children
     * of rootLayout. Each layout gets its own constraint pass.
     */
    private var summaryLayout: ConstraintLayout? = null
    private var cashLayout: ConstraintLayout? = null
    private var balanceLayout: ConstraintLayout? = null
    /**
     * These nine text views form three rows of the balance card (cash, balance, tip), each row
     * being a label, a value and a currency. applyBalanceConstraints positions them.
     */
    private var cashLabelTitle: TextView? = null
    private var cashValue: TextView? = null
    private var cashCurrency: TextView? = null
    private var balanceLabel: TextView? = null
    private var balanceValue: TextView? = null
    private var balanceCurrency: TextView? = null
    private var tipLabel: TextView? = null
    private var tipValue: TextView? = null
    private var tipCurrency: TextView? = null
    private var ratingIcon: AppCompatImageView? = null
    /**
     * The only child this scroll view adds to itself. Every top-level view goes into it, so
     * addRootLayout must run before any other add* method in init.
     */
    private var rootLayout: ConstraintLayout? = null
    private var tipView: TipView? = null

    /**
     * Reads the selection straight from the tip picker. It is null when the tip view was never
     * created.
     */
    val tipAmount get() = tipView?.tipSelected

    init {
        init(context)
    }

    /**
     * Makes the large summary amount visible again, because setData may have set it to INVISIBLE.
     * It also mirrors the text into the balance card's cash row.
     */
    private fun setCash(cashAmount: String) {
        this.cashAmount?.visibility = VISIBLE
        this.cashAmount?.text = cashAmount
        this.cashValue?.text = cashAmount
    }

    /**
     * The Double is turned into text before formatting. For example, 25000.0 becomes "25000.0" and
     * is then passed to formatNumber. Kotlin writes values of 10^7 and above in exponent form,
     * such as "1.0E7".
     */
    private fun setCost(cost: Double) {
        this.totalCost?.text = UiUtils.formatNumber(cost.toString())
    }

    /**
     * An empty string hides the whole balance row (label, value and currency). Any other string
     * only replaces the value text and leaves visibility as it is.
     */
    private fun setCredit(credit: String) {
        if (credit.isNotEmpty()) {
            this.balanceValue?.text = credit
        } else {
            this.balanceLabel?.visibility = GONE
            this.balanceValue?.visibility = GONE
            this.balanceCurrency?.visibility = GONE
        }
    }

    /**
     * Works on the tip row of the balance card the same way setCredit works on the balance row. It
     * is a separate overload from setTip(TipModel?), which controls the tip picker.
     */
    private fun setTip(tip: String) {
        if (tip.isNotEmpty()) {
            this.tipValue?.text = tip
        } else {
            this.tipLabel?.visibility = GONE
            this.tipValue?.visibility = GONE
            this.tipCurrency?.visibility = GONE
        }
    }

    /**
     * Truncates the rating to an Int and picks one of six drawables. For example, 3.0 gives 3 and
     * rating3, and 4.9 gives 4 and rating4. Because truncation goes toward zero, -0.5 gives 0 and
     * rating0. A value of 6 or more matches no branch and leaves the current icon in place. The
     * rating bar has five stars with step 1, so its values stay within 0 to 5.
     */
    fun updateRatingIcon(rate: Float) {
        val intRate: Int = rate.toInt()
        if (intRate >= 0 && intRate < 1) {
            this.ratingIcon?.setBackgroundResource(DrawableIds.rating0)
            this.ratingIcon?.visibility = VISIBLE
        } else if (intRate >= 1 && intRate < 2) {
            this.ratingIcon?.setBackgroundResource(DrawableIds.rating1)
            this.ratingIcon?.visibility = VISIBLE
        } else if (intRate >= 2 && intRate < 3) {
            this.ratingIcon?.setBackgroundResource(DrawableIds.rating2)
            this.ratingIcon?.visibility = VISIBLE
        } else if (intRate >= 3 && intRate < 4) {
            this.ratingIcon?.setBackgroundResource(DrawableIds.rating3)
            this.ratingIcon?.visibility = VISIBLE
        } else if (intRate >= 4 && intRate < 5) {
            this.ratingIcon?.setBackgroundResource(DrawableIds.rating4)
            this.ratingIcon?.visibility = VISIBLE
        } else if (intRate >= 5 && intRate < 6) {
            this.ratingIcon?.setBackgroundResource(DrawableIds.rating5)
            this.ratingIcon?.visibility = VISIBLE
        }
    }

    /**
     * The tip picker fills the width of the root layout. applyRootConstraints places it under the
     * rating icon with 22 and 12 dp side margins.
     */
    fun addTipView(context: Context) {
        tipView = TipView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        this.rootLayout?.addView(tipView)
    }


    /**
     * Builds the third row of the balance card. Only the label gets fixed text here. The value and
     * currency are filled by setData. These params are replaced with ConstraintLayout params when
     * the views are added, so the card's constraint pass decides where they go.
     */
    fun addTipTexts(context: Context) {
        tipLabel = TextView(context).apply {
            id = generateViewId()
        }
        tipLabel?.text = Strings.tip
        tipLabel?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tipLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        balanceLayout?.addView(tipLabel)

        tipValue = TextView(context).apply {
            id = generateViewId()
        }
        tipValue?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tipValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        tipValue?.setTypeface(typeface2, Typeface.BOLD)
        balanceLayout?.addView(tipValue)

        tipCurrency = TextView(context).apply {
            id = generateViewId()
        }
        tipCurrency?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tipCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        balanceLayout?.addView(tipCurrency)
    }

    /**
     * A 97 dp square that shows the placeholder until setAvatar loads the real image.
     * applyRootConstraints centres it horizontally, 36 dp below the top.
     */
    fun addAvatar(context: Context) {
        avatarView = ImageView(context).apply {
            id = ViewIds.generateViewId()
        }
        val params = LinearLayout.LayoutParams(
                dpToPx(97.0f), dpToPx(97.0f)
            )
        avatarView?.layoutParams = params
        avatarView?.setBackgroundResource(DrawableIds.avatarPlaceholder)
        this.rootLayout?.addView(avatarView)
    }

    /**
     * Builds the first row of the balance card. The value uses 20 dp bold text, while the balance
     * and tip values use 12 dp.
     */
    fun addCashRows(context: Context) {
        cashLabelTitle = TextView(context).apply {
            id = generateViewId()
        }
        cashLabelTitle?.text = Strings.cash_payment
        cashLabelTitle?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cashLabelTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        balanceLayout?.addView(cashLabelTitle)

        cashValue = TextView(context).apply {
            id = generateViewId()
        }
        cashValue?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cashValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
        cashValue?.setTypeface(typeface2, Typeface.BOLD)
        balanceLayout?.addView(cashValue)

        cashCurrency = TextView(context).apply {
            id = generateViewId()
        }
        cashCurrency?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cashCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        balanceLayout?.addView(cashCurrency)
    }

    /**
     * The listener fires on every rating change, including ones set by code. It only updates the
     * icon while the shared ratingEnabled flag is true.
     */
    fun setupRatingListener() {
        ratingBar?.onRatingBarChangeListener =
        RatingBar.OnRatingBarChangeListener { ratingBar: RatingBar?, rating: Float, fromUser: Boolean ->
            if (ratingEnabled) updateRatingIcon(rating)
        }
    }

    /**
     * The layout is attached to the root before its children are created, so each child-adding
     * call below finds a non-null summaryLayout.
     */
    fun addSummaryLayout(context: Context) {
        summaryLayout = ConstraintLayout(context).apply {
            id = generateViewId()
        }
        summaryLayout?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rootLayout?.addView(summaryLayout)

        // The children must all exist before applySummaryConstraints, which links them by id. At
        // this point the offer views are still visible, so the total cost is not yet pinned to the
        // bottom of the card.
        addCashLayout(context)
        addTopDivider(context)
        addTotalCostLabel(context)
        addTotalCostView(context)
        addCurrencyView(context)
        addOfferViews(context)

        applySummaryConstraints()
    }

    /**
     * Sits on the text-direction side of the summary card. totalCost is chained to its other side
     * with 5 dp between them.
     */
    fun addCurrencyView(context: Context) {
        currencyText = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        currencyText?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        currencyText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        summaryLayout?.addView(currencyText)
    }

    /**
     * Called from init before addSummaryLayout. The order of children in the root does not matter,
     * because applyRootConstraints anchors this card's top to the summary card's bottom.
     */
    fun addBalanceLayout(context: Context) {
        balanceLayout = ConstraintLayout(context).apply {
            id = generateViewId()
        }
        balanceLayout?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        this.rootLayout?.addView(balanceLayout)

        // The layout is shown before its rows are added. The rows are then positioned by
        // applyBalanceConstraints, after all nine views exist.
        showBalanceLayout()
        addCashRows(context)
        addBalanceViews(context)
        addTipTexts(context)
        applyBalanceConstraints()
    }

    /**
     * Wraps its content and takes its layout direction from UiUtils. This lets the label and
     * amount pair flip sides along with the text direction.
     */
    fun addCashLayout(context: Context) {
        cashLayout = ConstraintLayout(context).apply {
            id = generateViewId()
        }
        cashLayout?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cashLayout?.layoutDirection = UiUtils.getLayoutDirection()
        summaryLayout?.addView(cashLayout)

        addCashLabel(context)
        addCashAmount(context)

        // clone copies the current layout params of cashLayout's children. This is why both
        // children are added, and have ids, before the set is built.
        val set = ConstraintSet()
        set.clone(cashLayout)

        cashAmount?.run {
            set.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag())
            set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }
        // The label is centred vertically on the amount. Its opposite-side edge is tied 8 dp from
        // the amount's text-direction edge, so the label always sits just beside the amount.
        cashLabel?.run {
            cashAmount?.let {
                set.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
                set.connect(id, getOppositeDirectionFlag(), it.id,  getTextDirectionFlag(), dpToPx(8.0f))
            }
        }
        set.applyTo(cashLayout)
    }

    /**
     * The label text starts from the trip role. setData later replaces it with the currency plus
     * the payment-amount string, or with the paid-from-balance message.
     */
    fun addCashLabel(context: Context) {
        cashLabel = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        cashLabel?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cashLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
        cashLabel?.text = if (MapStyles.getRoleId() == TripRole.servant.role) Strings.payment_amount else Strings.get_in_cash
        cashLabel?.setTypeface(typeface2)
        cashLayout?.addView(cashLabel)
    }

    /**
     * At 24 dp bold, this is the largest figure on the screen. It stays empty until setData calls
     * setCash.
     */
    fun addCashAmount(context: Context) {
        cashAmount = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        cashAmount?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        cashAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f)
        cashAmount?.setTypeface(typeface2, Typeface.BOLD)
        cashLayout?.addView(cashAmount)
    }

    /**
     * Anchored 16 dp from the card's opposite side and centred vertically on totalCost.
     */
    fun addTotalCostLabel(context: Context) {
        totalCostLabel = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        totalCostLabel?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        totalCostLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        totalCostLabel?.text = Strings.total_trip_cost
        summaryLayout?.addView(totalCostLabel)
    }

    /**
     * The only summary view tied to the top divider (15 dp below it). The label and currency
     * follow it vertically.
     */
    fun addTotalCostView(context: Context) {
        totalCost = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        totalCost?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        totalCost?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
        totalCost?.setTypeface(typeface2, Typeface.BOLD)
        summaryLayout?.addView(totalCost)
    }
    /**
     * Builds the second row of the balance card. setCredit hides all three views when the credit
     * text is empty.
     */
    fun addBalanceViews(context: Context) {
        balanceLabel = TextView(context).apply {
            id = generateViewId()
        }
        balanceLabel?.text = Strings.balance_payment
        balanceLabel?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        balanceLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        balanceLayout?.addView(balanceLabel)

        balanceValue = TextView(context).apply {
            id = generateViewId()
        }
        balanceValue?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        balanceValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        balanceValue?.setTypeface(typeface2, Typeface.BOLD)
        balanceLayout?.addView(balanceValue)

        balanceCurrency = TextView(context).apply {
            id = generateViewId()
        }
        balanceCurrency?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        balanceCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        balanceLayout?.addView(balanceCurrency)
    }

    /**
     * The icon is a fixed 13 by 17 dp. The text is attached beside it, so both must exist before
     * applySummaryConstraints.
     */
    fun addOfferViews(context: Context) {
        offerIcon = ImageView(context).apply {
            id = generateViewId()
        }
        val iconParams = FrameLayout.LayoutParams(
            dpToPx(13.0f), dpToPx(17.0f)
        )
        offerIcon?.layoutParams = iconParams
        offerIcon?.setBackgroundResource(DrawableIds.offerIconDrawable)
        summaryLayout?.addView(offerIcon)

        offerText = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        offerText?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        offerText?.setTypeface(typeface2)
        offerText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f)
        summaryLayout?.addView(offerText)
    }

    /**
     * A 1 dp full-width line. applySummaryConstraints places it 10 dp under cashLayout.
     */
    fun addTopDivider(context: Context) {
        topDivider = View(context).apply { id = generateViewId() }
        topDivider?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1.0f)
        )
        summaryLayout?.addView(topDivider)
    }

    /**
     * A 1 dp full-width line added to the root layout. applyTheme colours it the same as the top
     * divider.
     */
    fun addBottomDivider(context: Context) {
        bottomDivider = View(context).apply {
            id = generateViewId()
        }
        bottomDivider?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1.0f)
        )
        this.rootLayout?.addView(bottomDivider)
    }

    /**
     * Sized with UiUtils.dp18 on both sides. updateRatingIcon supplies its drawable through
     * setBackgroundResource.
     */
    fun addRatingIcon(context: Context) {
        ratingIcon = AppCompatImageView(context).apply {
            id = generateViewId()
        }
        ratingIcon?.layoutParams = FrameLayout.LayoutParams(UiUtils.dp18, UiUtils.dp18)
        this.rootLayout?.addView(ratingIcon)
    }

    /**
     * Scans all expenses, and the last CASH entry with a positive amount wins. For example, CASH
     * 12000 followed by CASH 0 gives "12000.0". If there is no trip, no expense list or no such
     * entry, an empty string goes to formatNumber. setData compares this result with the empty
     * string to choose the paid-from-balance layout.
     */
    fun getCashText(trip: TaskTripModel?): String {
        var amount = ""
        trip?.expense?.forEach { expense: ExpenseModel ->
            val amountValue = expense.amount?.toDouble(); if (amountValue == null) return@forEach
            if ("CASH" == expense.type && amountValue > 0) {
                amount = amountValue.toString()
            }
        }
        return formatNumber(amount)
    }

    /**
     * The last CREDIT expense wins, whatever its amount, and its amount is converted with
     * toString. If there is no CREDIT entry, an empty string reaches formatNumber, and setCredit
     * hides the balance row when the result is empty.
     */
    fun getCreditText(trip: TaskTripModel?): String {
        var credit = ""
        trip?.expense?.forEach { expense: ExpenseModel ->
            if ("CREDIT" == expense.type) credit = expense.amount.toString()
        }
        return formatNumber(credit)
    }

    /**
     * Ignores the expense type. The last expense with a non-null tip wins. If there is none, the
     * result is formatNumber("0.0").
     */
    fun getFormattedTip(trip: TaskTripModel?): String {
        var tip = 0.0
        trip?.expense?.forEach { expense: ExpenseModel ->
            val _tip: Double = expense.tip?.toDouble()?: return@forEach
            tip = _tip
        }
        return formatNumber(tip.toString())
    }

    // Passing true locks the rating bar as a read-only indicator.
    fun setRatingEditable(editable: Boolean) {
        // Stores the opposite of the argument in the companion flag. setData passes false, which
        // turns the bar back into a user control and resumes icon updates.
        if (editable) {
            ratingEnabled = false
            ratingBar?.setIsIndicator(true)
        } else {
            ratingEnabled = true
            ratingBar?.setIsIndicator(false)
        }
    }

    /**
     * Runs once from the constructor. Steps that build views come before the steps that position,
     * theme and listen to them.
     */
    fun init(context: Context) {
        // Called before any add* method that sizes a view with dpToPx, and before the typeface is
        // read.
        setDensity(context)
        typeface2 = UiUtils.getTypeface(context)

        // fillViewport stretches the root layout to the visible height when its content is
        // shorter. This lets the end button stay anchored to the bottom.
        this.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.isFillViewport = true
        this.overScrollMode = OVER_SCROLL_NEVER

        // The root layout comes first because every later add* call adds into it.
        addRootLayout(context)
        addEndButton(context)
        addBalanceLayout(context)
        addSummaryLayout(context)
        addTipView(context)
        addRatingBar(context)
        addTitleText(context)
        addRatingIcon(context)
        addAvatar(context)
        addBottomDivider(context)
        // Runs only after all root-level views exist, since each connection needs both ids. A view
        // that is still null is skipped by its safe call.
        applyRootConstraints()
        applyTheme()
        setupRatingListener()
        // Shows the zero-star icon before any rating is chosen.
        updateRatingIcon(0.0f)
    }

    /**
     * The button keeps a reference to this view so that its click handler can read the rating bar
     * and reach endTripListener.
     */
    fun addEndButton(context: Context) {
        val text: String = Strings.button_end
        endButton = EndTripButton(context, this, text).apply {
            id = ViewIds.generateViewId()
        }
        this.rootLayout?.addView(endButton)
    }

    /**
     * Fills the scroll view in both directions and is its only child.
     */
    fun addRootLayout(context: Context) {
        rootLayout = ConstraintLayout(context).apply {
            id = generateViewId()
        }
        rootLayout?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        this.addView(rootLayout)
    }

    /**
     * Five stars with step 1 keep ratings to whole numbers from 0 to 5, which is the range
     * updateRatingIcon covers.
     */
    fun addRatingBar(context: Context) {
        ratingBar = RatingBar(context, null, StyleIds.ratingBarStyle).apply {
            id = ViewIds.generateViewId()
        }
        ratingBar?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        ratingBar?.numStars = 5
        ratingBar?.stepSize = 1.0f
        ratingBar?.rating = 0.0f
        this.rootLayout?.addView(ratingBar)
    }

    /**
     * Joins the base URL from MapStyles, a fixed path segment and the avatar name into one string.
     * The image loader gets the avatar view, the placeholder and that string.
     */
    fun setAvatar(avatar: String?) {
        val servantAvatar: String? = MapStyles.getBaseUrl() + "/file/free/" + avatar
        UiUtils.loadRoundedImage(context, avatarView, DrawableIds.avatarPlaceholder, servantAvatar, 20)
    }

    /**
     * A ProgressButton subclass that reads the enclosing view's private rating bar, which is why
     * it is nested here.
     */
    private class EndTripButton(context: Context, private val endTripView: EndTripView, buttonEnd: String) :
        ProgressButton(context, -1, "accept", false, buttonEnd) {

        /**
         * Reports the rating only when at least one star is set. onHide is called in every case,
         * after the rating report when there is one.
         */
        override fun onProcessClick() {
            endTripView.ratingBar?.let {
                if (it.rating > 0.0f) {
                    endTripView.endTripListener.onSlideOffset(it.rating)
                }
            }
            endTripView.endTripListener.onHide()
        }
    }

    companion object {
        // Shared by all instances; gates rating icon updates from the rating bar.
        private var ratingEnabled: Boolean = true
    }

    /**
     * Meant to be called after construction, once per trip. A null trip leaves most texts unset,
     * shows the paid-from-balance state and hides the offer row and the tip picker.
     */
    @SuppressLint("SetTextI18n")
    fun setData(trip: TaskTripModel?) {
        // Unlocks the bar and turns icon updates back on.
        setRatingEditable(false)
        setAvatar(trip?.servant?.avatar)
        // This label text is kept only when the trip has a cash amount. Otherwise the branch below
        // replaces it.
        cashLabel?.text = "${trip?.currency} ${Strings.payment_amount}"

        currencyText?.text = trip?.currency
        trip?.price?.let { setCost(it.toDouble()) }
        // With no cash expense, the large amount is made INVISIBLE rather than GONE, so it keeps
        // its space in cashLayout. The cash row value shows "0".
        if (getCashText(trip) == "") {
            cashAmount?.visibility = INVISIBLE
            cashLabel?.text = Strings.message_payed_from_balance
            cashValue?.text = "0"
            cashAmount?.text = ""
        } else {
            setCash(getCashText(trip))
        }

        tipCurrency?.text = trip?.currency
        balanceCurrency?.text = trip?.currency
        cashCurrency?.text = trip?.currency

        // The offer row is shown only when both the offer and its value exist and the value
        // converts to a positive Int. Every other case hides both offer views.
        trip?.offer?.also { offer ->
            val offerName = offer.text
            offer.value?.let {
                val offerBonus = it.toInt()
                if (offerBonus > 0) {
                    // Each "@" in the offer text is replaced by the bonus. For example, the text
                    // "Get @ back" with value 15 becomes "Get 15 back".
                    offerText?.text = offerName?.replace("@", offerBonus.toString())
                    offerText?.visibility = VISIBLE
                    offerIcon?.visibility = VISIBLE
                } else {
                    offerText?.visibility = GONE
                    offerIcon?.visibility = GONE
                }
            } ?: kotlin.run {
                offerText?.visibility = GONE
                offerIcon?.visibility = GONE
            }
        } ?: kotlin.run {
            offerText?.visibility = GONE
            offerIcon?.visibility = GONE
        }
        // Runs again because the offer icon's visibility decides whether the total cost is pinned
        // to the bottom of the card.
        applySummaryConstraints()
        // Both values come from the expense list, through the String overloads that can hide their
        // rows.
        setCredit(getCreditText(trip))
        setTip(getFormattedTip(trip))
        setRateTitle(Strings.rate_title)
        // This resolves to the TipModel overload, which shows or hides the tip picker itself.
        setTip(trip?.tips)
    }

    fun setRateTitle(text: String?) {
        rateTitle?.text = text
    }

    /**
     * A non-null model shows the picker and hands it the data. A null model removes it with GONE.
     */
    fun setTip(tips: TipModel?) {
        tips?.let {
            tipView?.visibility = View.VISIBLE
            tipView?.setData(it)
        } ?: let {
            tipView?.visibility = View.GONE
        }
    }

    /**
     * Placed 11 dp under the avatar and centred between the parent's sides. setData sets its text.
     */
    fun addTitleText(context: Context) {
        rateTitle = TextView(context).apply {
            id = ViewIds.generateViewId()
        }
        rateTitle?.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rateTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
        rateTitle?.setTypeface(typeface2)
        this.rootLayout?.addView(rateTitle)
    }

    /**
     * Builds one vertical column in the root layout: avatar (36 dp from the top), title, rating
     * bar, rating icon, tip view, then the summary card and the balance card. The end button is
     * pinned 14 dp from the bottom, and the balance card's bottom is tied 23 dp above the button.
     */
    fun applyRootConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootLayout)

        endButton?.run {
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dpToPx(14.0f))
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(12.0f))
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(12.0f))
        }

        balanceLayout?.run {
            summaryLayout?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(18.0f)) }
            endButton?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.TOP, dpToPx(23.0f)) }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(20.0f))
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(20.0f))
        }

        // Uses absolute LEFT and RIGHT instead of the direction flags. Both sides are pinned, so
        // the avatar is centred either way.
        avatarView?.run {
            constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(36.0f))
        }

        rateTitle?.run {
            avatarView?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(11.0f)) }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag())
            constraintSet.connect(id, getTextDirectionFlag(), ConstraintSet.PARENT_ID, getTextDirectionFlag())
        }

        ratingBar?.run {
            rateTitle?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(11.0f)) }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag())
            constraintSet.connect(id, getTextDirectionFlag(), ConstraintSet.PARENT_ID, getTextDirectionFlag())
        }

        ratingIcon?.run {
            ratingBar?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(22.0f)) }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag())
            constraintSet.connect(id, getTextDirectionFlag(), ConstraintSet.PARENT_ID, getTextDirectionFlag())
        }

        tipView?.run {
            ratingIcon?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(20.0f)) }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(22.0f))
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(12.0f))
        }

        // The choice is made once, when this method runs. If the tip view is visible, the summary
        // card goes under it. Otherwise it goes directly under the rating icon, 20 dp in both
        // cases.
        summaryLayout?.run {
            if (tipView?.visibility == VISIBLE) {
                tipView?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(20.0f)) }
            } else {
                ratingIcon?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(20.0f)) }
            }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(20.0f))
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(20.0f))
        }

        constraintSet.applyTo(rootLayout)
    }

    /**
     * Clones the current summary layout, connects each child by id and applies the result back.
     * init calls it once, and setData calls it again after the offer visibility changes.
     */
    fun applySummaryConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(summaryLayout)

        cashLayout?.run {
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag())
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag())
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(12.0f))
        }

        topDivider?.run {
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(16.0f))
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(12.0f))
            cashLayout?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(10.0f)) }
        }

        // Only the opposite side is fixed. Vertically, the label follows totalCost's top and
        // bottom, so the two share a centre line.
        totalCostLabel?.run {
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(16.0f))
            totalCost?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        currencyText?.run {
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(20.0f))
            totalCost?.let {
                constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
            }
        }

        // Its horizontal position comes from the currency text, 5 dp before it, rather than from
        // the parent.
        totalCost?.run {
            currencyText?.let { constraintSet.connect(id,  getTextDirectionFlag(), it.id,  getOppositeDirectionFlag(), dpToPx(5.0f)) }
            topDivider?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(15.0f)) }
        }

        // The icon is tied to the card's bottom with 16 dp. While it is visible, it closes the
        // card under the total cost.
        offerIcon?.run {
            totalCost?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(16.0f)) }
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(16.0f))
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dpToPx(16.0f))
        }

        offerText?.run {
            offerIcon?.let {
                constraintSet.connect(id, getOppositeDirectionFlag(), it.id,  getTextDirectionFlag(), dpToPx(10.0f))
                constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.TOP)
                constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM)
            }
        }

        // Without a visible offer row the total cost closes the card.
        if (offerIcon?.visibility != VISIBLE) {
            totalCost?.let { constraintSet.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dpToPx(16.0f)) }
        }

        constraintSet.applyTo(summaryLayout)
    }

    /**
     * Each of the three rows places its label at the opposite side and its currency at the text
     * side, both 15 dp in. The value sits 3 dp before the currency, and the label and currency
     * align to the value's bottom.
     */
    fun applyBalanceConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(balanceLayout)

        cashLabelTitle?.run {
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(15.0f))
            cashValue?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) ; constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        cashCurrency?.run {
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(15.0f))
            cashValue?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) ; constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        // The cash value is the only row tied to the card's top. The balance value is 8 dp below
        // it, and the tip value is 8 dp below the balance value.
        cashValue?.run {
            cashCurrency?.let { constraintSet.connect(id,  getTextDirectionFlag(), it.id,  getOppositeDirectionFlag(), dpToPx(3.0f)) }
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(8.0f))
        }

        balanceLabel?.run {
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(15.0f))
            balanceValue?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) ; constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        balanceCurrency?.run {
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(15.0f))
            balanceValue?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) ; constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        balanceValue?.run {
            balanceCurrency?.let { constraintSet.connect(id,  getTextDirectionFlag(), it.id,  getOppositeDirectionFlag(), dpToPx(3.0f)) }
            cashValue?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(8.0f)) }
        }

        tipLabel?.run {
            constraintSet.connect(id, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(15.0f))
            tipValue?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) ; constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        tipCurrency?.run {
            constraintSet.connect(id,  getTextDirectionFlag(), ConstraintSet.PARENT_ID,  getTextDirectionFlag(), dpToPx(15.0f))
            tipValue?.let { constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) ; constraintSet.connect(id, ConstraintSet.BOTTOM, it.id, ConstraintSet.BOTTOM) }
        }

        tipValue?.run {
            tipCurrency?.let { constraintSet.connect(id,  getTextDirectionFlag(), it.id,  getOppositeDirectionFlag(), dpToPx(3.0f)) }
            balanceValue?.let { constraintSet.connect(id, ConstraintSet.TOP, it.id, ConstraintSet.BOTTOM, dpToPx(8.0f)) }
        }
        constraintSet.applyTo(balanceLayout)
    }

    /**
     * Requires the rating bar to exist and its progress drawable to be a LayerDrawable with at
     * least three layers. Otherwise the cast or getDrawable throws. Layer 0 gets the first colour,
     * and layers 1 and 2 get the second, each with SRC_IN.
     */
    fun tintRatingBar(activeColor: Int, inactiveColor: Int) {
        val stars = ratingBar?.progressDrawable as LayerDrawable
        stars.getDrawable(0).setColorFilter(PorterDuffColorFilter(activeColor, PorterDuff.Mode.SRC_IN))
        stars.getDrawable(1).setColorFilter(PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN))
        stars.getDrawable(2).setColorFilter(PorterDuffColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN))
    }

    /**
     * Reads colours from the current ThemeManager theme. It runs once in init, after every view
     * exists.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // The scroll view's own background is a rounded shape built from the primary background
        // colour and UiUtils.sideTop.
        this.background = createRoundedShape(0, theme.color_background_primary, sideTop)

        endButton?.run {
            background = createRoundedShape(10, theme.color_primary, sideAll)
        }

        summaryLayout?.background = createStrokedRoundDrawable(
            theme.color_background_primary, theme.color_divider, 1.0f, 12
        )

        cashLabel?.setTextColor(theme.color_dark_blue_gray_text)
        // The large cash amount uses a fixed colour string instead of a theme value.
        cashAmount?.setTextColor(Color.parseColor("#059669"))

        totalCostLabel?.setTextColor(theme.color_blue_gray_text)
        totalCost?.setTextColor(theme.color_dark_blue_gray_text)
        currencyText?.setTextColor(theme.color_blue_gray_text)

        topDivider?.setBackgroundColor(theme.color_divider_city)
        bottomDivider?.setBackgroundColor(theme.color_divider_city)

        rateTitle?.setTextColor(theme.color_dark_blue_gray_text)
        offerText?.setTextColor(theme.color_general)

        cashLabelTitle?.setTextColor(theme.color_medium_blue_gray_text)
        balanceLabel?.setTextColor(theme.color_medium_blue_gray_text)
        tipLabel?.setTextColor(theme.color_medium_blue_gray_text)

        cashValue?.setTextColor(theme.color_dark_blue_gray_text)
        balanceValue?.setTextColor(theme.color_dark_blue_gray_text)
        tipValue?.setTextColor(theme.color_dark_blue_gray_text)

        cashCurrency?.setTextColor(theme.color_medium_blue_gray_text)
        balanceCurrency?.setTextColor(theme.color_medium_blue_gray_text)
        tipCurrency?.setTextColor(theme.color_medium_blue_gray_text)

        endButton?.setTextColor(theme.color_text_on_primary)
        // Called last so that the rating bar's progress drawable is tinted after all other views
        // are coloured.
        tintRatingBar(theme.color_text_secondary, theme.color_general)
    }

    /**
     * Only sets visibility. Nothing else hides the balance layout.
     */
    fun showBalanceLayout() {
        balanceLayout?.visibility = VISIBLE
    }
}
