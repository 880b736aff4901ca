/*
 * Builds an accept-trip control: a rounded ConstraintLayout holding a borderless text button and a
 * hidden progress ring, placed inside the FavoriteButton base view. The init block creates the
 * views in a fixed order, then constrains them and applies theme colors. A tap on the parent shows
 * the busy state and then calls the subclass's acceptTrip, but only while canClick and
 * haveRemainingTime are both true. The busy state ignores further taps until a caller invokes
 * hideInProcessMode, which restores the title and re-enables taps.
 */
package co.garriren.city.transportation.presentation.servant.request.view.suggestion.item

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds
import progress.ProgressRingView
import ui.round.FavoriteButton

abstract class AcceptButton(context: Context) : FavoriteButton(context) {
    private var parent: ConstraintLayout? = null

    private var button: AppCompatButton? = null
    private var progressBar: ProgressRingView? = null

    private var typeface: Typeface? = null

    private var buttonTitle = ""
    /**
     * Cleared while a request is in flight so repeated taps do not call acceptTrip twice.
     */
    private var canClick = true
    /**
     * When false, taps are ignored entirely and the busy state is never entered.
     */
    private var haveRemainingTime = true

    abstract fun acceptTrip()

    init {
        typeface = UiUtils.getTypeface(context)
        buttonTitle = Strings.button_accept_trip
        haveRemainingTime = true

        ripple(width)
        // parent must run before button and progressBar, because both add themselves to it and a
        // null parent would skip those addView calls.
        parent(context)
        button(context)
        progressBar(context)

        set()
        setTheme()
    }

    private fun button(context: Context) {
        button = AppCompatButton(
            context, null,
            android.R.style.Widget_Holo_Button_Borderless
        ).apply {
            id = ViewIds.generateViewId()
        }
        // MATCH_CONSTRAINT width lets the button span between the side constraints added later in
        // set().
        button?.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            UiUtils.dpToPx(48F)
        )
        button?.gravity = Gravity.CENTER
        button?.text = buttonTitle
        button?.typeface = typeface
        button?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        parent?.addView(button)
    }

    private fun parent(context: Context) {
        parent = ConstraintLayout(context).apply {
            id = ViewIds.generateViewId()
        }

        parent?.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        parent?.setOnClickListener {
            if (canClick && haveRemainingTime) {
                showInProcessMode()

                acceptTrip()
            }
        }

        addView(parent)
    }

    private fun progressBar(context: Context) {
        progressBar = ProgressRingView(context, 2).apply {
            id = ViewIds.generateViewId()
        }
        // A 24dp square ring, half the 48dp button height, so it fits inside the same row.
        UiUtils.dpToPx(24F).let { size ->
            progressBar?.layoutParams = ConstraintLayout.LayoutParams(
                size,
                size
            )
        }
        // INVISIBLE rather than GONE keeps the ring laid out, so showing it later does not change
        // the layout.
        progressBar?.visibility = View.INVISIBLE
        parent?.addView(progressBar)
    }

    private fun ripple(width: Int) {
        // Uses the view's width at construction time, with 25dp side margins, and assigns these
        // params to this view itself.
        ConstraintLayout.LayoutParams(
            width, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            rightMargin = UiUtils.dpToPx(25F)
            leftMargin = UiUtils.dpToPx(25F)
            layoutParams = this
        }
        gravity = Gravity.CENTER
        setRippleOverlay(true)
        setRippleDelayClick(false)
        setRippleHover(true)
        setScale(true, 0.98F)
        setRippleRoundedCorners(UiUtils.dpToPx(10F))
    }

    // Centers the button and the progress bar inside the parent.
    private fun set() {
        ConstraintSet().apply {
            clone(parent)

            button?.id?.let { connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
            button?.id?.let { connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
            // Constraining both horizontal sides, along with top and bottom, centers each child in
            // both axes.
            button?.id?.let { connect(it, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()) }
            button?.id?.let { connect(it, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag()) }

            progressBar?.id?.let { connect(it, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP) }
            progressBar?.id?.let { connect(it, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM) }
            progressBar?.id?.let { connect(it, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag()) }
            progressBar?.id?.let { connect(it, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag()) }

            applyTo(parent)
        }
    }

    private fun setTheme() {
        ThemeManager.getTheme().let { theme ->
            setRippleColor(theme.color_ripple)
            parent?.background = UiUtils.createRoundedShape(
                12,
                theme.color_general,
                UiUtils.sideAll
            )
            button?.setTextColor(theme.color_text_on_primary)
            progressBar?.setColor(theme.color_text_on_primary)
        }
    }

    /**
     * Blanks the text instead of hiding the button, so the button keeps its 48dp height and the
     * ring shows in its place.
     */
    private fun showInProcessMode() {
        canClick = false
        progressBar?.visibility = View.VISIBLE
        button?.text = ""
    }

    /**
     * Only gates future taps; an active busy state is left unchanged.
     */
    fun haveRemainingTime(haveRemainingTime: Boolean) {
        this.haveRemainingTime = haveRemainingTime
    }

    /**
     * Nothing in this class leaves the busy state on its own, so callers must invoke this after
     * acceptTrip finishes or fails.
     */
    fun hideInProcessMode() {
        canClick = true
        progressBar?.visibility = View.INVISIBLE
        button?.text = buttonTitle
    }

    /**
     * Changes only the displayed text; buttonTitle keeps the original, so hideInProcessMode
     * restores the accept title, not this one.
     */
    fun setTitle(title: String) {
        button?.text = title
    }
}
