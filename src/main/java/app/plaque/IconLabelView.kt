/*
 * Builds a bordered, rounded row holding a fixed-size icon followed by a text label, with colours
 * taken from the current theme. The constructor runs four steps in a fixed order: create the icon,
 * create the label, lay them out, then colour them. The layout step connects the two children by
 * their ids, so it needs both already added. The theme is read once, at construction.
 * setButtonWidth can be called afterwards to replace the wrap_content size with a given width and
 * a fixed height.
 */
package app.plaque

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import ids.ViewIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class IconLabelView(
    context: Context,
    iconRes: Int,
    text: String,
    paddingVertical: Int,
    paddingHorizontal: Int
) : ConstraintLayout(context) {
    /**
     * These stay null until addIcon and addLabel assign them in init. The later steps reach them
     * only through ?.let, so a step that runs while one of them is missing skips the connections
     * that need it instead of failing.
     */
    var iconView: AppCompatImageView? = null
    var labelView: AppCompatTextView? = null

    /**
     * The icon box is fixed at 14 by 17 dp, converted to pixels. The padding from addIcon is
     * applied inside this box, so larger padding shrinks the drawn image rather than enlarging the
     * view.
     */
    val iconWidth = UiUtils.dpToPx(14f)
    val iconHeight = UiUtils.dpToPx(17f)

    init {
        // Computed but not used.
        UiUtils.dpToPx(9f)
        UiUtils.dpToPx(18f)

        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        addIcon(context, iconRes, paddingVertical, paddingHorizontal)
        addLabel(context, text)
        // Must come after both addView calls, because it clones the current children and connects
        // them by their ids.
        constrainViews()
        applyTheme()
    }

    fun addIcon(
        context: Context,
        iconRes: Int,
        paddingVertical: Int,
        paddingHorizontal: Int
    ) {
        iconView = AppCompatImageView(context).apply {
            // ConstraintSet refers to views only by id, so a child without an id could not be
            // constrained in constrainViews.
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                iconWidth,
                iconHeight
            )

            setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical
            )

            setImageResource(iconRes)

        }
        addView(iconView)
    }

    fun addLabel(context: Context, text: String) {
        labelView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            this.text = text
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                16f
            )
            this.typeface = UiUtils.getTypeface(context)

        }
        addView(labelView)
    }

    fun constrainViews() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // The icon is pinned 10 dp from the top, the bottom and the getOppositeDirectionFlag side
        // of the parent. With wrap_content height this makes the row 17 + 10 + 10 = 37 dp tall
        // before any padding.
        iconView?.let { icon ->
            constraintSet.connect(
                icon.id,
                LayoutParams.TOP,
                LayoutParams.PARENT_ID,
                LayoutParams.TOP,
                UiUtils.dpToPx(10f)
            )
            constraintSet.connect(
                icon.id,
                LayoutParams.BOTTOM,
                LayoutParams.PARENT_ID,
                LayoutParams.BOTTOM,
                UiUtils.dpToPx(10f)
            )
            constraintSet.connect(
                icon.id,
                UiUtils.getOppositeDirectionFlag(),
                LayoutParams.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(10f)
            )
        }

        // The horizontal chain runs: parent, 10 dp, icon, 14 dp, label, 10 dp, parent. For
        // example, a 40 dp wide label gives a wrap_content width of 10 + 14 + 14 + 40 + 10 = 88
        // dp. Tying the label's top and bottom to the icon's, with no margin, centres the label
        // vertically on the icon.
        labelView?.let { text ->
            iconView?.let { icon ->
                constraintSet.connect(
                    text.id,
                    UiUtils.getOppositeDirectionFlag(),
                    icon.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(14f)
                )

                constraintSet.connect(
                    text.id,
                    LayoutParams.TOP,
                    icon.id,
                    LayoutParams.TOP
                )

                constraintSet.connect(
                    text.id,
                    LayoutParams.BOTTOM,
                    icon.id,
                    LayoutParams.BOTTOM
                )
            }

            // This runs even when iconView is null, so the label keeps its 10 dp gap to the parent
            // on the getTextDirectionFlag side.
            constraintSet.connect(
                text.id,
                UiUtils.getTextDirectionFlag(),
                LayoutParams.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(10f)
            )
        }

        constraintSet.applyTo(this)
    }

    /**
     * The theme is read on each call. A theme change made later shows up only if applyTheme is
     * called again. Each call replaces the whole background drawable.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        labelView?.let { text ->
            text.setTextColor(theme.color_blue_gray_text)
        }

        background = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            theme.color_drawer_city,
            1f,
            6
        )
    }


    /**
     * Replaces the wrap_content size set in init with the given width and a fixed 35 dp height.
     * The params object is assigned back, rather than only mutated, so the view requests a new
     * layout.
     */
    fun setButtonWidth(width: Int) {
        val params = layoutParams
        params.width = width
        params.height = UiUtils.dpToPx(35f)
        layoutParams = params
    }
}
