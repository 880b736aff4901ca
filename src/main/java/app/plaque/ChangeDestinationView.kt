/*
 * Builds a wrap-content rounded chip that shows the change-destination text on a themed
 * background. The constructor runs four steps in a fixed order: it sets layout params, creates and
 * adds the label, pins the label with a ConstraintSet cloned from this layout, and applies the
 * theme colors. The constraint step needs the label already added, because the clone copies from
 * the children present at that moment and applyTo writes back to them. applyTheme reads
 * ThemeManager.getTheme() each time, so calling it again repaints the background and text from the
 * current theme.
 */
package app.plaque

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds

/**
 * The icon and label fields are declared below the methods, yet their null initializers run before
 * the constructor body. In Kotlin, a secondary constructor that delegates to super runs all
 * property initializers first and then its own body, so the label assigned by addLabel is not
 * reset to null. The label gets a 2dp top margin and a 5dp bottom margin to the parent, so the
 * chip's height is the text height plus 7dp. Its horizontal margins come from two connect calls,
 * one on END and one on the side returned by UiUtils.getOppositeDirectionFlag().
 */
class ChangeDestinationView : ConstraintLayout {

    /**
     * Constructor
     * */
    constructor(context: Context) : super(context) {

        // configure view
        configureLayout()

        // add views
        addLabel(context)

        // apply constraints
        applyConstraints()

        // apply theme
        applyTheme()
    }

    /**
     * Configure Layout
     * */
    fun configureLayout() {
        // set layout params
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Apply Constraints To Views
     * */
    fun applyConstraints() {

        // init constraint set
        val constraintSet = ConstraintSet()

        // clone from container
        constraintSet.clone(this)

        // apply constraints to icon
        icon?.id?.let { iconId ->

            // set marginTop
            constraintSet.connect(
                iconId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(8f)
            )

            // set marginBottom
            constraintSet.connect(
                iconId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(9f)
            )

            // set marginEnd
            constraintSet.connect(
                iconId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(13f)
            )
        }

        // apply constraints to label
        label?.id?.let { labelId ->

            // set marginTop
            constraintSet.connect(
                labelId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                UiUtils.dpToPx(2f)
            )

            // set marginBottom
            constraintSet.connect(
                labelId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(5f)
            )

            // set marginEnd
            constraintSet.connect(
                labelId,
                ConstraintSet.END,
                ConstraintSet.PARENT_ID,
                ConstraintSet.END,
                UiUtils.dpToPx(19f)
            )

            // set marginEnd
            constraintSet.connect(
                labelId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(24f)
            )
        }

        // apply constraint set
        constraintSet.applyTo(this)
    }

    /**
     * Apply Theme To Views
     * */
    fun applyTheme() {

        // update by theme changes
        with(ThemeManager.getTheme()) {

            // background
            background = UiUtils.createRoundedShape(
                10,
                color_divider_city,
                UiUtils.sideAll
            )

            // label
            label?.setTextColor(color_blue_gray_text)
        }
    }

    // icon
    var icon: AppCompatImageView? = null

    // label
    var label: AppCompatTextView? = null

    /**
     * Add Label
     * */
    fun addLabel(context: Context?) {
        // initialize views
        label = AppCompatTextView(context!!)

        // set unique value
        label?.id = ViewIds.generateViewId()

        // set layout params
        label?.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        // set text
        label?.text = Strings.change_destination

        // set text size
        label?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        // set font
        label?.typeface = UiUtils.getTypeface(context)

        // add label
        addView(label)
    }
}
