/*
 * Builds a trip cash summary card in code and fills it from a TaskTripModel. The constructor's
 * type string picks the icon and label, then the init block creates the dividers, the caret, the
 * price and currency texts, a nested cash row and a status banner, and wires them with
 * ConstraintSets. setData is the entry point after construction. It writes the price, adds up CASH
 * expenses, and either shows the cash amount or swaps in the no-cash label. It then sets the
 * banner status from an expense description and re-runs applyMainConstraints so the layout matches
 * the new visibility.
 */
package app.trip.cash

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.plaque.AvailabilityView
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * type chooses the label text: "cash" gives the receive-cash string and "total_cost" gives the
 * total-trip-cost string. Both use the same icon, and any other value leaves iconRes and labelText
 * null.
 */
class CashSummaryView(context: Context, type: String) : ConstraintLayout(context) {

    /**
     * Nested ConstraintLayout that holds the icon, label, amount, currency and no-cash label. It
     * has its own ConstraintSet in applyCashRowConstraints, apart from the outer layout.
     */
    var cashRow: ConstraintLayout? = null
    var cashIcon: AppCompatImageView? = null
    var cashLabel: AppCompatTextView? = null
    var cashAmount: AppCompatTextView? = null
    var cashCurrency: AppCompatTextView? = null
    var noCashLabel: AppCompatTextView? = null

    var caret: AppCompatImageView? = null
    var currencyText: AppCompatTextView? = null
    var priceText: AppCompatTextView? = null

    var topDivider: View? = null
    var bottomDivider: View? = null
    var statusBanner: AvailabilityView? = null

    /**
     * Kotlin runs property initializers in declaration order before the init block, so this is
     * ready when the add methods read it.
     */
    var typeface: Typeface = UiUtils.getTypeface(context)

    /**
     * Both stay null unless type matches a branch below; addCashIcon then sets no background and
     * addCashLabel sets null text.
     */
    var iconRes: Int? = null
    var labelText: String? = null

    init {
        when (type) {
            "cash" -> {
                iconRes = DrawableIds.cashIcon
                labelText = Strings.receive_cash
            }
            "total_cost" -> {
                iconRes = DrawableIds.cashIcon
                labelText = Strings.total_trip_cost
            }
        }

        // The order matters: every child must exist before applyMainConstraints clones this
        // layout, and applyTheme only colours views that are already created. iconRes and
        // labelText are set above because addCashRow reads them.
        initLayoutParams()
        addTopDivider(context)
        addBottomDivider(context)
        addCaret(context)
        addPriceText(context)
        addCurrencyText(context)
        addCashRow(context)
        addStatusBanner(context)
        applyMainConstraints()
        applyTheme()
    }

    fun initLayoutParams() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    fun addCaret(context: Context) {
        // Each child gets a fresh id from ViewIds.newId(), because ConstraintSet connects views by
        // id.
        caret = AppCompatImageView(context).apply { id = ViewIds.newId() }
        caret?.layoutParams = ViewGroup.LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(12f))
        caret?.setBackgroundResource(DrawableIds.cashIcon)
        addView(caret)
    }

    fun addCurrencyText(context: Context) {
        currencyText = AppCompatTextView(context).apply { id = ViewIds.newId() }
        currencyText?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        currencyText?.typeface = typeface
        // Shows "0" until setData writes the currency.
        currencyText?.text = "0"
        currencyText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        addView(currencyText)
    }

    fun addPriceText(context: Context) {
        priceText = AppCompatTextView(context).apply { id = ViewIds.newId() }
        priceText?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        priceText?.typeface = typeface
        priceText?.text = "0"
        // The 24sp price is the largest text; currencyText is centred on it vertically.
        priceText?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        addView(priceText)
    }

    fun addStatusBanner(context: Context) {
        // Starts GONE; setData only calls setStatus on it and does not change its visibility here.
        statusBanner = app.plaque.AvailabilityView(context).apply { id = ViewIds.newId() }
        addView(statusBanner)
        statusBanner?.visibility = GONE
    }

    fun addTopDivider(context: Context) {
        topDivider = View(context).apply { id = ViewIds.newId() }
        topDivider?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(1f))
        addView(topDivider)
    }

    fun addBottomDivider(context: Context) {
        bottomDivider = View(context).apply { id = ViewIds.newId() }
        bottomDivider?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(1f))
        addView(bottomDivider)
    }

    /**
     * The row is attached before its children so cashRow is non-null when the child add methods
     * call cashRow?.addView. applyCashRowConstraints must run last, after all five children exist.
     */
    fun addCashRow(context: Context) {
        cashRow = ConstraintLayout(context).apply { id = ViewIds.newId() }
        cashRow?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(cashRow)

        addCashIcon(context)
        addCashCurrency(context)
        addCashAmount(context, "cash")
        addCashLabel(context)
        addNoCashLabel(context)

        applyCashRowConstraints()
    }

    fun addCashIcon(context: Context) {
        cashIcon = AppCompatImageView(context).apply { id = ViewIds.newId() }
        cashIcon?.layoutParams = LayoutParams(UiUtils.dpToPx(19f), UiUtils.dpToPx(12f))
        iconRes?.let { cashIcon?.setBackgroundResource(it) }
        cashRow?.addView(cashIcon)
    }

    fun addCashLabel(context: Context) {
        cashLabel = AppCompatTextView(context).apply { id = ViewIds.newId() }
        cashLabel?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        cashLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        cashLabel?.typeface = typeface
        cashLabel?.isSingleLine = true
        cashLabel?.text = labelText
        cashRow?.addView(cashLabel)
    }

    /**
     * type picks the weight: "cash" sets bold, "total_cost" the regular typeface, and any other
     * value keeps the view's default typeface. addCashRow passes "cash".
     */
    fun addCashAmount(context: Context, type: String) {
        cashAmount = AppCompatTextView(context).apply { id = ViewIds.newId() }
        cashAmount?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        cashAmount?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        when (type) {
            "cash" -> cashAmount?.setTypeface(typeface, Typeface.BOLD)
            "total_cost" -> {
                cashAmount?.typeface = typeface
            }
        }
        cashAmount?.isSingleLine = true
        cashAmount?.text = "0"
        cashRow?.addView(cashAmount)
    }

    fun addCashCurrency(context: Context) {
        cashCurrency = AppCompatTextView(context).apply { id = ViewIds.newId() }
        cashCurrency?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        cashCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        cashCurrency?.typeface = typeface
        cashCurrency?.isSingleLine = true
        cashRow?.addView(cashCurrency)
    }

    fun addNoCashLabel(context: Context) {
        noCashLabel = AppCompatTextView(context).apply { id = ViewIds.newId() }
        noCashLabel?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        noCashLabel?.typeface = typeface
        noCashLabel?.text = Strings.no_receive_cash
        noCashLabel?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // Hidden at creation; setData shows it when the cash sum is not above zero.
        noCashLabel?.visibility = GONE
        cashRow?.addView(noCashLabel)
    }

    /**
     * clone(this) copies the children's current layout params, so connections from an earlier call
     * carry over and each connect replaces only the anchor it names. From top to bottom,
     * topDivider sits 2dp below the parent top and the caret 20dp below that. cashRow sits 13dp
     * below the caret and 12dp above bottomDivider, which is pinned to the parent bottom.
     * priceText and statusBanner are centred vertically on the caret.
     */
    fun applyMainConstraints() {
        val cs = ConstraintSet()
        cs.clone(this)

        topDivider?.id?.let { id ->
            cs.connect(id, LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, UiUtils.dpToPx(2f))
            cs.connect(id, UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            cs.connect(id, UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        caret?.id?.let { id ->
            topDivider?.id?.let { topId ->
                cs.connect(id, LayoutParams.TOP, topId, LayoutParams.BOTTOM, UiUtils.dpToPx(20f))
            }
            cs.connect(id, UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
        }

        priceText?.id?.let { id ->
            caret?.id?.let { targetId ->
                cs.connect(id, LayoutParams.TOP, targetId, LayoutParams.TOP)
                cs.connect(id, LayoutParams.BOTTOM, targetId, LayoutParams.BOTTOM)
                // Price starts 8dp past the caret's far edge, and currencyText follows directly
                // after the price.
                cs.connect(id, UiUtils.getOppositeDirectionFlag(), targetId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        currencyText?.id?.let { id ->
            priceText?.id?.let { targetId ->
                cs.connect(id, LayoutParams.TOP, targetId, LayoutParams.TOP)
                cs.connect(id, LayoutParams.BOTTOM, targetId, LayoutParams.BOTTOM)
                cs.connect(id, UiUtils.getOppositeDirectionFlag(), targetId, UiUtils.getTextDirectionFlag())
            }
        }

        statusBanner?.id?.let { id ->
            caret?.id?.let { targetId ->
                cs.connect(id, LayoutParams.TOP, targetId, LayoutParams.TOP)
                cs.connect(id, LayoutParams.BOTTOM, targetId, LayoutParams.BOTTOM)
            }
            // The banner is pinned 16dp in from the edge given by getTextDirectionFlag, the side
            // opposite the caret.
            cs.connect(id, UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
        }

        cashRow?.id?.let { id ->
            bottomDivider?.id?.let { targetId ->
                cs.connect(id, LayoutParams.BOTTOM, targetId, LayoutParams.TOP, UiUtils.dpToPx(12f))
            }
            caret?.id?.let { targetId ->
                cs.connect(id, LayoutParams.TOP, targetId, LayoutParams.BOTTOM, UiUtils.dpToPx(13f))
            }
            cs.connect(id, UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5f))
        }

        bottomDivider?.id?.let { id ->
            cs.connect(id, LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM)
            cs.connect(id, UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            cs.connect(id, UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        // With the cash row shown the caret sits above it; otherwise the price anchors to the bottom divider.
        if (cashRow?.visibility == VISIBLE) {
            // cashRow.visibility starts as VISIBLE, and setCashVisibility changes only the row's
            // children, so this branch is taken whenever the row is shown.
            caret?.id?.let { caretId ->
                cashRow?.id?.let { targetId ->
                    cs.connect(caretId, LayoutParams.BOTTOM, targetId, LayoutParams.TOP, UiUtils.dpToPx(16f))
                }
            }
        } else {
            priceText?.id?.let { id ->
                bottomDivider?.id?.let { targetId ->
                    cs.connect(id, LayoutParams.BOTTOM, targetId, LayoutParams.TOP, UiUtils.dpToPx(20f))
                }
            }
        }

        // Nothing moves until applyTo; the connects above only edit the set.
        cs.applyTo(this)
    }

    /**
     * Every child gets padding (12dp) above and below, so the row's height is its tallest child
     * plus 24dp. The icon and label are placed from one edge, and the currency and amount from the
     * other, working inward.
     */
    fun applyCashRowConstraints() {
        val cs = ConstraintSet()
        cs.clone(cashRow)

        val padding = 12
        cashIcon?.id?.let { id ->
            cs.connect(id, LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, UiUtils.dpToPx(padding.toFloat()))
            cs.connect(id, LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM, UiUtils.dpToPx(padding.toFloat()))
            cs.connect(id, UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(padding.toFloat()))
        }

        cashLabel?.id?.let { id ->
            cs.connect(id, LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, UiUtils.dpToPx(padding.toFloat()))
            cs.connect(id, LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM, UiUtils.dpToPx(padding.toFloat()))
            cashIcon?.id?.let { iconId ->
                cs.connect(id, UiUtils.getOppositeDirectionFlag(), iconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        cashCurrency?.id?.let { id ->
            cs.connect(id, LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, UiUtils.dpToPx(padding.toFloat()))
            cs.connect(id, LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM, UiUtils.dpToPx(padding.toFloat()))
            // The currency sits 18dp from its edge, and the amount ends 8dp before the currency,
            // so longer amounts grow toward the label.
            cs.connect(id, UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(18f))
        }

        cashAmount?.id?.let { id ->
            cs.connect(id, LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, UiUtils.dpToPx(padding.toFloat()))
            cs.connect(id, LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM, UiUtils.dpToPx(padding.toFloat()))
            cashCurrency?.id?.let { targetId ->
                cs.connect(id, UiUtils.getTextDirectionFlag(), targetId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
            }
        }

        noCashLabel?.id?.let { id ->
            cs.connect(id, LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, UiUtils.dpToPx(padding.toFloat()))
            cs.connect(id, LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM, UiUtils.dpToPx(padding.toFloat()))
            // Connected to both side edges, the no-cash label is centred horizontally, where the
            // hidden label and amount used to be.
            cs.connect(id, UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            cs.connect(id, UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        cs.applyTo(cashRow)
    }

    fun applyTheme() {
        // The theme is read once; the colours only change with it if this method runs again, and
        // here it runs only from init.
        val theme = ThemeManager.getTheme()

        cashAmount?.setTextColor(theme.color_blue_gray_text)
        priceText?.setTextColor(theme.color_dark_blue_gray_text)
        cashLabel?.setTextColor(theme.color_medium_blue_gray_text)
        currencyText?.setTextColor(theme.color_light_blue_gray_text)
        cashCurrency?.setTextColor(theme.color_blue_gray_text)
        noCashLabel?.setTextColor(theme.color_blue_gray_text)

        // The stroke colour is fixed and not taken from the theme, so it is the same in every
        // theme.
        val strokeColor = Color.parseColor("#F1EFE9")

        // The row gets a rounded background, filled with the theme's primary background colour and
        // outlined in the fixed stroke colour.
        cashRow?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, strokeColor, 1f, 12)

        topDivider?.setBackgroundColor(theme.color_divider_city)
        bottomDivider?.setBackgroundColor(theme.color_divider_city)
    }

    fun setAmount(text: String) {
        // The raw text goes through UiUtils.formatNumber; setData passes a Double's toString, such
        // as "160.0".
        cashAmount?.text = UiUtils.formatNumber(text)
    }

    fun setCurrency(currency: String?) {
        cashCurrency?.text = currency
    }

    /**
     * true hides and false shows. GONE removes the views from the layout, not just from sight.
     * noCashLabel is not touched here; setData switches it on its own.
     */
    fun setCashVisibility(hideCash: Boolean) {
        val visibility = if (hideCash) GONE else VISIBLE
        cashIcon?.visibility = visibility
        cashLabel?.visibility = visibility
        cashAmount?.visibility = visibility
        cashCurrency?.visibility = visibility
    }

    // Amount plus tip of every cash expense that has an amount; a missing tip counts as zero.
    fun sumCashExpenses(data: TaskTripModel?): Double {
        // Example: CASH(100, tip 10) then CASH(50, no tip) returns 160.0, because the missing
        // tip counts as zero. No data or no CASH expense gives 0.0.
        var total = 0.0
        data?.expense?.forEach { expense ->
            if (expense.type == "CASH") {
                // An expense with no amount is skipped entirely, so its tip is not added either.
                val amount = expense.amount?.toDouble() ?: return@forEach
                val tip = expense.tip?.toDouble() ?: 0.0
                total += tip + amount
            }
        }
        return total
    }

    fun getCashDescription(data: TaskTripModel?): String {
        // The last CASH expense wins. A null description becomes "", and no match
        // returns "".
        var description = ""
        data?.expense?.forEach { expense ->
            if (expense.type == "CASH") {
                description = expense.description?.toString() ?: ""
            }
        }
        return description
    }

    /**
     * Same as getCashDescription but for "CREDIT" expenses: the last match wins, a null
     * description becomes "", and no match returns "".
     */
    fun getCreditDescription(data: TaskTripModel?): String {
        var description = ""
        data?.expense?.forEach { expense ->
            if (expense.type == "CREDIT") {
                description = expense.description?.toString() ?: ""
            }
        }
        return description
    }

    fun setData(data: TaskTripModel?) {
        // Kotlin turns a null data or a null price into the string "null" before formatNumber sees
        // it.
        priceText?.text = UiUtils.formatNumber(data?.price.toString())
        // A null currency makes the text view show nothing.
        currencyText?.text = data?.currency

        val cashSum = sumCashExpenses(data)
        // The test is strictly greater than zero. For example, a single CASH expense of amount 0
        // and no tip sums to 0.0 and takes the no-cash branch.
        if (cashSum > 0.0) {
            setAmount(cashSum.toString())
            setCurrency(data?.currency)
            noCashLabel?.visibility = GONE

            // Only a paymentType of exactly "CASH" uses the cash description. A null, empty or
            // other value uses the credit description, and the banner still gets "not_enough".
            if (!data?.paymentType.isNullOrEmpty() && data?.paymentType == "CASH") {
                statusBanner?.setStatus("not_enough", getCashDescription(data))
            } else {
                statusBanner?.setStatus("not_enough", getCreditDescription(data))
            }
            setCashVisibility(false)
            // Runs again so the caret and price constraints match the cash row now that its
            // children have changed visibility.
            applyMainConstraints()
        } else {
            setCashVisibility(true)
            noCashLabel?.visibility = VISIBLE
            // With no cash to collect, the banner status is "enough" and it shows the last CREDIT
            // description.
            statusBanner?.setStatus("enough", getCreditDescription(data))
            applyMainConstraints()
        }
    }

    companion object
}
