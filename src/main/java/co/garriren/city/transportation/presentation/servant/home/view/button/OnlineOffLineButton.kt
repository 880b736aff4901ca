/*
 * Draws a rounded status pill for online or offline: a centered text label, plus an icon pinned to
 * the start edge. The init order matters. The typeface is read before addLabel applies it. Both
 * children exist with ids before layoutChildren clones the constraints. updateAppearance runs last
 * to paint the default state. setState stores a new state and repaints, reading colors from the
 * current theme each time.
 */
package co.garriren.city.transportation.presentation.servant.home.view.button

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds
import androidx.core.content.ContextCompat
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.ui.style.UiUtils

class OnlineOffLineButton(context: Context) : ConstraintLayout(context) {
    /**
     * Defaults to ONLINE, so a new button shows the active look until setState changes it.
     */
    private var state = ButtonState.ONLINE
    private var label: AppCompatTextView? = null
    private var icon: AppCompatImageView? = null
    private var typeface: Typeface? = null

    init {
        typeface = UiUtils.getTypeface(context)
        addLabel(context)
        addIcon(context)
        layoutChildren()
        updateAppearance()
    }

    fun setState(state: ButtonState) {
        this.state = state
        updateAppearance()
    }

    /**
     * Builds a fresh rounded shape with corner value 12 and UiUtils.sideAll on each call,
     * replacing the previous background.
     */
    private fun setBackground(color: Int) {
        UiUtils.createRoundedShape(12, color, UiUtils.sideAll).let { background = it }
    }

    fun addLabel(context: Context) {
        AppCompatTextView(context).apply {
            // A generated id lets the ConstraintSet in layoutChildren address this label.
            id = ViewIds.generateViewId()
            label = this
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setTypeface(this@OnlineOffLineButton.typeface)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }.let { addView(it) }
    }

    fun layoutChildren() {
        ConstraintSet().apply {
            // The clone takes the children already added; a child added later would get none of
            // these constraints.
            clone(this@OnlineOffLineButton)

            // Tying all four edges to the parent centers the label both ways.
            label?.let { label ->
                val id = label.id
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            }

            // The icon has no end constraint, so it stays at the start edge, 22dp in and 9dp from
            // top and bottom.
            icon?.let { icon ->
                val id = icon.id
                connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(9f))
                connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(9f))
                connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(22f))
            }

        }.apply { applyTo(this@OnlineOffLineButton) }
    }

    fun addIcon(context: Context) {
        AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
            icon = this
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // This first drawable is replaced by updateAppearance, which sets the icon for
            // whichever state is current.
            setImageDrawable(ContextCompat.getDrawable(context, DrawableIds.onlineIcon))
        }.let { addView(it) }
    }

    fun updateAppearance() {
        val theme = ThemeManager.getTheme()

        when (state) {
            // Offline shows a divider-colored background, general-colored text and a visible icon.
            ButtonState.OFFLINE -> {
                setBackground(theme.color_divider)
                label?.text = Strings.inactive
                label?.setTextColor(theme.color_general)

                icon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, DrawableIds.offlineIcon
                    )
                )
                icon?.visibility = View.VISIBLE
            }

            // Online reverses the colors and hides the icon with GONE, so it takes no space and
            // only the label shows.
            ButtonState.ONLINE -> {
                setBackground(theme.color_general)
                label?.setTextColor(theme.color_text_on_primary)
                label?.text = Strings.active

                icon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, DrawableIds.onlineIcon
                    )
                )
                icon?.visibility = View.GONE
            }
        }
    }
}
