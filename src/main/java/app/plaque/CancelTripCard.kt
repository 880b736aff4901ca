package app.plaque

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds
import progress.ProgressRingView

/**
 * CardView variant with a 20dp icon. It takes side constants from
 * UiUtils.getTextDirectionFlag/getOppositeDirectionFlag rather than fixed START/END. Width is 12 +
 * 20 + 10 + label + 10 dp, and height is 10 + 20 + 10 = 40dp.
 */
class CancelTripCard(context: Context) : CardView(context) {

    /**
     * Views
     * */
    var icon: AppCompatImageView? = null
    /**
     * These are assigned only during init. Every use goes through safe calls, so a call made on a
     * null view does nothing.
     */
    var label: AppCompatTextView? = null
    var progressBar: ProgressRingView? = null
    var container: ConstraintLayout? = null

    /**
     * Properties
     * */
    val iconSize = UiUtils.dpToPx(20f)

    /*
         * Constructor
         * */
    init {
        // configure layout
        configure()

        // init container
        addContainer(context)

        // add views
        addIcon(context)
        // Called here even though it is defined at the bottom of the file. It needs the container
        // from addContainer() and must run before applyConstraints() clones the children.
        addLabel(context)

        // add progress bar
        addProgressBar(context)

        // apply constraints
        applyConstraints()

        // apply theme
        applyTheme()

        // hide in process mode
        hideInProcessMode()
    }

    /*
    * Configure layout
    * */
    fun configure() {
        // set layout params
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // elevation is available from API 21 (LOLLIPOP)
        if (Build.VERSION.SDK_INT >= 21) {
            // add elevation
            elevation = UiUtils.dp4.toFloat()
        }

        // add cardElevation
        cardElevation = UiUtils.dp4.toFloat()

        // set radius
        radius = UiUtils.dp20.toFloat()

        // set preventCornerOverlap
        preventCornerOverlap = false

        // use compat padding below API 21
        useCompatPadding = Build.VERSION.SDK_INT < 21
    }

    /*
    * Hide Progress Bar And Show Icon
    * */
    fun hideInProcessMode() {
        // hide progress bar
        progressBar?.visibility = View.INVISIBLE

        // show icon
        icon?.visibility = View.VISIBLE
    }

    /*
    * Add Container For Show Views
    * Based On ConstraintLayout
    * */
    fun addContainer(context: Context?) {
        // init Container
        container = ConstraintLayout(context!!)

        // set unique id
        container?.id = ViewIds.generateViewId()

        // set layout params
        container?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // add container to main view
        addView(container)
    }

    /*
    * Add Icon
    * */
    fun addIcon(context: Context?) {

        // Init ImageView
        icon = AppCompatImageView(context!!)

        // Set Unique ID
        icon?.id = ViewIds.generateViewId()

        // Set Layout Params
        icon?.layoutParams = FrameLayout.LayoutParams(
            iconSize,
            iconSize
        )

        // Set Background
        icon?.setBackgroundResource(DrawableIds.cancelTripIcon)

        // Add ImageView To Container
        container?.addView(icon)
    }

    /*
    * Add Progress Bar to views.
    * */
    fun addProgressBar(context: Context?) {
        // init progress bar view
        progressBar = ProgressRingView(context!!, 2)

        // set unique id
        progressBar?.id = ViewIds.generateViewId()

        // set layout params
        progressBar?.layoutParams = FrameLayout.LayoutParams(
            iconSize,
            iconSize
        )

        // set visibility
        progressBar?.visibility = GONE

        // add to container
        container?.addView(progressBar)
    }

    /*
    * Apply Constraints To Views
    * */
    fun applyConstraints() {
        // init constraint set
        val constraintSet = ConstraintSet()

        // clone from container
        constraintSet.clone(container)

        // apply constraints to icon
        icon?.id?.let { iconId ->
            // set marginStart
            constraintSet.connect(
                iconId, UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )

            // set marginTop
            constraintSet.connect(
                iconId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )

            // set marginBottom
            constraintSet.connect(
                iconId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(10f)
            )

            // set Top
            constraintSet.connect(
                iconId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }

        // apply constraints to progress bar
        progressBar?.id?.let { progressBarId ->
            // set marginStart
            constraintSet.connect(
                progressBarId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(12f)
            )

            // set marginTop
            constraintSet.connect(
                progressBarId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(10f)
            )

            // set marginBottom
            constraintSet.connect(
                progressBarId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(10f)
            )

            // set Top
            constraintSet.connect(
                progressBarId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
        }


        // apply constraints to label
        label?.id?.let { labelId ->
            // set bottom
            constraintSet.connect(
                labelId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            // set top
            constraintSet.connect(
                labelId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            // set end
            constraintSet.connect(
                labelId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(10f)
            )

            // The label's text-direction side is tied to the icon's opposite side with a 10dp gap.
            // The label is anchored to the icon only, so the icon must keep its space while the
            // ring is shown.
            icon?.id?.let {
                // set start
                constraintSet.connect(
                    labelId,
                    UiUtils.getTextDirectionFlag(),
                    it,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(10f)
                )
            }

        }

        // apply constraint set
        constraintSet.applyTo(container)
    }

    /*
    * Apply Theme To Views
    * */
    fun applyTheme() {
        // Assigning background replaces the drawable CardView uses for its radius and color, so
        // the visible corners come from the 20 passed here. Keep it in step with radius in
        // configure().
        with(ThemeManager.getTheme()) {
            // label
            label?.setTextColor(
                color_text_primary
            )

            // background
            background = UiUtils.createRoundedShape(
                20,
                color_background_primary,
                UiUtils.sideAll
            )

            // set color for progress bar
            progressBar?.setColor(
                Color.parseColor("#e65953")
            )
        }
    }


    /*
        * Add Label
        * */
    fun addLabel(context: Context?) {
        // Init Label
        label = AppCompatTextView(context!!)

        // Set Unique ID
        label?.id = ViewIds.generateViewId()

        // Set Layout Params
        label?.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // set text size
        label?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        // set type face
        label?.typeface = UiUtils.getTypeface(context)

        // set text
        label?.text = Strings.cancel_trip

        // Add Label To Container
        container?.addView(label)
    }
}
