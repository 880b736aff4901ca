/*
 * Builds a scrollable trip-summary screen entirely in code: an avatar and member name, a totals
 * card with cash collected and total cost, a breakdown of cash, credit, gift and commission rows,
 * an income row and an end button. The constructor runs initViews, which creates each section's
 * views, adds them to nested ConstraintLayouts, positions them with one ConstraintSet pass per
 * container, and then colors them from the current theme. setData later fills the views from a
 * TaskTripModel and hides rows whose formatted value is empty. Income builds up in runningTotal as
 * a side effect of setCost, formatCommission and formatGiftAccept, and setData reads it last.
 * Subclasses supply onEndClick, which the end button calls.
 */
package trip.summary.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.widget.NestedScrollView

import app.locale.ThemeManager
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import ids.ViewIds
import ids.ViewIds as IdGenerator

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

/**
 * Abstract because the end-button action is left to subclasses; all child views exist once the
 * constructor returns, so callers can use setData right away.
 */
abstract class TripSummaryView(context: Context) : NestedScrollView(context) {

    companion object

    var divider: View? = null
    var typeface: Typeface? = null

    /**
     * The only direct child of the scroll view; every section container and the avatar, name and
     * end button are added to it.
     */
    var rootLayout: ConstraintLayout? = null

    /**
     * Each of these four containers gets its own ConstraintSet pass, so a child's constraints may
     * only name siblings inside the same container or PARENT_ID.
     */
    var totalsLayout: ConstraintLayout? = null
    var breakdownLayout: ConstraintLayout? = null
    var incomeLayout: ConstraintLayout? = null
    var cashLayout: ConstraintLayout? = null

    var avatar: ImageView? = null
    var memberName: TextView? = null
    var cashAmount: TextView? = null
    var inCashLabel: TextView? = null
    var totalCost: TextView? = null
    var totalCostLabel: TextView? = null
    var currency: TextView? = null
    /**
     * Holds an EndButton, whose click is routed to onEndClick.
     */
    var endButton: ProgressButton? = null

    /**
     * The breakdown rows come in label, amount and currency triples; the set* methods hide all
     * three views of a row together when its value is empty.
     */
    var creditLabel: TextView? = null
    var creditAmount: TextView? = null
    var creditCurrency: TextView? = null

    var giftLabel: TextView? = null
    var giftAmount: TextView? = null
    var giftCurrency: TextView? = null

    var commissionLabel: TextView? = null
    var commissionAmount: TextView? = null
    var commissionCurrency: TextView? = null

    var cashPaymentLabel: TextView? = null
    var cashPaymentAmount: TextView? = null
    var cashPaymentCurrency: TextView? = null

    /**
     * Income row: icon, label, the runningTotal figure and its currency.
     */
    var incomeIcon: ImageView? = null
    var incomeLabel: TextView? = null
    var incomingAmount: TextView? = null
    var incomingCurrency: TextView? = null

    // Income: trip price plus accepted gifts minus commission
    var runningTotal: Double = 0.0

    /**
     * Fields declared above this block get their initial values first, so the views assigned by
     * initViews stay in place; a field declared below init would be reset after initViews had set
     * it.
     */
    init {
        initViews(context)
    }

    /**
     * Order matters: the typeface is read before any TextView is made, and each section's children
     * are added before its constraints are applied. The main constraints need every rootLayout
     * child to exist, and the theme runs last so that it finds every view.
     */
    fun initViews(ctx: Context) {
        // Its result is unused; it runs before every other UiUtils call made during construction.
        UiUtils.getInstance(ctx)
        typeface = UiUtils.getTypeface(ctx)
        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        // Stretches rootLayout to at least the viewport height when content is short, which keeps
        // the bottom-pinned end button at the bottom of the screen.
        isFillViewport = true
        overScrollMode = OVER_SCROLL_NEVER

        // Add order here decides only the order of children in rootLayout. The vertical order on
        // screen comes from applyMainConstraints.
        addRootLayout(ctx)
        addEndButton(ctx)
        addBreakdownSection(ctx)
        addSummarySection(ctx)
        addMemberName(ctx)
        addAvatar(ctx)
        addIncomeSection(ctx)

        // Runs after all sections are built, because ConstraintSet.clone reads only children that
        // are already in rootLayout.
        applyMainConstraints()
        applyTheme()
    }

    /**
     * Called from EndButton.onProcessClick.
     */
    abstract fun onEndClick()

    fun addRootLayout(ctx: Context) {
        rootLayout = ConstraintLayout(ctx).apply {
            // Every child in this class gets an id before it is added, because ConstraintSet.clone
            // throws on a ConstraintLayout child without an id.
            id = IdGenerator.generate()
        }
        rootLayout?.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(rootLayout)
    }

    /**
     * A fixed 95dp square that shows the placeholder drawable until setAvatar loads a picture into
     * it.
     */
    fun addAvatar(ctx: Context) {
        val size = UiUtils.dpToPx(95f)
        avatar = ImageView(ctx).apply { this.id = ViewIds.newId() }
        avatar?.layoutParams = LinearLayout.LayoutParams(size, size)
        avatar?.setBackgroundResource(DrawableIds.avatarPlaceholder)
        rootLayout?.addView(avatar)
    }

    fun addMemberName(ctx: Context) {
        memberName = TextView(ctx).apply { this.id = ViewIds.newId() }
        memberName?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        memberName?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        memberName?.typeface = typeface
        rootLayout?.addView(memberName)
    }

    /**
     * Builds the totals card: the cash block on top, then a divider, then the total-cost line. Its
     * constraints are applied only after all five children are added.
     */
    fun addSummarySection(ctx: Context) {
        totalsLayout = ConstraintLayout(ctx).apply { this.id = IdGenerator.generate() }
        totalsLayout?.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rootLayout?.addView(totalsLayout)
        addCashSection(ctx)
        addDivider(ctx)
        addTotalCostLabel(ctx)
        addTotalCost(ctx)
        addCurrency(ctx)
        applySummaryConstraints()
    }

    /**
     * A wrap-content container for the cash figure and its label, so the pair can be centered as
     * one unit inside totalsLayout.
     */
    fun addCashSection(ctx: Context) {
        cashLayout = ConstraintLayout(ctx).apply { this.id = IdGenerator.generate() }
        cashLayout?.layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // The container uses UiUtils's layout direction, so the direction-flag sides used below
        // follow the app's direction and not only the system's.
        cashLayout?.layoutDirection = UiUtils.getLayoutDirection()
        totalsLayout?.addView(cashLayout)
        addInCashLabel(ctx)
        addCashValue(ctx)
        val set = ConstraintSet()
        set.clone(cashLayout)
        // Position cashAmount and inCashLabel vertically centered
        cashAmount?.let { c ->
            set.connect(c.id, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(c.id, TOP, PARENT_ID, TOP)
            set.connect(c.id, BOTTOM, PARENT_ID, BOTTOM)
        }
        inCashLabel?.let { l ->
            cashAmount?.let { c ->
                set.connect(l.id, TOP, c.id, TOP)
                set.connect(l.id, BOTTOM, c.id, BOTTOM)
                // Places the label on the far side of the amount, 8dp away, with its top and
                // bottom tied to the amount's, which centers it vertically on the amount.
                set.connect(
                    l.id,
                    UiUtils.getOppositeDirectionFlag(),
                    c.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }
        set.applyTo(cashLayout)
    }

    /**
     * The text set here is a default; setData replaces it with the currency plus this label, or
     * with the no-cash text. Multi-line lets a long label wrap.
     */
    fun addInCashLabel(ctx: Context) {
        inCashLabel = TextView(ctx).apply { this.id = ViewIds.newId() }
        inCashLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        inCashLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        inCashLabel?.text = Strings.get_in_cash
        inCashLabel?.setSingleLine(false)
        cashLayout?.addView(inCashLabel)
    }

    /**
     * Shows the same figure as cashPaymentAmount; setCash writes both of them.
     */
    fun addCashValue(ctx: Context) {
        cashAmount = TextView(ctx).apply { this.id = ViewIds.newId() }
        cashAmount?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        cashAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
        cashAmount?.setTypeface(typeface, Typeface.BOLD)
        cashLayout?.addView(cashAmount)
    }

    fun addTotalCostLabel(ctx: Context) {
        totalCostLabel = TextView(ctx).apply { this.id = ViewIds.newId() }
        totalCostLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        totalCostLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        totalCostLabel?.text = Strings.total_trip_cost
        totalsLayout?.addView(totalCostLabel)
    }

    fun addTotalCost(ctx: Context) {
        totalCost = TextView(ctx).apply { this.id = ViewIds.newId() }
        totalCost?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        totalCost?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        totalCost?.setTypeface(typeface, Typeface.BOLD)
        totalsLayout?.addView(totalCost)
    }

    fun addCurrency(ctx: Context) {
        currency = TextView(ctx).apply { this.id = ViewIds.newId() }
        currency?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        currency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        totalsLayout?.addView(currency)
    }

    /**
     * A 1dp-tall line between the cash block and the total-cost line.
     */
    fun addDivider(ctx: Context) {
        divider = View(ctx).apply { this.id = IdGenerator.generate() }
        divider?.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, UiUtils.dpToPx(1f))
        totalsLayout?.addView(divider)
    }

    /**
     * Rows are added as cash, credit, commission, gift, but applyBreakdownConstraints stacks them
     * as cash, credit, gift, commission, so the add order does not set the on-screen order.
     */
    fun addBreakdownSection(ctx: Context) {
        breakdownLayout = ConstraintLayout(ctx).apply { this.id = IdGenerator.generate() }
        breakdownLayout?.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rootLayout?.addView(breakdownLayout)

        addCashRows(ctx)
        addCreditRows(ctx)
        addCommissionRows(ctx)
        addGiftRows(ctx)

        applyBreakdownConstraints()
    }

    /**
     * Each row follows one pattern: a 14dp label, a 20dp bold amount and a 12dp currency. The
     * amount here is written by setCash, or set to "0" by setData when there is no cash.
     */
    fun addCashRows(ctx: Context) {
        cashPaymentLabel = TextView(ctx).apply { this.id = IdGenerator.generate() }
        cashPaymentLabel?.text = Strings.cash_payment
        cashPaymentLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        cashPaymentLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        breakdownLayout?.addView(cashPaymentLabel)

        cashPaymentAmount = TextView(ctx).apply { this.id = IdGenerator.generate() }
        cashPaymentAmount?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        cashPaymentAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        cashPaymentAmount?.setTypeface(typeface, Typeface.BOLD)
        breakdownLayout?.addView(cashPaymentAmount)

        cashPaymentCurrency = TextView(ctx).apply { this.id = IdGenerator.generate() }
        cashPaymentCurrency?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        cashPaymentCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        breakdownLayout?.addView(cashPaymentCurrency)
    }

    /**
     * The credit row; setCredit shows its value or hides all three views.
     */
    fun addCreditRows(ctx: Context) {
        creditLabel = TextView(ctx).apply { this.id = IdGenerator.generate() }
        creditLabel?.text = Strings.balance_payment
        creditLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        creditLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        breakdownLayout?.addView(creditLabel)

        creditAmount = TextView(ctx).apply { this.id = IdGenerator.generate() }
        creditAmount?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        creditAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        creditAmount?.setTypeface(typeface, Typeface.BOLD)
        breakdownLayout?.addView(creditAmount)

        creditCurrency = TextView(ctx).apply { id = IdGenerator.generate() }
        creditCurrency?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        creditCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        breakdownLayout?.addView(creditCurrency)
    }

    /**
     * The gift row; setGiftAccept shows its value or hides all three views.
     */
    fun addGiftRows(ctx: Context) {
        giftLabel = TextView(ctx).apply { this.id = IdGenerator.generate() }
        giftLabel?.text = Strings.accept_gift
        giftLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        giftLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        breakdownLayout?.addView(giftLabel)

        giftAmount = TextView(ctx).apply { this.id = IdGenerator.generate() }
        giftAmount?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        giftAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        giftAmount?.setTypeface(typeface, Typeface.BOLD)
        breakdownLayout?.addView(giftAmount)

        giftCurrency = TextView(ctx).apply { id = IdGenerator.generate() }
        giftCurrency?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        giftCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        breakdownLayout?.addView(giftCurrency)
    }

    /**
     * The commission row; setCommission shows its value or hides all three views.
     */
    fun addCommissionRows(ctx: Context) {
        commissionLabel = TextView(ctx).apply { this.id = IdGenerator.generate() }
        commissionLabel?.text = Strings.commission
        commissionLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        commissionLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        breakdownLayout?.addView(commissionLabel)

        commissionAmount = TextView(ctx).apply { this.id = IdGenerator.generate() }
        commissionAmount?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        commissionAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
        commissionAmount?.setTypeface(typeface, Typeface.BOLD)
        breakdownLayout?.addView(commissionAmount)

        commissionCurrency = TextView(ctx).apply { this.id = IdGenerator.generate() }
        commissionCurrency?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        commissionCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        breakdownLayout?.addView(commissionCurrency)
    }

    /**
     * The income card is built and constrained on its own; applyMainConstraints then places it
     * between the breakdown and the end button.
     */
    fun addIncomeSection(ctx: Context) {
        incomeLayout = ConstraintLayout(ctx).apply { this.id = IdGenerator.generate() }
        incomeLayout?.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        rootLayout?.addView(incomeLayout)
        addIncomeRows(ctx)
        applyIncomeConstraints()
    }

    /**
     * The icon has a fixed size of 29 by 22 dp and is centered vertically on incomingAmount by
     * applyIncomeConstraints.
     */
    fun addIncomeRows(ctx: Context) {
        incomeIcon = ImageView(ctx).apply { this.id = IdGenerator.generate() }
        incomeIcon?.layoutParams =
            FrameLayout.LayoutParams(UiUtils.dpToPx(29f), UiUtils.dpToPx(22f))
        incomeIcon?.setBackgroundResource(DrawableIds.incomeIcon)
        incomeLayout?.addView(incomeIcon)

        incomeLabel = TextView(ctx).apply { this.id = IdGenerator.generate() }
        incomeLabel?.text = Strings.income
        incomeLabel?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        incomeLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        incomeLayout?.addView(incomeLabel)

        incomingAmount = TextView(ctx).apply { this.id = IdGenerator.generate() }
        incomingAmount?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        incomingAmount?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19f)
        incomingAmount?.setTypeface(typeface, Typeface.BOLD)
        incomeLayout?.addView(incomingAmount)

        incomingCurrency = TextView(ctx).apply { this.id = IdGenerator.generate() }
        incomingCurrency?.layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        incomingCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        incomeLayout?.addView(incomingCurrency)
    }

    /**
     * Passes this view into EndButton so the button can call back onEndClick.
     */
    fun addEndButton(ctx: Context) {
        endButton = EndButton(ctx, this, Strings.button_end).apply {
            this.id = ViewIds.newId()
        }
        rootLayout?.addView(endButton)
    }

    /**
     * Only forwards ProgressButton's click hook to the owning view; the other constructor
     * arguments are passed through unchanged.
     */
    internal class EndButton(
        ctx: Context,
        private val m: TripSummaryView,
        text: String
    ) : ProgressButton(ctx, -1, "accept", false, text) {
        override fun onProcessClick() {
            m.onEndClick()
        }
    }

    /**
     * The vertical chain runs from the top: avatar, memberName, totalsLayout, breakdownLayout,
     * incomeLayout, with endButton pinned to the bottom. Horizontal sides use
     * UiUtils.getOppositeDirectionFlag() and textDirection, except for the avatar.
     */
    fun applyMainConstraints() {
        // clone copies the current layout params of rootLayout's children, so any constraint not
        // set below keeps what the child already had.
        val set = ConstraintSet()
        set.clone(rootLayout)

        // 1. endButton → bottom, left, right
        endButton?.let { eb ->
            val eid = eb.id
            // The button is pinned 14dp above the parent bottom with 12dp side margins;
            // incomeLayout hangs off its top.
            set.connect(eid, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(14f))
            set.connect(
                eid,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
            set.connect(eid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        // 2. breakdownLayout → top TO totalsLayout.bottom, left, right
        breakdownLayout?.let { bl ->
            val bid = bl.id
            // The breakdown starts 48dp below the totals card; without totalsLayout it would have
            // no top constraint.
            totalsLayout?.let { tl ->
                set.connect(bid, TOP, tl.id, BOTTOM, UiUtils.dpToPx(48f))
            }
            set.connect(bid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20f))
            set.connect(bid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
        }

        // 3. avatar → top, left, right
        avatar?.let { a ->
            val aid = a.id
            // Set left and right to parent's edges
            set.connect(aid, LEFT, PARENT_ID, LEFT, UiUtils.dpToPx(80f))
            // With a fixed 95dp width and both LEFT and RIGHT tied to the parent, ConstraintLayout
            // centers the avatar; the 80dp margins matter only when the parent is narrow. Absolute
            // LEFT/RIGHT keep it centered in either direction.
            set.connect(aid, RIGHT, PARENT_ID, RIGHT, UiUtils.dpToPx(80f))
            // The top offset is the status bar height plus 25dp, which keeps the avatar clear of
            // the status bar.
            val statusBarHeight = UiUtils.getStatusBarHeight(context) + UiUtils.dpToPx(25f)
            set.connect(aid, TOP, PARENT_ID, TOP, statusBarHeight)
        }


        // 4. memberName → top TO avatar.bottom, left, right
        memberName?.let { mn ->
            val mnid = mn.id
            // Both sides are tied to the parent with no margin, so the wrap-content name is
            // centered under the avatar.
            avatar?.let { a -> set.connect(mnid, TOP, a.id, BOTTOM, UiUtils.dpToPx(10f)) }
            set.connect(mnid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(mnid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        // The totals card sits 35dp below the name, with 20dp from each side.
        totalsLayout?.let { tl ->
            val tid = tl.id
            // 5. top TO memberName.bottom, left, right
            memberName?.let { mn -> set.connect(tid, TOP, mn.id, BOTTOM, UiUtils.dpToPx(35f)) }
            set.connect(tid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20f))
            set.connect(tid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
        }

        incomeLayout?.let { il ->
            val iid = il.id
            // 6. top TO breakdownLayout.bottom, bottom TO endButton.top, left, right
            breakdownLayout?.let { bl -> set.connect(iid, TOP, bl.id, BOTTOM, UiUtils.dpToPx(25f)) }
            // Tied both to the breakdown's bottom and to the button's top, the wrap-content income
            // card is centered in the space between them, with 25dp and 23dp margins.
            endButton?.let { te -> set.connect(iid, BOTTOM, te.id, TOP, UiUtils.dpToPx(23f)) }
            set.connect(iid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20f))
            set.connect(iid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
        }

        set.applyTo(rootLayout)
    }

    /**
     * Vertical chain inside the card: cashLayout 12dp from the top, divider 10dp below it,
     * totalCost 15dp below the divider and 16dp above the bottom. The label and currency are
     * centered on totalCost.
     */
    fun applySummaryConstraints() {
        val set = ConstraintSet()
        set.clone(totalsLayout)

        // Both sides are tied to the parent, so the wrap-content cash block is centered
        // horizontally in the card.
        cashLayout?.let { cl ->
            val cid = cl.id
            set.connect(cid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(cid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag())
            set.connect(cid, TOP, PARENT_ID, TOP, UiUtils.dpToPx(12f))
        }

        // The divider's sides are inset 16dp on the opposite-direction side and 12dp on the
        // text-direction side.
        divider?.let { d ->
            val did = d.id
            set.connect(
                did,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            set.connect(did, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
            cashLayout?.let { cl -> set.connect(did, TOP, cl.id, BOTTOM, UiUtils.dpToPx(10f)) }
        }

        // The label sits on the opposite-direction side; its top and bottom are tied to totalCost,
        // so it centers on that figure.
        totalCostLabel?.let { tcl ->
            val tcid = tcl.id
            set.connect(
                tcid,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
            totalCost?.let { tc ->
                set.connect(tcid, TOP, tc.id, TOP)
                set.connect(tcid, BOTTOM, tc.id, BOTTOM)
            }
        }

        // The currency is placed 20dp in from the text-direction edge, and the total cost is laid
        // against it.
        currency?.let { cv ->
            val cvid = cv.id
            set.connect(
                cvid,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(20f)
            )
            totalCost?.let { tc ->
                set.connect(cvid, TOP, tc.id, TOP)
                set.connect(cvid, BOTTOM, tc.id, BOTTOM)
            }
        }

        // The bottom link to the parent is the only one in this card that gives totalsLayout its
        // wrap-content height.
        totalCost?.let { tc ->
            val tcid = tc.id
            // text direction TO currency
            currency?.let { cv ->
                set.connect(tcid, UiUtils.getTextDirectionFlag(), cv.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5f))
            }

            // top TO divider.bottom
            divider?.let { d -> set.connect(tcid, TOP, d.id, BOTTOM, UiUtils.dpToPx(15f)) }

            // bottom of parent
            set.connect(tcid, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(16f))
        }

        set.applyTo(totalsLayout)
    }

    /**
     * Each row has the same shape: the label goes on the opposite-direction edge, the currency on
     * the text-direction edge, both 15dp in. The amount sits 3dp beside the currency, and the
     * label and currency are centered on the amount.
     */
    fun applyBreakdownConstraints() {
        val set = ConstraintSet()
        set.clone(breakdownLayout)

        // Rows stack through their amounts: cashPaymentAmount is at the top, then creditAmount,
        // giftAmount and commissionAmount each 3dp below the one before. A GONE amount is treated
        // as zero-size, so the rows below it close up.
        cashPaymentLabel?.let { lbl ->
            val lid = lbl.id
            set.connect(lid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
            cashPaymentAmount?.let { amt ->
                set.connect(lid, TOP, amt.id, TOP)
                set.connect(lid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // cashPaymentCurrency
        cashPaymentCurrency?.let { cur ->
            val cid = cur.id
            set.connect(cid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
            cashPaymentAmount?.let { amt ->
                set.connect(cid, TOP, amt.id, TOP)
                set.connect(cid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // cashPaymentAmount
        cashPaymentAmount?.let { amt ->
            val aid = amt.id
            // top TO parent
            set.connect(aid, TOP, PARENT_ID, TOP)
            // text direction TO cashPaymentCurrency
            cashPaymentCurrency?.let { cur ->
                set.connect(aid, UiUtils.getTextDirectionFlag(), cur.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f))
            }
        }

        // creditLabel
        creditLabel?.let { clbl ->
            val cid = clbl.id
            set.connect(cid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
            creditAmount?.let { amt ->
                set.connect(cid, TOP, amt.id, TOP)
                set.connect(cid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // creditCurrency
        creditCurrency?.let { cc ->
            val cid = cc.id
            set.connect(cid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
            creditAmount?.let { amt ->
                set.connect(cid, TOP, amt.id, TOP)
                set.connect(cid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // creditAmount
        creditAmount?.let { amt ->
            val aid = amt.id
            // top TO cashPaymentAmount
            cashPaymentAmount?.let { ca -> set.connect(aid, TOP, ca.id, BOTTOM, UiUtils.dpToPx(3f)) }
            // text direction TO creditCurrency
            creditCurrency?.let { cc ->
                set.connect(aid, UiUtils.getTextDirectionFlag(), cc.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f))
            }
        }

        // giftLabel
        giftLabel?.let { glbl ->
            val gid = glbl.id
            set.connect(gid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
            giftAmount?.let { amt ->
                set.connect(gid, TOP, amt.id, TOP)
                set.connect(gid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // giftCurrency
        giftCurrency?.let { gc ->
            val gid = gc.id
            set.connect(gid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
            giftAmount?.let { amt ->
                set.connect(gid, TOP, amt.id, TOP)
                set.connect(gid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // giftAmount
        giftAmount?.let { amt ->
            val gid = amt.id
            // text direction TO giftCurrency
            giftCurrency?.let { gc ->
                set.connect(gid, UiUtils.getTextDirectionFlag(), gc.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f))
            }
            // top TO creditAmount
            creditAmount?.let { ca -> set.connect(gid, TOP, ca.id, BOTTOM, UiUtils.dpToPx(3f)) }
        }

        // commissionLabel
        commissionLabel?.let { clbl ->
            val cid = clbl.id
            set.connect(cid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
            commissionAmount?.let { amt ->
                set.connect(cid, TOP, amt.id, TOP)
                set.connect(cid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // commissionCurrency
        commissionCurrency?.let { cc ->
            val cid = cc.id
            set.connect(cid, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
            commissionAmount?.let { amt ->
                set.connect(cid, TOP, amt.id, TOP)
                set.connect(cid, BOTTOM, amt.id, BOTTOM)
            }
        }

        // commissionAmount
        commissionAmount?.let { amt ->
            val aid = amt.id
            // text direction TO commissionCurrency
            commissionCurrency?.let { cc ->
                set.connect(aid, UiUtils.getTextDirectionFlag(), cc.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f))
            }
            // top TO giftAmount
            giftAmount?.let { ga -> set.connect(aid, TOP, ga.id, BOTTOM, UiUtils.dpToPx(3f)) }
        }

        set.applyTo(breakdownLayout)
    }

    /**
     * Same row pattern as the breakdown, plus the icon on the opposite-direction edge and the
     * label 10dp beyond it.
     */
    fun applyIncomeConstraints() {
        val set = ConstraintSet()
        set.clone(incomeLayout)

        incomeIcon?.let { icn ->
            val iid = icn.id
            set.connect(iid, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
            incomingAmount?.let { a ->
                set.connect(iid, TOP, a.id, TOP)
                set.connect(iid, BOTTOM, a.id, BOTTOM)
            }
        }

        // incomeLabel
        incomeLabel?.let { ilbl ->
            val lid = ilbl.id
            incomeIcon?.let { ic -> set.connect(
                lid,
                UiUtils.getOppositeDirectionFlag(),
                ic.id,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(10f)
            ) }
            incomingAmount?.let { a ->
                set.connect(lid, TOP, a.id, TOP)
                set.connect(lid, BOTTOM, a.id, BOTTOM)
            }
        }

        // incomingCurrency
        incomingCurrency?.let { ic ->
            val iid2 = ic.id
            set.connect(iid2, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
            incomingAmount?.let { a ->
                set.connect(iid2, TOP, a.id, TOP)
                set.connect(iid2, BOTTOM, a.id, BOTTOM)
            }
        }

        // incomingAmount
        incomingAmount?.let { amt ->
            val aid = amt.id
            incomingCurrency?.let { ic -> set.connect(aid, UiUtils.getTextDirectionFlag(), ic.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)) }
            // incomingAmount is tied 10dp from both top and bottom, which makes it the view that
            // gives the wrap-content income card its height.
            set.connect(aid, TOP, PARENT_ID, TOP, UiUtils.dpToPx(10f))
            set.connect(aid, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(10f))
        }

        set.applyTo(incomeLayout)
    }

    /**
     * Undoes the INVISIBLE that setData's no-cash branch sets, then shows the same string in the
     * cash block and in the breakdown's cash row.
     */
    fun setCash(value: String?) {
        cashAmount?.visibility = VISIBLE
        cashAmount?.text = value
        cashPaymentAmount?.text = value
    }

    /**
     * A null price leaves both totalCost and runningTotal unchanged. A price of 120.5 adds 120.5
     * to runningTotal and shows formatNumber("120.5").
     */
    private fun setCost(d: Double?) {
        d?.let {
            runningTotal += it
            totalCost?.text = UiUtils.formatNumber(it.toString())
        }
    }

    /**
     * A non-empty value is shown as given, unlike gift and commission, which format it again. An
     * empty value hides the whole credit row.
     */
    private fun setCredit(amount: String) {
        if (amount.isNotEmpty()) creditAmount?.text = amount
        else {
            creditLabel?.visibility = GONE;creditAmount?.visibility =
            GONE
            creditCurrency?.visibility = GONE
        }
    }

    /**
     * A non-empty value is passed through formatNumber a second time, since formatGiftAccept
     * already formatted it.
     */
    private fun setGiftAccept(amount: String) {
        if (amount.isNotEmpty()) giftAmount?.text = UiUtils.formatNumber(amount)
        else {
            giftLabel?.visibility = GONE
            giftAmount?.visibility = GONE
            giftCurrency?.visibility = GONE
        }
    }

    /**
     * Shows runningTotal once price, commission and gift have all been applied to it in setData.
     */
    private fun setIncomingAmount(sum: Double) {
        incomingAmount?.text = UiUtils.formatNumber(sum.toString())
    }

    private fun setCommission(amount: String) {
        if (amount.isNotEmpty()) commissionAmount?.text = UiUtils.formatNumber(amount)
        else {
            commissionLabel?.visibility = GONE
            commissionAmount?.visibility = GONE
            commissionCurrency?.visibility = GONE
        }
    }

    /**
     * Scans every expense and keeps only CASH entries whose amount is above zero. If there are
     * several, the last one wins. For example, 150 becomes "150.0" before formatting, while zero,
     * negative or missing amounts leave the string empty.
     */
    fun formatCashAmount(task: TaskTripModel?): String {
        var amount = ""
        task?.expense?.forEach { exp ->
            exp.amount?.let { am ->
                val a = am.toDouble()
                if (exp.type == "CASH" && a > 0) amount = a.toString()
            }
        }
        return UiUtils.formatNumber(amount)
    }

    /**
     * Mutates runningTotal: a commission of 15 subtracts 15.0. A null commission formats 0.0 and
     * leaves the total alone. Each call subtracts again, so setData calls it once.
     */
    fun formatCommission(task: TaskTripModel?): String {
        var amount = 0.0
        val commission = task?.factor?.commission
        if (commission != null) {
            amount = commission.toDouble()
            runningTotal -= amount
        }
        return UiUtils.formatNumber(amount.toString())
    }

    /**
     * The last CREDIT expense wins whatever its value, including zero; a null amount gives an
     * empty string. The amount is not converted to Double first, unlike the cash amount.
     */
    fun formatCredit(task: TaskTripModel?): String {
        var amount = ""
        task?.expense?.forEach { exp ->
            if (exp.type == "CREDIT") amount = exp.amount?.toString() ?: ""
        }
        return UiUtils.formatNumber(amount)
    }

    /**
     * Adds the accepted gift to runningTotal. A null gift formats 0.0 and leaves the total
     * unchanged. Each call adds again.
     */
    fun formatGiftAccept(task: TaskTripModel?): String {
        var accept = 0.0
        val giftAccept = task?.factor?.gifts?.accept
        if (giftAccept != null) {
            accept = giftAccept.toDouble()
            runningTotal += accept
        }
        return UiUtils.formatNumber(accept.toString())
    }

    fun setAvatar(avatarName: String?) {
        // The avatar name is appended to the base URL after "/file/free/"; a null name is appended
        // as the text null.
        val url = MapStyles.holder.baseUrl() + "/file/free/" + avatarName
        UiUtils.loadRoundedImage(context, avatar, DrawableIds.avatarPlaceholder, url, 20)
    }

    /**
     * Order matters. Walk-through with runningTotal at 0.0, as after construction: price 100 adds
     * 100, commission 15 gives 85, gift 10 gives 95, and incomingAmount shows
     * formatNumber("95.0").
     */
    fun setData(task: TaskTripModel?) {
        setLoading(false)

        // Only the first member is shown. A null or empty list leaves the avatar and name as they
        // were.
        task?.members?.let { m ->
            if (m.isNotEmpty()) {
                this.setAvatar(m[0].avatar)
                memberName?.text = m[0].name
            }
        }

        // Set before the cash check, so it remains only when cash is found; the branch below
        // replaces it otherwise.
        inCashLabel?.text = "${task?.currency}  ${Strings.get_in_cash}"
        currency?.text = task?.currency
        setCost(task?.price)
        val formattedCash = formatCashAmount(task)
        // Taken only when the formatted cash string is empty. cashAmount becomes INVISIBLE rather
        // than GONE, so it keeps its place as the anchor for inCashLabel, and the breakdown's cash
        // row shows "0".
        if (formattedCash == "") {
            inCashLabel?.text = Strings.do_not_get_cash
            cashAmount?.visibility = INVISIBLE
            cashPaymentAmount?.text = "0"
            cashAmount?.text = ""
        } else setCash(formattedCash)

        // Every currency view gets the task's currency, including commissionCurrency, which
        // applyTheme does not color.
        val taskCurrency = task?.currency
        commissionCurrency?.text = taskCurrency
        creditCurrency?.text = taskCurrency
        cashPaymentCurrency?.text = taskCurrency
        giftCurrency?.text = taskCurrency
        incomingCurrency?.text = taskCurrency

        // Each format call runs before its setter, and the commission and gift calls change
        // runningTotal, so all must run before setIncomingAmount reads the total.
        val formattedCredit = formatCredit(task)
        setCredit(formattedCredit)
        val formattedCommission = formatCommission(task)
        setCommission(formattedCommission)
        val formattedGift = formatGiftAccept(task)
        setGiftAccept(formattedGift)
        setIncomingAmount(runningTotal)
    }

    /**
     * Reads the current theme on every call, so calling it again restyles the views it touches. It
     * only sets backgrounds and text colors and changes no layout.
     */
    fun applyTheme() {
        val t = ThemeManager.getTheme()
        // The scroll view's background rounds only its top side. The income and totals cards get a
        // 1dp divider-colored stroke with a 12 radius.
        background = UiUtils.createRoundedShape(
            0,
            t.color_background_primary,
            UiUtils.sideTop
        )

        endButton?.background =
            UiUtils.createRoundedShape(
                10,
                t.color_primary,
                UiUtils.sideAll
            )

        incomeLayout?.background =
            UiUtils.createStrokedRoundDrawable(
                t.color_background_primary,
                t.color_divider,
                1f,
                12
            )

        totalsLayout?.background =
            UiUtils.createStrokedRoundDrawable(
                t.color_background_primary,
                t.color_divider,
                1f,
                12
            )

        inCashLabel?.setTextColor(t.color_dark_blue_gray_text)
        // A fixed color literal, so the cash figure does not change with the theme.
        cashAmount?.setTextColor(Color.parseColor("#059669"))
        totalCostLabel?.setTextColor(t.color_blue_gray_text)
        totalCost?.setTextColor(t.color_dark_blue_gray_text)
        currency?.setTextColor(t.color_blue_gray_text)
        divider?.setBackgroundColor(t.color_divider_city)
        memberName?.setTextColor(t.color_dark_blue_gray_text)

        cashPaymentLabel?.setTextColor(t.color_medium_blue_gray_text)
        creditLabel?.setTextColor(t.color_medium_blue_gray_text)
        commissionLabel?.setTextColor(t.color_medium_blue_gray_text)
        giftLabel?.setTextColor(t.color_medium_blue_gray_text)
        incomeLabel?.setTextColor(t.color_medium_blue_gray_text)

        cashPaymentAmount?.setTextColor(t.color_dark_blue_gray_text)
        creditAmount?.setTextColor(t.color_dark_blue_gray_text)
        commissionAmount?.setTextColor(t.color_dark_blue_gray_text)
        giftAmount?.setTextColor(t.color_dark_blue_gray_text)

        // The income amount and its currency share the theme's general color, which sets them
        // apart from the blue-gray breakdown rows.
        incomingAmount?.setTextColor(t.color_general)

        cashPaymentCurrency?.setTextColor(t.color_medium_blue_gray_text)
        creditCurrency?.setTextColor(t.color_medium_blue_gray_text)
        giftCurrency?.setTextColor(t.color_medium_blue_gray_text)
        incomingCurrency?.setTextColor(t.color_general)

        endButton?.setTextColor(t.color_text_on_primary)
    }

    fun setLoading(loading: Boolean) {
    }

}
