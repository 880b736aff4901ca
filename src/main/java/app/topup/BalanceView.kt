/*
 * Builds a balance prompt: a divider pinned near the top, a 110 dp icon, a message that the
 * balance is not enough, and two buttons along the bottom edge. Constraints stack the horizontally
 * centered pieces: the icon sits between the divider and the text, and the text sits above the
 * cancel button. The buttons only forward clicks to the listener given through setListener: the
 * add button calls showEmptyState and the cancel button calls cancel. Neither does anything while
 * no listener is set. Init creates every child before applyConstraints, which needs their
 * generated ids.
 */
package app.topup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.res.ids.ViewIds
import app.resource.DrawableIds
import app.trip.listener.ServiceTypeView
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings

@SuppressLint("ViewConstructor")
class BalanceView(context: Context) : ConstraintLayout(context) {
    private var icon: AppCompatImageView? = null
    private var balanceText: AppCompatTextView? = null
    private var buttonWidth = 0
    private var typeface: Typeface? = UiUtils.getTypeface(context)
    private var cancelButton: ProgressButton? = null
    private var addBalanceButton: ProgressButton? = null
    private var divider: AppCompatImageView? = null
    private var listener: ServiceTypeView? = null

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Sets this layout's direction from UiUtils instead of inheriting it from the parent.
        layoutDirection = UiUtils.getLayoutDirection()

        // A third of the display width after 44 dp is taken off. For example, 1080 px wide at 3×
        // density gives (1080 − 132) / 3 = 316 px. Only the cancel button receives this width.
        buttonWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(44f)) / 3

        addDivider(context)
        addIcon(context)
        addBalanceText(context)
        addAddBalanceButton(context)
        addCancelButton(context)
        applyConstraints()
        applyTheme()
    }

    /**
     * Read by the nested buttons at click time, so it may be set or replaced after construction;
     * null makes both buttons do nothing.
     */
    fun setListener(listener: ServiceTypeView?) {
        this.listener = listener
    }

    private fun addCancelButton(context: Context) {
        cancelButton = RejectButton(
            context,
            this,
            buttonWidth,
            Strings.cancel
        ).apply {
            id = ViewIds.generateId()
        }
        addView(cancelButton)
    }

    private fun addAddBalanceButton(context: Context) {
        addBalanceButton = AcceptButton2(
            context,
            this, "+ ${Strings.add_balance}"
        ).apply {
            id = ViewIds.generateId()
        }
        addView(addBalanceButton)
    }

    /**
     * Holds its owning BalanceView so the click handler can reach that view's private listener,
     * which Kotlin lets a nested class read.
     */
    private class AcceptButton2(
        context: Context,
        private val balanceView: BalanceView,
        title: String
    ) : ProgressButton(context, 0, "accept", true, title) {
        override fun onProcessClick() {
            balanceView.listener?.showEmptyState()
        }

    }

    private class RejectButton(
        context: Context,
        private val balanceView: BalanceView,
        width: Int,
        title: String
    ) : ProgressButton(context, width, "reject", true, title) {
        override fun onProcessClick() {
            balanceView.listener?.cancel()
        }

    }

    private fun addBalanceText(context: Context) {
        balanceText = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTypeface(typeface)
            text = Strings.not_enough_your_balance
            addView(this)
        }
    }

    private fun addIcon(context: Context) {
        icon = AppCompatImageView(context).apply {
            id = ViewIds.generateId()

            val width110Dp = UiUtils.dpToPx(110f)
            val height110Dp = UiUtils.dpToPx(110f)

            layoutParams = LayoutParams(
                width110Dp,
                height110Dp
            )

            setBackgroundResource(DrawableIds.balanceIcon)
            addView(this)
        }
    }

    private fun addDivider(context: Context) {
        divider = AppCompatImageView(context).apply {
            id = ViewIds.generateId()

            layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(70f),
                UiUtils.dpToPx(2f)
            )

            setBackgroundResource(DrawableIds.dividerBackground)
            addView(this)
        }
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // The cancel button takes the bottom corner on the text-direction side, 12 dp in from both
        // edges.
        cancelButton?.also {
            val id = it.id
            constraintSet.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
            constraintSet.connect(
                id,
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                UiUtils.dpToPx(12f)
            )
        }
        // The add button takes the other bottom corner, 12 dp from the bottom and the opposite
        // edge. Its text-direction side is tied to the cancel button's opposite side with a 19 dp
        // gap, so it is placed between that button and the edge.
        addBalanceButton?.also { button ->
            val id = button.id
            constraintSet.connect(
                id,
                BOTTOM,
                PARENT_ID,
                BOTTOM,
                UiUtils.dpToPx(12f)
            )
            constraintSet.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(12f)
            )
            cancelButton?.also {
                val rightId = it.id
                constraintSet.connect(
                    id,
                    UiUtils.getTextDirectionFlag(),
                    rightId,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(19f)
                )
            }
        }
        // Linking both horizontal sides to the parent centers the text; without the cancel button
        // it would have no vertical anchor.
        balanceText?.also { textView ->
            val id = textView.id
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

            // Sit above the cancel button

            cancelButton?.also {
                val rightId = it.id
                constraintSet.connect(
                    id,
                    BOTTOM,
                    rightId,
                    TOP,
                    UiUtils.dpToPx(40f)
                )
            }
        }
        // The icon is centered horizontally and linked 14 dp to both the divider and the text.
        // Because the parent wraps its content, this chain sets the view's height: 8 + 2 + 14 +
        // 110 + 14 dp, then the text height, 40 dp, the button height and 12 dp.
        icon?.also { iconImageView ->
            val id = iconImageView.id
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
            // Sit above the balance text
            balanceText?.also { textView ->
                constraintSet.connect(
                    id,
                    BOTTOM,
                    textView.id,
                    TOP,
                    UiUtils.dpToPx(14f)
                )
            }
            // Sit below the divider
            divider?.also { textView ->
                constraintSet.connect(
                    id,
                    TOP,
                    textView.id,
                    BOTTOM,
                    UiUtils.dpToPx(14f)
                )
            }
        }
        divider?.also { dividerImageView ->
            val id = dividerImageView.id
            // Pin to the top of the parent
            constraintSet.connect(
                id,
                TOP,
                PARENT_ID,
                TOP,
                UiUtils.dpToPx(8f)
            )
            // Linking both horizontal sides to the parent centers the 70 × 2 dp divider.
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
        constraintSet.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // Rounded shape with radius 24 on UiUtils.sideTop, filled with the theme's primary
        // background; the message color comes from the same theme.
        this.background = UiUtils.createRoundedShape(
            24,
            theme.color_background_primary,
            UiUtils.sideTop
        )
        balanceText?.setTextColor(theme.color_blue_gray_text)
    }
}
