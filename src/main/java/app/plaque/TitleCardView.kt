/*
 * Builds an elevated, round-cornered card, 46 dp tall, that holds an inner ConstraintLayout with a
 * direction-aware icon followed by a title. Init order matters: the container must exist before
 * the icon and title are made, because they add themselves through container?.addView and would
 * stay detached if it were null. Constraints are applied only after both children have ids. The
 * stroked background uses sideExceptLeft under RTL and sideExceptRight otherwise, and setTitle
 * only replaces the text.
 */
package app.plaque

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import ids.ViewIds
import app.resource.DrawableIds
import app.ui.style.UiUtils

@SuppressLint("ViewConstructor")
class TitleCardView(context: Context) : CardView(context) {

    private var container: ConstraintLayout? = null
    private var icon: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    /**
     * Read once at construction and applied to the title in addTitleView.
     */
    private var typeface: Typeface? = UiUtils.getTypeface(context)
    /**
     * Corner value passed to the stroked background drawable in applyTheme; the card's own radius
     * is set separately, from dp20.
     */
    private var radius = 22

    init {
        applyCardStyle()
        addContainer(context)
        addIcon(context)
        addTitleView(context)
        applyConstraints()
        applyTheme()
    }

    private fun applyCardStyle() {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            UiUtils.dp46
        )
        // View.elevation exists only from API 21, so it is guarded; cardElevation on the next line
        // is set on every level through CardView.
        if (Build.VERSION.SDK_INT >= 21) {
            elevation = UiUtils.dp4.toFloat()
        }
        cardElevation = UiUtils.dp4.toFloat()
        setRadius(UiUtils.dp20.toFloat())
        preventCornerOverlap = false
        // Compat padding is turned on only below API 21.
        useCompatPadding = Build.VERSION.SDK_INT < 21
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
            container?.addView(this)
        }
    }

    private fun addContainer(context: Context) {
        container = ConstraintLayout(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            )
        }
        addView(container)
    }

    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        // Cloning copies the container's current children and their layout params, so the icon and
        // title must already be added, with ids, at this point.
        constraintSet.clone(container)

        icon?.also { img ->
            constraintSet.connect(
                img.id,
                TOP,
                PARENT_ID,
                TOP
            )
        }
        icon?.also { img ->
            constraintSet.connect(
                img.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
        }
        // The icon sits 6 dp from the parent on the side returned by getOppositeDirectionFlag, and
        // the top and bottom links above center it vertically.
        icon?.also { img ->
            constraintSet.connect(
                img.id,
                UiUtils.getOppositeDirectionFlag(),
                PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(6f)
            )
        }
        titleView?.also { textView ->
            constraintSet.connect(
                textView.id,
                TOP,
                PARENT_ID,
                TOP
            )
        }
        titleView?.also { textView ->
            constraintSet.connect(
                textView.id,
                BOTTOM,
                PARENT_ID,
                BOTTOM
            )
        }
        // The title's opposite-direction side is tied to the icon's text-direction side with a 4
        // dp gap, so the title follows the icon; this link is skipped when the icon is null.
        titleView?.also { textView ->
            icon?.also { img ->
                constraintSet.connect(
                    textView.id,
                    UiUtils.getOppositeDirectionFlag(),
                    img.id,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(4f)
                )
            }
        }
        // With this 8 dp margin and the 8 dp horizontal padding set in addTitleView, the text ends
        // 16 dp from the container edge on that side.
        titleView?.also { textView ->
            constraintSet.connect(
                textView.id,
                UiUtils.getTextDirectionFlag(),
                PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                UiUtils.dpToPx(8f)
            )
        }
        constraintSet.applyTo(container)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        val strokeColor = Color.parseColor("#F1EFE9")
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            background = UiUtils.createStrokedCornerDrawable(
                theme.color_background_primary,
                strokeColor,
                1f,
                radius,
                UiUtils.sideExceptLeft
            )
        } else {
            background = UiUtils.createStrokedCornerDrawable(
                theme.color_background_primary,
                strokeColor,
                1f,
                radius,
                UiUtils.sideExceptRight
            )
        }
        // titleView already exists here, because applyTheme runs last in init.
        titleView?.setTextColor(theme.color_primary)
    }

    private fun addTitleView(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            setTypeface(typeface)
            setPadding(UiUtils.dp8, 0, UiUtils.dp8, 0)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            container?.addView(this)
        }
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }
}
