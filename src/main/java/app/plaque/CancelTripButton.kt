/*
 * Builds a full-width, outlined cancel-trip button in which a wrap-content ConstraintLayout holds
 * an icon, a text label and a progress ring, while the button itself supplies ripple and
 * background. The init block creates the container before the children, because each child is
 * added through container?.addView and would be dropped silently if the container were still null.
 * set() then places the icon and the progress ring in the same slot at the start, with the label
 * after the icon. The ring and the icon share one size, so switching their visibility swaps one
 * for the other without moving the label.
 */
package app.plaque

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds
import progress.ProgressRingView
import ui.round.FavoriteButton

class CancelTripButton(context: Context) : FavoriteButton(context) {

    /**
     * Views
     * */
    var icon: AppCompatImageView? = null
    var label: AppCompatTextView? = null
    /**
     * The ring is sized with iconSize and gets the same margins as the icon, so it takes the
     * icon's place when it is shown.
     */
    var progressBar: ProgressRingView? = null
    /**
     * Every child is added here rather than to the button, so set() clones and applies constraints
     * on this layout, not on the button.
     */
    var container: ConstraintLayout? = null

    /**
     * Properties
     * */
    val iconSize = UiUtils.dpToPx(18f)

    /**
     * The order matters: configure first, then the container before its children, then all
     * children before set() clones the container, and hideInProcessMode last so that no earlier
     * step changes the starting visibility.
     */
    init {
        configure()
        parent(context)
        addIcon(context)
        addLabel(context)
        progressBar(context)
        set()
        // Colors are read from ThemeManager.getTheme() when this runs, so calling setTheme again
        // later repaints from the current theme.
        setTheme()
        // The ring was created GONE. This makes it INVISIBLE and the icon VISIBLE, so the ring
        // keeps its measured slot while only the icon shows.
        hideInProcessMode()
    }

    /**
     * Configure Layout Params
     * */
    fun configure() {
        // set layout params
        layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // set gravity
        gravity = Gravity.CENTER

        // set ripple Properties
        setRippleOverlay(true)
        setRippleDelayClick(false)
        setRippleHover(true)
        setScale(true, 0.98f)
        setRippleRoundedCorners(UiUtils.dpToPx(10f))
    }

    fun parent(context: Context) {
        // init container
        container = ConstraintLayout(context)

        // set unique id
        container?.id = ViewIds.generateViewId()

        // set width and height
        container?.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // add to view
        addView(container)
    }

    fun addIcon(context: Context) {
        // init icon
        icon = AppCompatImageView(context)

        // set unique id
        icon?.id = ViewIds.generateViewId()

        // set width and height
        icon?.layoutParams = RelativeLayout.LayoutParams(
            iconSize,
            iconSize
        )

        // set bg
        icon?.setBackgroundResource(DrawableIds.cancelTripIcon)

        // add to container
        container?.addView(icon)
    }

    fun addLabel(context: Context) {
        // init text view
        label = AppCompatTextView(context)

        // set unique id
        label?.id = ViewIds.generateViewId()

        // set width and height
        label?.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // set text size
        label?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        // set type face
        label?.typeface = UiUtils.getTypeface(context)

        // set text
        label?.text = Strings.cancel_trip

        // add to container
        container?.addView(label)
    }

    fun progressBar(context: Context) {
        // init progress bar view
        progressBar = ProgressRingView(context, 2)

        // set unique id
        progressBar?.id = ViewIds.generateViewId()

        // set layout params
        progressBar?.layoutParams = RelativeLayout.LayoutParams(
            iconSize,
            iconSize
        )

        // set visibility
        progressBar?.visibility = GONE

        // add to container
        container?.addView(progressBar)
    }

    fun showInProcessMode() {
    }

    fun hideInProcessMode() {
        // hide progress bar
        progressBar?.visibility = View.INVISIBLE

        // show icon
        icon?.visibility = View.VISIBLE
    }


    /**
     * The margins give the content a height of the 18dp icon plus 10dp above and below, about 38dp
     * before pixel conversion. The label is only centered vertically in that box, since its top
     * and bottom are tied to the parent with no margin.
     */
    fun set() {
        val constraintlayout = ConstraintSet()
        // Cloning copies the existing children's layout params into the set, so applyTo at the end
        // keeps their sizes while adding the connections.
        constraintlayout.clone(container)

        // set icon
        icon?.id?.let { iconId ->
            with(constraintlayout) {
                // set marginStart
                connect(
                    iconId,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    UiUtils.dpToPx(12f)
                )

                // set marginTop
                connect(
                    iconId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(10f)
                )

                // set marginBottom
                connect(
                    iconId,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )
            }
        }

        // set progress bar
        progressBar?.id?.let { progressId ->
            with(constraintlayout) {
                // set marginStart
                connect(
                    progressId,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    UiUtils.dpToPx(12f)
                )

                // set marginTop
                connect(
                    progressId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    UiUtils.dpToPx(10f)
                )

                // set marginBottom
                connect(
                    progressId,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(10f)
                )
            }
        }

        // set label
        label?.id?.let { labelId ->
            with(constraintlayout) {
                // set top
                connect(
                    labelId,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )

                // set bottom
                connect(
                    labelId,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )

                // set end
                connect(
                    labelId,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    UiUtils.dpToPx(10f)
                )

                icon?.id?.let {
                    // The label's start is tied to the icon's end, not to the ring, so the label's
                    // position follows the icon. The total content width works out to 12 + 18 + 10
                    // + label width + 10 dp.
                    connect(
                        labelId,
                        ConstraintSet.START,
                        icon!!.id,
                        ConstraintSet.END,
                        UiUtils.dpToPx(10f)
                    )
                }
            }
        }

        // apply constraints
        constraintlayout.applyTo(container)
    }

    /**
     * The progress ring gets a fixed color literal, so unlike the ripple, label and background it
     * does not follow the theme.
     */
    fun setTheme() {
        with(ThemeManager.getTheme()) {
            // ripple color
            setRippleColor(color_ripple)

            // label
            label?.setTextColor(color_blue_gray_text)

            // background
            background = UiUtils.createStrokedRoundDrawable(
                color_background_primary,
                color_divider,
                1F,
                10
            )

            // set color for progress bar
            progressBar?.setColor(
                Color.parseColor("#e65953")
            )
        }
    }
}
