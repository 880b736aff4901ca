/*
 * Builds a fare breakdown panel: four label and value rows (main cost, discount, discount code,
 * gift credit) in one stroked, rounded card, and a larger final-cost row in a second card below
 * it. The constructor runs a fixed sequence: it reads the shared typeface, creates each card and
 * its text views, constrains each card's children, constrains the two cards inside the root, then
 * colours everything from the current theme. bindCosts later replaces the placeholder "0" texts
 * with amounts from a cost list and a gift model, or hides the whole panel. Row geometry is
 * mirrored through UiUtils direction flags: each value hugs the side from getTextDirectionFlag()
 * and its label fills the space toward the opposite side.
 */
package app.payment.selector

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import app.locale.ThemeManager
import ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.client.home.model.CostModel
import co.garriren.city.transportation.presentation.client.home.model.WillPayModel
import co.garriren.core.theme.data.`object`.Theme

class CostSummaryView(context: Context) : ConstraintLayout(context) {

    /**
     * Shared by every create method, so it must be assigned before any of them run; if UiUtils
     * returns null, setTypeface(null) leaves the platform default font.
     */
    var typeface: Typeface? = null
    /**
     * Card holding the four cost rows; its children are laid out by constrainCostRows.
     */
    var contentLayout: ConstraintLayout? = null
    /**
     * Second card holding only the final-cost row; it sits under contentLayout and is laid out by
     * constrainFinalRow.
     */
    var totalLayout: ConstraintLayout? = null

    /**
     * All view fields are nullable and are filled only by their create methods; every later use
     * goes through ?. so a view that was never created is skipped rather than failing.
     */
    var mainCostLabel: AppCompatTextView? = null
    var totalValue: AppCompatTextView? = null
    var discountValue: AppCompatTextView? = null
    var garrirenDiscountLabel: AppCompatTextView? = null
    var discountCodeValue: AppCompatTextView? = null
    var discountCodeLabel: AppCompatTextView? = null
    var giftValue: AppCompatTextView? = null
    var giftCreditLabel: AppCompatTextView? = null
    var finalValue: AppCompatTextView? = null
    var finalCostLabel: AppCompatTextView? = null

    /**
     * Order matters: each ConstraintSet clones the children already present, so every view must be
     * added before its container is constrained, and applyTheme needs all views to exist before it
     * can colour them.
     */
    init {
        typeface = UiUtils.getTypeface(context)
        createCostRows(context)
        createFinalRow(context)
        constrainRoot()
        applyTheme()
    }

    /**
     * Adds the card to the root first, then adds its eight text views, and only then calls
     * constrainCostRows, whose clone(contentLayout) captures just the children added at that
     * moment.
     */
    fun createCostRows(context: Context) {
        contentLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        addView(contentLayout)

        // Each value view is created before its label; the add order has no effect on placement
        // because all positions come from constrainCostRows.
        createTotalView(context)
        createMainCostView(context)

        createDiscountValueView(context)
        createGarrirenDiscountLabelView(context)

        createDiscountCodeValueView(context)
        createDiscountCodeLabelView(context)

        createGiftValueView(context)
        createGiftCreditLabelView(context)

        constrainCostRows()
    }

    /**
     * Same pattern as createCostRows, but for the single final row inside totalLayout.
     */
    fun createFinalRow(context: Context) {
        totalLayout = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        addView(totalLayout)

        createFinalValueView(context)
        createFinalCostLabelView(context)

        constrainFinalRow()
    }

    /**
     * Width 0 is match-constraint in ConstraintLayout, so the label stretches between the value
     * and the far edge. Single line with end ellipsis makes a long label truncate instead of
     * wrapping or pushing its value aside.
     */
    fun createMainCostView(context: Context) {
        mainCostLabel = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            text = Strings.main_cost
            // COMPLEX_UNIT_DIP sizes text in density pixels, so it does not follow the user's
            // font-scale setting the way sp would.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
            // Text direction follows the app-level direction from UiUtils, not the view's own
            // resolved layout direction.
            if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL)
                textDirection = TEXT_DIRECTION_RTL
            else
                textDirection = TEXT_DIRECTION_LTR
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        contentLayout?.addView(mainCostLabel)
    }

    /**
     * wrap_content lets the value take the width of its formatted amount; "0" is only a
     * placeholder until bindCosts runs.
     */
    fun createTotalView(context: Context) {
        totalValue = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
        }
        contentLayout?.addView(totalValue)
    }

    /**
     * Value cell of the discount row, built the same way as totalValue.
     */
    fun createDiscountValueView(context: Context) {
        discountValue = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
        }
        contentLayout?.addView(discountValue)
    }

    fun createGarrirenDiscountLabelView(context: Context) {
        garrirenDiscountLabel = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            text = Strings.garriren_discount
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
            if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL)
                textDirection = TEXT_DIRECTION_RTL
            else
                textDirection = TEXT_DIRECTION_LTR
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        contentLayout?.addView(garrirenDiscountLabel)
    }

    /**
     * Value cell of the discount-code row; bindCosts writes either the code amount or a formatted
     * zero here.
     */
    fun createDiscountCodeValueView(context: Context) {
        discountCodeValue = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
        }
        contentLayout?.addView(discountCodeValue)
    }

    fun createDiscountCodeLabelView(context: Context) {
        discountCodeLabel = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            text = Strings.discount_code
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
            if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL)
                textDirection = TEXT_DIRECTION_RTL
            else
                textDirection = TEXT_DIRECTION_LTR
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        contentLayout?.addView(discountCodeLabel)
    }

    /**
     * Value cell of the gift row; the gift label below it closes the cost card.
     */
    fun createGiftValueView(context: Context) {
        giftValue = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
        }
        contentLayout?.addView(giftValue)
    }

    fun createGiftCreditLabelView(context: Context) {
        giftCreditLabel = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            text = Strings.gift_credit
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            setTypeface(this@CostSummaryView.typeface)
            if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL)
                textDirection = TEXT_DIRECTION_RTL
            else
                textDirection = TEXT_DIRECTION_LTR
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        contentLayout?.addView(giftCreditLabel)
    }

    /**
     * Uses 16 instead of 14 so the final amount stands out from the cost rows; it goes into
     * totalLayout, not contentLayout.
     */
    fun createFinalValueView(context: Context) {
        finalValue = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(this@CostSummaryView.typeface)
        }
        totalLayout?.addView(finalValue)
    }

    /**
     * Label of the final row, also 16 and match-constraint width so it ellipsizes against
     * finalValue.
     */
    fun createFinalCostLabelView(context: Context) {
        finalCostLabel = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            layoutParams = LayoutParams(
                0,
                LayoutParams.WRAP_CONTENT
            )
            text = Strings.final_cost
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(this@CostSummaryView.typeface)
            if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL)
                textDirection = TEXT_DIRECTION_RTL
            else
                textDirection = TEXT_DIRECTION_LTR
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END
        }
        totalLayout?.addView(finalCostLabel)
    }

    /**
     * clone(this) copies the current params of the root's direct children, which are only the two
     * cards. The cost card is pinned to the top and both sides; the final card is placed 10dp
     * below it and pinned to both sides and the bottom, so the root's height wraps both cards with
     * that 10dp gap.
     */
    fun constrainRoot() {
        val set = ConstraintSet()
        set.clone(this)

        contentLayout?.let { content ->
            val contentId = content.id
            set.connect(contentId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.connect(
                contentId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                contentId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        totalLayout?.let { total ->
            val totalId = total.id
            // If contentLayout were null, the final card would get no top link and would rest only
            // on its bottom constraint.
            contentLayout?.let { content ->
                set.connect(
                    totalId,
                    ConstraintSet.TOP,
                    content.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )
            }
            set.connect(
                totalId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            set.connect(
                totalId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
            set.connect(totalId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        }

        // Writing the set back replaces the constraints the two cards had before.
        set.applyTo(this)
    }

    /**
     * Values form a vertical column on the text-direction side, each 12dp from the parent edge and
     * 12dp below the previous value. Each label is tied to the top and bottom of its own value, so
     * it is centred on the value's height, and it spans from 12dp past the value's opposite edge
     * to 12dp from the parent's opposite edge.
     */
    fun constrainCostRows() {
        val set = ConstraintSet()
        set.clone(contentLayout)

        totalValue?.let { total ->
            val totalId = total.id
            // First value in the column: 12dp from the card's top and from its text-direction
            // edge.
            set.connect(totalId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12f))
            set.connect(totalId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        mainCostLabel?.let { label ->
            val labelId = label.id
            totalValue?.let { total ->
                val totalId = total.id
                set.connect(labelId, ConstraintSet.TOP, totalId, ConstraintSet.TOP)
                set.connect(labelId, ConstraintSet.BOTTOM, totalId, ConstraintSet.BOTTOM)
                // Links the label's text-direction edge to the value's opposite edge, so the value
                // always sits between the label and the card edge in either direction.
                set.connect(labelId, UiUtils.getTextDirectionFlag(), totalId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
            set.connect(labelId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
        }

        discountValue?.let { value ->
            val valueId = value.id
            totalValue?.let { total ->
                set.connect(valueId, ConstraintSet.TOP, total.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            }
            set.connect(valueId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        garrirenDiscountLabel?.let { label ->
            val labelId = label.id
            discountValue?.let { value ->
                val valueId = value.id
                set.connect(labelId, ConstraintSet.TOP, valueId, ConstraintSet.TOP)
                set.connect(labelId, ConstraintSet.BOTTOM, valueId, ConstraintSet.BOTTOM)
                set.connect(labelId, UiUtils.getTextDirectionFlag(), valueId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
            set.connect(labelId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
        }

        discountCodeValue?.let { value ->
            val valueId = value.id
            discountValue?.let { prev ->
                set.connect(valueId, ConstraintSet.TOP, prev.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            }
            set.connect(valueId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        discountCodeLabel?.let { label ->
            val labelId = label.id
            discountCodeValue?.let { value ->
                val valueId = value.id
                set.connect(labelId, ConstraintSet.TOP, valueId, ConstraintSet.TOP)
                set.connect(labelId, ConstraintSet.BOTTOM, valueId, ConstraintSet.BOTTOM)
                set.connect(labelId, UiUtils.getTextDirectionFlag(), valueId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
            set.connect(labelId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
        }

        giftValue?.let { value ->
            val valueId = value.id
            discountCodeValue?.let { prev ->
                set.connect(valueId, ConstraintSet.TOP, prev.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            }
            // Only the last value is tied to the card's bottom, which gives the column its 12dp
            // bottom margin inside the card.
            set.connect(valueId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            set.connect(valueId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        giftCreditLabel?.let { label ->
            val labelId = label.id
            giftValue?.let { value ->
                val valueId = value.id
                set.connect(labelId, ConstraintSet.TOP, valueId, ConstraintSet.TOP)
                set.connect(labelId, ConstraintSet.BOTTOM, valueId, ConstraintSet.BOTTOM)
                set.connect(labelId, UiUtils.getTextDirectionFlag(), valueId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
            // Like the other labels, its far edge stops 12dp short of the card's opposite edge.
            set.connect(labelId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
        }

        set.applyTo(contentLayout)
    }

    /**
     * One row only: the value is held 12dp from the top and bottom, so the card's height is the
     * value's height plus 24dp, and the label is centred on it the same way as in the cost rows.
     */
    fun constrainFinalRow() {
        val set = ConstraintSet()
        set.clone(totalLayout)

        finalValue?.let { value ->
            val valueId = value.id
            set.connect(valueId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(12f))
            set.connect(valueId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
            set.connect(valueId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
        }

        finalCostLabel?.let { label ->
            val labelId = label.id
            finalValue?.let { value ->
                val valueId = value.id
                set.connect(labelId, ConstraintSet.TOP, valueId, ConstraintSet.TOP)
                set.connect(labelId, ConstraintSet.BOTTOM, valueId, ConstraintSet.BOTTOM)
                set.connect(labelId, UiUtils.getTextDirectionFlag(), valueId, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            }
            set.connect(labelId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
        }

        set.applyTo(totalLayout)
    }

    /**
     * Colours are read from ThemeManager at the moment of the call. Both cards are built with the
     * same stroke colour literal, 1f and 12 as stroke and corner arguments to UiUtils; only their
     * fill differs. Labels use the medium text colour and values the darker one. The final value
     * uses a fixed colour literal that does not come from the theme.
     */
    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary)

        contentLayout?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            Color.parseColor("#F1EFE9"),
            1f,
            12
        )

        totalLayout?.background = UiUtils.createStrokedRoundDrawable(
            theme.color_divider_city,
            Color.parseColor("#F1EFE9"),
            1f,
            12
        )

        mainCostLabel?.setTextColor(theme.color_medium_blue_gray_text)
        totalValue?.setTextColor(theme.color_blue_gray_text)

        garrirenDiscountLabel?.setTextColor(theme.color_medium_blue_gray_text)
        discountValue?.setTextColor(theme.color_blue_gray_text)

        discountCodeLabel?.setTextColor(theme.color_medium_blue_gray_text)
        discountCodeValue?.setTextColor(theme.color_blue_gray_text)

        giftCreditLabel?.setTextColor(theme.color_medium_blue_gray_text)
        giftValue?.setTextColor(theme.color_blue_gray_text)

        finalCostLabel?.setTextColor(theme.color_dark_blue_gray_text)
        finalValue?.setTextColor(Color.parseColor("#338E67"))
    }

    /**
     * Result: totalCost is the chosen entry's total plus the giftValue argument; totalDiscount
     * sums that entry's discount, its discountCode and willPayGift.payedByGift; the final row
     * shows totalCost minus totalDiscount. Example: total 100, giftValue 20, discount 10, code 5,
     * payedByGift 20 gives a main cost of 120, a discount sum of 35 and a final value of 85. Every
     * amount carries the currency of the chosen entry.
     */
    @SuppressLint("SetTextI18n")
    fun bindCosts(
        willPayCost: List<CostModel>?,
        willPayGift: WillPayModel?,
        paymentSystemId: Int,
        giftValue: Double,
        from: String?
    ) {
        // An empty or missing cost list, or a payment system id of 0, hides the whole summary and
        // leaves every row's text as it was; any other call shows the view again.
        if (willPayCost.isNullOrEmpty() || paymentSystemId == 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        // These stay at 0, 0 and an empty currency when no entry is chosen or an entry's total is
        // null; in that case the main cost row keeps its old text while the final row is computed
        // from 0.
        var totalCost = 0f
        var totalDiscount = 0f
        var currency = ""

        // From navigation only the first cost entry is shown; otherwise the entry of the selected payment system
        if (from == "navigation"){
            // Index 0 always exists here because the empty-list case already returned;
            // paymentSystemId is only checked against 0 in this branch and is not used to pick an
            // entry.
            val costModel = willPayCost[0]
            currency = costModel.currency.toString()

            costModel.total?.let { value ->
                totalCost = (value.toFloat() + giftValue).toFloat()
                totalValue?.text = "${UiUtils.formatNumber(totalCost.toString())} $currency"
            }

            // A null discount is displayed as zero but adds nothing to totalDiscount.
            discountValue?.text = "${UiUtils.formatNumber(costModel.discount?.toString() ?: "0")} $currency"
            costModel.discount?.let { totalDiscount += it.toFloat() }

            // The discount code is shown and subtracted only when present; otherwise the row shows
            // a formatted zero.
            costModel.discountCode?.let { value ->
                discountCodeValue?.text = "${UiUtils.formatNumber(value.toFloat().toString())} $currency"
                totalDiscount += value.toFloat()
            } ?: run {
                discountCodeValue?.text = "${UiUtils.formatNumber("0")} $currency"
            }
        }
        else{
            // The loop does not stop at the first match: if two entries share the id, the later
            // one overwrites the texts and totalCost, while both entries' discounts stay added to
            // totalDiscount.
            for (costModel in willPayCost) {
                // When no entry matches, the main, discount and code rows keep their earlier text
                // and currency stays empty.
                if (costModel.id != paymentSystemId) continue

                currency = costModel.currency.toString()

                costModel.total?.let { value ->
                    totalCost = (value.toFloat() + giftValue).toFloat()
                    totalValue?.text = "${UiUtils.formatNumber(totalCost.toString())} $currency"
                }

                discountValue?.text = "${UiUtils.formatNumber(costModel.discount?.toString() ?: "0")} $currency"
                costModel.discount?.let { totalDiscount += it.toFloat() }

                costModel.discountCode?.let { value ->
                    discountCodeValue?.text = "${UiUtils.formatNumber(value.toFloat().toString())} $currency"
                    totalDiscount += value.toFloat()
                } ?: run {
                    discountCodeValue?.text = "${UiUtils.formatNumber("0")} $currency"
                }
            }
        }

        // The giftValue parameter shadows the giftValue view field, so the view must be reached
        // through this.giftValue. The gift is read outside both branches, so it is subtracted
        // whichever entry was chosen.
        willPayGift?.payedByGift?.let { gift ->
            this.giftValue?.text = "${UiUtils.formatNumber(gift.toFloat().toString())} $currency"
            totalDiscount += gift.toFloat()
        } ?: run {
            this.giftValue?.text = "${UiUtils.formatNumber("0")} $currency"
        }

        // No floor is applied: if the discounts exceed totalCost, the final row shows a negative
        // amount.
        val finalPrice = totalCost - totalDiscount
        finalValue?.text = "${UiUtils.formatNumber(finalPrice.toString())} $currency"
    }
}
