package app.plaque

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds

/**
 * The fields are declared above init, so their null initializers run first. A field declared below
 * init would be reset to null after init assigns it, because Kotlin runs initializers and init
 * blocks in text order. Width is 4 + label + 5 + 25 + 4 dp, so a 60dp label gives 98dp. Height is
 * at least the 25dp icon.
 */
class AvailabilityView(context: Context) : ConstraintLayout(context) {

    /**
     * fields
     * */
    var typeface: Typeface? = null

    // icon
    var icon: AppCompatImageView? = null

    // label
    var label: AppCompatTextView? = null

    /**
     * Constructor
     * */
    init {
        // type face
        typeface = UiUtils.getTypeface(context)

        // set layout params
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        // add views
        addIcon(context)
        // This must follow the typeface assignment above, because addLabel reads the typeface
        // field. The label gets no explicit params, so addView gives it ConstraintLayout's default
        // WRAP_CONTENT size.
        addLabel(context)

        // apply constraints
        applyConstraints()

        // apply theme
        applyTheme()
    }

    /**
     * Add Icon View
     * */
    fun addIcon(context: Context?) {
        // init image view
        icon = AppCompatImageView(context!!)

        // set unique value
        icon?.id = ViewIds.generateViewId()

        // set icon size
        val iconSize = UiUtils.dpToPx(25.0f)

        // set layout params
        icon?.layoutParams = LayoutParams(
            iconSize,
            iconSize
        )

        // add view
        addView(icon)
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
            // set top
            constraintSet.connect(
                iconId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            // set bottom
            constraintSet.connect(
                iconId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            // set end
            constraintSet.connect(
                iconId,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(4f)
            )
        }

        // apply constraints to label
        label?.id?.let { labelId ->

            // set top
            constraintSet.connect(
                labelId,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )

            // set bottom
            constraintSet.connect(
                labelId,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )

            // set end
            icon?.id?.let { iconId ->
                // set marginEnd
                constraintSet.connect(
                    labelId,
                    UiUtils.getOppositeDirectionFlag(),
                    iconId,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(5f)
                )
            }

            // set start
            constraintSet.connect(
                labelId,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(4f)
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

            // label
            label?.setTextColor(color_blue_gray_text)
        }
    }


    /**
     * Set Status
     * */
    fun setStatus(type: String, description: String) {

        // set icon
        if (type == "enough") {
            // Matching is exact and case-sensitive. Any other type leaves the icon from the
            // previous call unchanged, but the text is still updated.
            icon?.setBackgroundResource(DrawableIds.enoughIcon)
        } else if (type == "not_enough") {
            // Until a matching type arrives, the icon shows no drawable but still takes its 25dp
            // space.
            icon?.setBackgroundResource(DrawableIds.notEnoughIcon)
        }

        // set text
        label?.text = description
    }


    /**
     * Add Label
     * */
    fun addLabel(context: Context?) {
        // init text view
        label = AppCompatTextView(context!!)

        // set unique value
        label?.id = ViewIds.generateViewId()

        // set text size
        label?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)

        // set type face
        label?.typeface = typeface

        // add label
        addView(label)
    }


    /**
     * Companion Object
     * */
    companion object {

    }
}
