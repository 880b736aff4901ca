/*
 * Builds one row of the search results: a start icon, a single-line address title and an end icon,
 * laid out in a ConstraintLayout. The constructor creates the three children, connects them with
 * one ConstraintSet and colours the title from ThemeManager. setData changes only the title text,
 * so the same row can show any SearchModel.
 */
package app.route.search

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.model.SearchModel
import app.resource.DrawableIds
import ids.ViewIds
import app.ui.style.UiUtils

class SearchItemView(context: Context) : ConstraintLayout(context) {

    /**
     * The typeface is loaded before the children are built, because addTitle reads it.
     */
    var typeface: Typeface? = null
    var startIcon: ImageView? = null
    var titleText: TextView? = null
    var endIcon: ImageView? = null

    init {
        typeface = UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // The row itself does not take clicks; on Android, setting a click listener later turns
        // clickability back on.
        isClickable = false

        addStartIcon(context)
        addTitle(context)
        addEndIcon(context)

        // This runs after the three add* calls, so the cloned set includes every child's id.
        applyConstraints()
        applyTheme()
    }

    fun addEndIcon(context: Context) {
        endIcon = ImageView(context).apply {
            id = ViewIds.generateId()

            layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(15f),
                UiUtils.dpToPx(15f)
            )
            setImageResource(DrawableIds.endIcon)
        }

        addView(endIcon)
    }

    fun addStartIcon(context: Context) {
        startIcon = ImageView(context).apply {
            id = ViewIds.generateId()

            layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(15f),
                UiUtils.dpToPx(15f)
            )
            setImageResource(DrawableIds.startIcon)
        }

        addView(startIcon)
    }

    fun addTitle(context: Context) {
        titleText = TextView(context).apply {
            id = ViewIds.generateId()

            // A width of 0 means match-constraint, so the title's width comes from its connections
            // to the two icons in applyConstraints.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            // The 18 dp padding above and below sets the row height to the text height plus 36 dp,
            // since the 15 dp icons are shorter than that.
            setPadding(
                0,
                UiUtils.dpToPx(18f),
                0,
                UiUtils.dpToPx(18f)
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTypeface(this@SearchItemView.typeface)
            // The title is kept to one line ending in an ellipsis, so a long address is cut at the
            // end instead of wrapping.
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.END

            // The text direction follows UiUtils.getLayoutDirection; any value other than RTL or
            // LTR leaves the TextView's default direction.
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = TEXT_DIRECTION_RTL
            }
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                textDirection = TEXT_DIRECTION_LTR
            }
        }

        addView(titleText)
    }

    fun applyConstraints() {
        val constraints = ConstraintSet()
        constraints.clone(this)

        // Each icon is centred vertically by connecting its top and bottom to the parent, and the
        // two icons sit 16 dp in from opposite sides.
        startIcon?.let {
            constraints.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraints.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            constraints.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }

        endIcon?.let {
            constraints.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraints.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)

            constraints.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(16f)
            )
        }

        // The title is centred vertically like the icons. Its getOppositeDirectionFlag side
        // attaches to the start icon's far side and its getTextDirectionFlag side to the end
        // icon's near side, each with a 12 dp gap.
        titleText?.let {
            constraints.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraints.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            // The title fills the space between the two icons
            startIcon?.let { left ->
                constraints.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    left.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
            }

            endIcon?.let { right ->
                constraints.connect(
                    it.id,
                    UiUtils.getTextDirectionFlag(),
                    right.id,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(12f)
                )
            }
        }

        constraints.applyTo(this)
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleText?.setTextColor(theme.color_text_primary)
    }

    /**
     * The title shows the model's address after UiUtils.formatCommas; the parameter type does not
     * allow a null model.
     */
    fun setData(model: SearchModel) {
        titleText?.text = UiUtils.formatCommas(model.address)
    }
}
