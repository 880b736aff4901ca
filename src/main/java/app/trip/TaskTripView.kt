/*
 * Builds a trip summary row in code. The row holds an amount icon, a total amount with its
 * currency, a payment-status view, an offer badge and a thin divider. The init block creates each
 * child with a generated id, places them all through one ConstraintSet, then sets theme colors.
 * setData is the only public method: it totals the expense list into the amount text, picks the
 * payment status from the payment type and the cash sum, and shows or hides the badge from the
 * offer value. The private OfferBadgeView builds its own icon and text the same way and exposes
 * only a text setter.
 */
package app.trip

import android.content.Context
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
import co.garriren.city.transportation.presentation.base.model.TaskTripModel

class TaskTripView(context: Context) : ConstraintLayout(context) {

    /**
     * Each child field is assigned once, by its create method during init, and nothing here sets
     * it back to null.
     */
    private var icon: AppCompatImageView? = null
    private var amountText: AppCompatTextView? = null
    private var currencyText: AppCompatTextView? = null
    private var offerView: OfferBadgeView? = null
    private var paymentView: AvailabilityView? = null
    private var divider: View? = null

    /**
     * This must stay declared above the init block, because Kotlin runs property initializers and
     * init blocks in source order and the create methods read this value.
     */
    private val typeface = UiUtils.getTypeface(context)

    /**
     * The create calls must all come before applyConstraints, which clones the children present at
     * that moment. A view added later would get no constraints.
     */
    init {
        initLayoutParams()
        createIconView(context)
        createAmountText(context)
        createCurrencyText(context)
        createOfferView(context)
        createPaymentView(context)
        createDivider(context)
        applyConstraints()
        applyColors()
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        // clone copies the current children's layout params into the set, and applyTo at the end
        // writes the combined result back in one pass.
        set.clone(this)

        icon?.let {
            val iconId = it.id
            // The icon is the row's vertical reference: 10dp below the top and 20dp in from the
            // side given by getOppositeDirectionFlag. The amount text and payment view center on
            // it.
            set.connect(iconId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10f))
            set.connect(iconId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(20f))
        }

        amountText?.let { self ->
            val id = self.id

            // Top-to-top plus bottom-to-bottom centers the amount text on the icon's height. The
            // third connect places it 8dp past the icon's getTextDirectionFlag side.
            icon?.id?.also { iconId ->
                set.connect(id, ConstraintSet.TOP, iconId, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, iconId, ConstraintSet.BOTTOM)

                set.connect(id,
                    UiUtils.getOppositeDirectionFlag(),
                    iconId,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(8f)
                )
            }
        }

        currencyText?.let { self ->
            val id = self.id

            // The currency is centered on the amount text in the same way, 3dp after it, so it
            // moves with the amount's width.
            amountText?.id?.also { refId ->
                set.connect(id, ConstraintSet.TOP, refId, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, refId, ConstraintSet.BOTTOM)

                set.connect(id,
                    UiUtils.getOppositeDirectionFlag(),
                    refId,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(3f)
                )
            }
        }

        offerView?.let {
            val id = it.id

            // The badge hangs 2dp under the amount text. If amountText were null the badge would
            // keep only its side constraint.
            amountText?.also({ text ->
                set.connect(id, ConstraintSet.TOP, text.id, ConstraintSet.BOTTOM, (UiUtils.dpToPx(2f)))
            })


            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(20f))
        }

        paymentView?.let {
            val id = it.id
            // The payment view shares the icon's vertical center and is pinned 16dp in from the
            // opposite edge of the row, the getTextDirectionFlag side.
            icon?.id?.also { iconId ->
                set.connect(id, ConstraintSet.TOP, iconId, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, iconId, ConstraintSet.BOTTOM)
            }
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f))
        }

        divider?.let {
            val id = it.id
            // The divider's top follows the badge's bottom. When setData hides the badge with
            // GONE, ConstraintLayout lays it out at zero size, so the divider moves up toward the
            // amount text.
            offerView?.also { icon ->
                set.connect(id, ConstraintSet.TOP, icon.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(16f))
            }

            set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(13f))
            set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
        }

        set.applyTo(this)
    }

    /**
     * These colors come from ThemeManager once at construction, so a theme change later does not
     * recolor an existing view.
     */
    private fun applyColors() {
        val theme = ThemeManager.getTheme()

        amountText?.setTextColor(theme.color_dark_blue_gray_text)
        currencyText?.setTextColor(theme.color_light_blue_gray_text)
        divider?.setBackgroundColor(theme.color_divider_city)
    }

    private fun createAmountText(context: Context) {
        amountText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
        }

        amountText?.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        amountText?.typeface = typeface
        // The "0" is only a placeholder shown until setData replaces it with the formatted total.
        amountText?.text = "0"
        amountText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)

        addView(amountText)
    }

    private fun createPaymentView(context: Context) {
        paymentView = AvailabilityView(context).apply {
            id = ViewIds.generate()
        }

        addView(paymentView)
    }

    private fun createCurrencyText(context: Context) {
        currencyText = AppCompatTextView(context).apply {
            id = ViewIds.generate()
        }

        currencyText?.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
        )
        currencyText?.typeface = typeface
        currencyText?.text = "0"
        currencyText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        addView(currencyText)
    }

    private fun createOfferView(context: Context) {
        offerView = OfferBadgeView(context).apply {
            id = ViewIds.generate()
        }

        addView(offerView)
    }

    private fun createDivider(context: Context) {
        divider = View(context).apply {
            id = ViewIds.generate()
        }

        divider?.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(1f),
        )
        // VISIBLE, so the 1dp line is drawn and takes its place, and the row height
        // stays the same.
        divider?.visibility = View.VISIBLE

        addView(divider)
    }

    fun setData(taskTripModel: TaskTripModel) {
        amountText?.text = formatTotal(taskTripModel)
        currencyText?.text = " " + taskTripModel.currency + " "

        // A null paymentType leaves the payment view in whatever state it already had.
        taskTripModel.paymentType?.also {
            // Only the exact string "CASH" takes this branch, and it always reports "enough" with
            // the last CASH description.
            if (it.isNotEmpty() && it == "CASH") {
                val description = getCashDescription(taskTripModel)
                paymentView?.setStatus("enough", description)
            } else {
                // Any cash amount still listed marks the balance as not enough.
                val hasCashAmount = getCashAmount(taskTripModel) != 0.0
                // For example, a non-CASH payment with expenses CASH 5 and CREDIT 20 gives a cash
                // sum of 5.0 and shows "not_enough". Cash amounts of 5 and -5 sum to 0.0 and show
                // "enough".
                val state = if (hasCashAmount) "not_enough" else "enough"
                val description = getCreditDescription(taskTripModel)
                paymentView?.setStatus(state, description)
            }
        }

        // A null offer leaves the badge's text and visibility unchanged from the previous call.
        taskTripModel.offer?.let { offer ->
            val template = offer.text
            val value = offer.value?.toInt()

            // A null, zero or negative value hides the badge. Only a positive value after toInt
            // shows it.
            if (value != null && value > 0) {
                // Every "@" in the template becomes the value, so "@ off" with value 3 reads "3
                // off". A null template passes null to the badge, which clears its text.
                val offerText = template?.let {
                    it.replace("@", value.toString())
                }

                offerView?.setOfferText(offerText)
                offerView?.visibility = View.VISIBLE
            } else {
                offerView?.visibility = View.GONE
            }
        }
    }

    /**
     * The fold sums the amounts of the CASH expenses, so CASH 10 then CASH 5 gives 15.0. A CASH
     * entry with a null amount adds nothing, and a null list gives 0.0.
     */
    private fun getCashAmount(model: TaskTripModel): Double {
        return model.expense?.fold(0.0) { acc, expense ->
            if (expense.type == "CASH") {
                acc + (expense.amount?.toDouble() ?: 0.0)
            } else {
                acc
            }
        } ?: 0.0
    }

    /**
     * The last CASH entry decides the result, and a CASH entry with a null description resets it
     * to "", even when an earlier entry had text. CASH "a" then CASH null gives "".
     */
    private fun getCashDescription(model: TaskTripModel): String {
        return model.expense?.fold("") { acc, expense ->
            if (expense.type == "CASH") {
                expense.description ?: ""
            } else {
                acc
            }
        } ?: ""
    }

    /**
     * For "CREDIT" the last non-null credit amount wins, not a total.
     */
    private fun getCreditAmount(model: TaskTripModel): Double {
        return model.expense?.fold(0.0) { acc, expense ->
            if (expense.type == "CREDIT") {
                expense.amount?.toDouble() ?: acc
            } else {
                acc
            }
        } ?: 0.0
    }

    /**
     * Same rule as the cash description but for "CREDIT" entries. This differs from
     * getCreditAmount, where a null amount keeps the earlier value.
     */
    private fun getCreditDescription(model: TaskTripModel): String {
        return model.expense?.fold("") { acc, expense ->
            if (expense.type == "CREDIT") {
                expense.description ?: ""
            } else {
                acc
            }
        } ?: ""
    }

    /**
     * The cash sum plus the last credit amount. CASH 10, CASH 5, CREDIT 20, CREDIT 30 gives 15.0 +
     * 30.0 = 45.0, and the string "45.0" goes to UiUtils.formatNumber.
     */
    private fun formatTotal(model: TaskTripModel): String {
        val summ = getCashAmount(model) + getCreditAmount(model)
        return UiUtils.formatNumber(summ.toString())
    }

    private fun createIconView(context: Context) {
        icon = AppCompatImageView(context).apply {
            id = ViewIds.generate()
        }

        icon?.layoutParams = ConstraintLayout.LayoutParams(
            UiUtils.dpToPx(19f),
            UiUtils.dpToPx(12f),
        )
        // The 19×12dp size is fixed here, and the drawable is set as the background, so it
        // stretches to that box.
        icon?.setBackgroundResource(DrawableIds.amountIcon)

        addView(icon)
    }

    private fun initLayoutParams() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
    }

    /**
     * The badge wraps its content: a 12×15dp icon followed by a text whose "@" placeholder setData
     * fills in.
     */
    private class OfferBadgeView(context: Context) : ConstraintLayout(context) {

        private var offerText: AppCompatTextView? = null
        private var offerIcon: AppCompatImageView? = null
        private val typeface = UiUtils.getTypeface(context)

        init {
            initLayoutParams()
            createIconView(context)
            createTextView(context)
            applyConstraints()
            applyColors()
        }

        private fun applyConstraints() {
            val set = ConstraintSet()
            set.clone(this)

            offerIcon?.let {
                val id = it.id

                // Top and bottom to the parent center the icon vertically in the badge, 8dp in
                // from the getOppositeDirectionFlag side.
                set.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                set.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                set.connect(id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(8f))
            }

            offerText?.let {
                val id = it.id

                // The text is centered on the icon, 3dp after it, and also tied to the parent's
                // other edge with no margin, so the badge's width is set by icon plus text.
                offerIcon?.id?.also { iconId ->
                    set.connect(id, ConstraintSet.TOP, iconId, ConstraintSet.TOP)
                    set.connect(id, ConstraintSet.BOTTOM, iconId, ConstraintSet.BOTTOM)

                    set.connect(id,
                        UiUtils.getOppositeDirectionFlag(),
                        iconId,
                        UiUtils.getTextDirectionFlag(),
                        UiUtils.dpToPx(3f)
                    )
                }

                set.connect(id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
            }



            set.applyTo(this)
        }

        fun setOfferText(text: String?) {
            offerText?.text = text
        }

        private fun applyColors() {
            val theme = ThemeManager.getTheme()
            offerText?.setTextColor(theme.color_dark_blue_gray_text)
        }

        private fun createTextView(context: Context) {
            offerText = AppCompatTextView(context).apply {
                id = ViewIds.generate()
            }

            offerText?.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            )
            offerText?.typeface = typeface
            // The "0" is a placeholder until setOfferText is called from TaskTripView.setData.
            offerText?.text = "0"
            offerText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

            addView(offerText)
        }

        private fun createIconView(context: Context) {
            offerIcon = AppCompatImageView(context).apply {
                id = ViewIds.generate()
            }

            val width = UiUtils.dpToPx(12f)
            val height = UiUtils.dpToPx(15f)

            offerIcon?.layoutParams = ConstraintLayout.LayoutParams(
                width,
                height,
            )
            offerIcon?.setBackgroundResource(DrawableIds.offerIconDrawable)

            addView(offerIcon)
        }

        private fun initLayoutParams() {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }
    }
}
