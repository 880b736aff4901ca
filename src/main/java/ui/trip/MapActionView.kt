/*
 * Builds a rounded, themed map action button on top of FavoriteButton, with a ConstraintLayout
 * holder inside it that carries a small icon and a text label side by side. The init block runs a
 * fixed sequence: base button setup, holder creation, icon and label creation, constraint linking,
 * then theming. Later steps reach the holder and its children through nullable fields with safe
 * calls. So a step that runs before the step creating its target does nothing instead of failing.
 */
package ui.trip

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import app.locale.ThemeManager
import app.resource.DrawableIds
import ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ui.round.FavoriteButton

class MapActionView @JvmOverloads constructor(
    context: Context
) : FavoriteButton(context) {

    private var icon: AppCompatImageView? = null
    private var label: AppCompatTextView? = null
    private var container: ConstraintLayout? = null
    /**
     * This is declared above the init block, and Kotlin runs property initializers and init blocks
     * in source order, so it is assigned before createLabel reads it. Moving this declaration
     * below init would mean it is read before it is assigned.
     */
    private var typeface: Typeface = UiUtils.getTypeface(context)

    init {
        configureView()

        // The holder must exist before createIcon and createLabel run, because both attach their
        // views through container?.addView. If these calls were reversed, neither view would be
        // attached.
        parent(context)
        createIcon(context)
        createLabel(context)
        set()
        setTheme()

    }

    fun configureView()
    {
        // WRAP_CONTENT in both directions lets the button size itself to the holder.
        // ConstraintLayout params fit because SwipeActionItemView adds this view to a
        // ConstraintLayout.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Ripple and scale behaviour come from the FavoriteButton base. The ripple corner radius
        // is 10 dp, converted to pixels by UiUtils.dpToPx.
        setRippleOverlay(true)
        setRippleDelayClick(false)
        setRippleHover(true)
        setScale(true, 0.98f)
        setRippleRoundedCorners(UiUtils.dpToPx(10.0f))
    }
    fun createIcon(context: Context)
    {
        icon = AppCompatImageView(context).apply {
            id = ViewIds.newId()
            // A 28 dp square with 4 dp padding on every side leaves 20 dp for the drawable itself.
            val iconSize = UiUtils.dpToPx(28f)
            val padding = UiUtils.dpToPx(4f)

            layoutParams = RelativeLayout.LayoutParams(iconSize, iconSize)

            setImageResource(DrawableIds.mapIcon)
            setPadding(padding, padding, padding, padding)
        }

        // The icon is added to the holder, not to the button itself.
        container?.addView(icon)
    }

    fun createLabel(context: Context)
    {
        label = AppCompatTextView(context).apply {
            id = ViewIds.newId()
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            setTypeface(this@MapActionView.typeface)

            text = Strings.map
            // DIP sizing scales with screen density but not with the user's font-size setting.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }

        container?.addView(label)
    }

    fun parent(context: Context)
    {
        container = ConstraintLayout(context).apply {
            id = ViewIds.newId()
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // The holder is the only child this class adds to the button.
        addView(container)
    }

    fun set()
    {
        val constraintSet = ConstraintSet().apply {
            clone(container)
        }

        icon?.let { icon ->
            val iconId = icon.id
            // The icon is held 2 dp from the holder's top and bottom. It sits 8 dp from the holder
            // side named by getOppositeDirectionFlag.
            constraintSet.connect(iconId, TOP, PARENT_ID, TOP, UiUtils.dpToPx(2.0f))
            constraintSet.connect(iconId, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(2.0f))
            constraintSet.connect(iconId, UiUtils.getOppositeDirectionFlag(), PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8.0f))
        }

        label?.let { label ->
            val labelId = label.id

            // Vertical center
            constraintSet.connect(labelId, TOP, PARENT_ID, TOP, UiUtils.dpToPx(2.0f))
            constraintSet.connect(labelId, BOTTOM, PARENT_ID, BOTTOM, UiUtils.dpToPx(2.0f))

            // The label's getTextDirectionFlag side sits 8 dp from the same side of the holder.
            constraintSet.connect(labelId, UiUtils.getTextDirectionFlag(), PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8.0f))

            icon?.let { iconView ->
                val iconId = iconView.id
                // The label's opposite-direction side is linked 4 dp to the icon's text-direction
                // side, so label and icon sit next to each other with a 4 dp gap.
                constraintSet.connect(labelId, UiUtils.getOppositeDirectionFlag(), iconId, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(4.0f))
            }
        }



        // applyTo writes the links back onto the holder's children that were cloned above.
        constraintSet.applyTo(container)
    }
    fun setTheme()
    {
        val theme = ThemeManager.getTheme()
        setRippleColor(theme.color_ripple)
        // The theme is read at call time, so calling setTheme again applies a later theme change.
        // The holder shape uses radius 16 and color_divider_city on all sides via UiUtils.sideAll.
        container?.background = UiUtils.createRoundedShape(
            16,
            theme.color_divider_city,
            UiUtils.sideAll
        )
        label?.setTextColor(theme.color_general)

    }
}
