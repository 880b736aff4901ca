/*
 * Builds a 58 dp tall row with a direction-aware icon and an optional title, and switches between
 * an icon-only square and a wider labeled row. Init adds both children and the theme but sets no
 * constraints. Constraints are applied only when setTitle runs, so setTitle must be called, even
 * with null, before the row lays out as intended. setTitle settles the title's visibility, then
 * resizes the row, then rebuilds the constraints, which read that visibility to choose how the
 * icon is anchored.
 */
package app.plaque

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.view.isVisible
import app.locale.ThemeManager
import ids.ViewIds
import app.resource.DrawableIds
import app.ui.style.UiUtils

@SuppressLint("ViewConstructor")
class TitleRowView(context: Context) : ConstraintLayout(context) {

    private var icon: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var typeface: Typeface? = UiUtils.getTypeface(context)

    init {
        setRowSize()
        addIcon(context)
        addTitleView(context)
        applyTheme()
    }

    /**
     * Width wraps content here; setTitle later overrides it with a fixed 58 dp when no title is
     * shown.
     */
    private fun setRowSize() {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            UiUtils.dpToPx(58f)
        )
    }

    private fun addIcon(context: Context) {
        icon = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                UiUtils.dp20,
                UiUtils.dp20
            )
            // The resource is picked once, from the direction UiUtils reports at construction
            // time.
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                setBackgroundResource(DrawableIds.pauseButtonRtl)
            } else {
                setBackgroundResource(DrawableIds.pauseButton)
            }

            addView(this)
        }
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        icon?.also { img ->
            val id = img.id
            constraintSet.connect(
                id,
                TOP,
                PARENT_ID,
                TOP
            )
            constraintSet.connect(
                id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
            // With a visible title, the icon sits 6 dp from the parent on the opposite-direction
            // side and the title follows it. Without a title, both horizontal sides are linked to
            // the parent, which centers the icon in the 58 dp square.
            if (titleView?.isVisible == true) {
                constraintSet.connect(
                    id,
                    UiUtils.getOppositeDirectionFlag(),
                    PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(6f)
                )
            } else {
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
        }
        // Title links are added even while the title is GONE; ConstraintLayout treats a gone
        // widget as a zero-size point, and in that case the icon is not tied to it.
        titleView?.also { textView ->
            val id = textView.id
            constraintSet.connect(
                id,
                TOP,
                PARENT_ID,
                TOP
            )
            constraintSet.connect(
                id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
            icon?.also { img ->
                constraintSet.connect(
                    id,
                    UiUtils.getOppositeDirectionFlag(),
                    img.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(4f)
                )
            }
            constraintSet.connect(
                id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(8f)
            )
        }
        // The set started as a clone of the current layout, so links made by an earlier setTitle
        // call that are not reconnected here are written back too.
        constraintSet.applyTo(this)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        this.setBackgroundResource(DrawableIds.rowBackground)
        titleView?.setTextColor(theme.color_general)
    }

    private fun addTitleView(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            setTypeface(typeface)
            setPadding(UiUtils.dp8, 0, UiUtils.dp8, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            addView(this)
        }
    }

    /**
     * Null hides the title; any non-null string, even an empty one, shows it.
     */
    fun setTitle(title: String?) {
        titleView?.visibility = GONE
        title?.also {
            titleView?.text = it
            titleView?.visibility = VISIBLE
        }
        // With no title shown the row becomes a 58 × 58 dp square; with a title its width returns
        // to WRAP_CONTENT and the height keeps its value. layoutParams is non-null here because
        // setRowSize assigns it in init.
        if (titleView?.isVisible != true) {
            val params = this.layoutParams
            params.width = UiUtils.dpToPx(58f)
            params.height = UiUtils.dpToPx(58f)
            this.layoutParams = params
        } else {
            val params = this.layoutParams
            params.width = LayoutParams.WRAP_CONTENT
            this.layoutParams = params
        }
        // Runs last, after size and visibility are settled, because the icon's anchoring is chosen
        // from titleView.isVisible.
        applyConstraints()
    }
}
