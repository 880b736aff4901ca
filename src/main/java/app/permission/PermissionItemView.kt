/*
 * Builds in code a rounded, bordered row for one permission, with a leading icon, a title of at
 * most two lines and a trailing checked or unchecked mark. The constructor creates the three
 * children, places them with one ConstraintSet and then applies theme colors. setData later fills
 * the title, icon and mark from a PermissionModel. The icons sit at opposite horizontal ends
 * chosen by UiUtils direction flags, and the title stretches between them.
 */
package app.permission

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.subscribe.PermissionModel
import app.ui.style.UiUtils

class PermissionItemView(context: Context) : ConstraintLayout(context) {
    private var titleView: AppCompatTextView? = null
    private var titleTypeface: Typeface? = null
    private var leadingIcon: AppCompatImageView? = null
    private var trailingIcon: AppCompatImageView? = null


    init {
        // configureLayout runs first because it loads the typeface createTitle uses. All children
        // must be added before applyConstraints, which clones and connects by their ids.
        // applyTheme runs last so the title exists to be colored.
        configureLayout(context)
        createTrailingIcon(context)
        createLeadingIcon(context)
        createTitle(context)
        applyConstraints()
        applyTheme()
    }

    private fun createLeadingIcon(context: Context) {
        leadingIcon = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
        }
        // Only the leading icon gets a fixed 20dp square. The trailing icon keeps whatever default
        // params addView assigns.
        val size = UiUtils.dpToPx(20F)
        leadingIcon?.layoutParams = LayoutParams(size, size)
        addView(leadingIcon)
    }

    private fun configureLayout(context: Context) {
        titleTypeface = UiUtils.getTypeface(context)
        // Full width and content height with 5dp above and below. Together with the 50dp
        // minHeight, the row never collapses below that height.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            val margin = UiUtils.dpToPx(5F)
            setMargins(0, margin, 0, margin)
        }
        minHeight = UiUtils.dpToPx(50F)
    }


    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the already-added children's current params, so only the connections
        // below are changed.
        constraintSet.clone(this)
        trailingIcon?.let { icon ->
            val id = icon.id
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // The trailing icon pins to the parent edge named by getTextDirectionFlag with a 16dp
            // margin, and the leading icon uses the opposite flag. So what those flags return
            // decides which side each icon takes.
            constraintSet.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16F)
            )
        }
        leadingIcon?.let { icon ->
            val id = icon.id
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(
                id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16F)
            )
        }
        titleView?.let { view ->
            val id = view.id
            constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            // Linking both sides, along with the zero width set in createTitle, makes the title
            // fill the gap: 16dp after the leading icon and 10dp before the trailing icon.
            leadingIcon?.let { icon ->
                constraintSet.connect(
                    id,
                    UiUtils.getOppositeDirectionFlag(),
                    icon.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(16F)
                )
            }
            trailingIcon?.let { icon ->
                constraintSet.connect(
                    id,
                    UiUtils.getTextDirectionFlag(),
                    icon.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(10F)
                )
            }
        }
        // Writes the collected constraints back onto the children's layout params. A null child
        // simply gets no connections.
        constraintSet.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleView?.setTextColor(theme.color_text_primary)
        // Fills with the theme's primary background and strokes with its divider color, using a
        // stroke width of 1F and a corner value of 12 as UiUtils interprets them.
        background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary, theme.color_divider, 1F, 12
        )
    }

    private fun createTrailingIcon(context: Context) {
        trailingIcon = AppCompatImageView(context).apply {
            id = ViewCompat.generateViewId()
        }
        addView(trailingIcon)
    }

    private fun createTitle(context: Context) {
        titleView = AppCompatTextView(context).apply {
            this.id = ViewCompat.generateViewId()
        }
        // Zero width means the constraints set the width, and the maxLines of 2 below caps the
        // height.
        titleView?.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)

        titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
        titleView?.typeface = titleTypeface

        titleView?.maxLines = 2

        val padding = UiUtils.dpToPx(16F)
        titleView?.setPadding(0, padding, 0, padding)
        // Direction follows the UiUtils layout direction rather than the text itself, so the title
        // aligns the same way as the row's mirrored icons.
        if (UiUtils.getLayoutDirection() == ViewCompat.LAYOUT_DIRECTION_RTL)
            titleView?.textDirection = View.TEXT_DIRECTION_RTL
        else
            titleView?.textDirection = View.TEXT_DIRECTION_LTR
        addView(titleView)
    }

    fun setData(data : PermissionModel?){
        // Null data returns early, leaving the previous title and icons in place on a reused row.
        data ?: return
            titleView?.text = data.title
            leadingIcon?.setImageResource(data.icon)
        // Every non-null call sets one of the two marks: true shows the checked icon and false the
        // unchecked one, so a reused row never keeps a stale mark.
        if(data.status)
            trailingIcon?.setImageResource(DrawableIds.checkedIcon)
        else
            trailingIcon?.setImageResource(DrawableIds.uncheckedIcon)
    }
}
