/*
 * Builds a clickable row with an icon and a single-line label, and reports taps on it through the
 * abstract onSelectOnMapClick. The constructor builds and constrains the icon and label, sets the
 * shadow and label colours from the theme, and then installs one click handler on the whole row.
 * setType swaps the icon for the field being edited, and showSelectOnMapText fills the label,
 * which stays empty until then.
 */
package app.route.search

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.locale.ThemeManager
import app.map4.MapScreen
import app.resource.DrawableIds
import ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings

abstract class SelectOnMapView(context: Context) : ConstraintLayout(context) {

    var typeface: Typeface? = null
    var iconView: ImageView? = null
    var titleText: TextView? = null

    init {
        typeface = UiUtils.getTypeface(context)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        // The elevation is 2 dp converted to pixels, and it is set only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(UiUtils.dpToPx(2f).toFloat())
        }

        buildViews(context)
        applyBaseConstraints()
        applyTheme()
        setClickHandler()
    }

    abstract fun onSelectOnMapClick()

    fun setListener(listener: MapScreen?) {}

    fun setClickHandler() {
        // The listener is on the whole row, so taps that land on the icon or the label also
        // trigger onSelectOnMapClick.
        setOnClickListener { v -> onViewClicked() }
    }

    private fun onViewClicked() {
        onSelectOnMapClick()
    }

    fun buildViews(context: Context) {
        addIcon(context)
        addTitle(context)
        // This runs right after both children exist, because each child is connected to the
        // other's id.
        applyContentConstraints()
    }

    /**
     * Only 1 and 2 change the icon; any other value keeps the current one, which starts as
     * iconTypeTwo from addIcon.
     */
    fun setType(type: Int) {
        when (type) {
            1 -> iconView?.setImageResource(DrawableIds.iconTypeOne)
            2 -> iconView?.setImageResource(DrawableIds.iconTypeTwo)
        }
    }

    fun addIcon(context: Context) {
        iconView = ImageView(context).apply {
            id = ViewIds.generateId()

            layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(24f),
                UiUtils.dpToPx(24f)
            )
            // Padding of 3 dp at the sides and 1 dp at the top and bottom shrinks the drawn image
            // inside its 24 dp box.
            setPadding(
                UiUtils.dpToPx(3f),
                UiUtils.dpToPx(1f),
                UiUtils.dpToPx(3f),
                UiUtils.dpToPx(1f)
            )
            setImageResource(DrawableIds.iconTypeTwo)
        }

        addView(iconView)
    }

    fun addTitle(context: Context) {
        titleText = TextView(context).apply {
            id = ViewIds.generateId()

            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTypeface(this@SelectOnMapView.typeface)
            setSingleLine(true)

            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textDirection = TEXT_DIRECTION_RTL
            }
            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
                textDirection = TEXT_DIRECTION_LTR
            }
        }

        addView(titleText)
    }

    fun applyBaseConstraints() {
        val constraints = ConstraintSet()
        constraints.clone(this)
        constraints.applyTo(this)
    }

    fun applyContentConstraints() {
        val constraints = ConstraintSet()
        constraints.clone(this)

        titleText?.let {
            // The same 12 dp margin is used above and below the label, so the row height is the
            // text height plus 24 dp, and the icon is centred on the label.
            val topMargin = UiUtils.dpToPx(12f)
            constraints.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                topMargin
            )
            constraints.connect(
                it.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                topMargin
            )
        }

        // The icon is vertically aligned with the title
        iconView?.let {
            titleText?.let { title ->
                constraints.connect(it.id, ConstraintSet.TOP, title.id, ConstraintSet.TOP)
            }
        }

        iconView?.let {
            titleText?.let { title ->
                constraints.connect(it.id, ConstraintSet.BOTTOM, title.id, ConstraintSet.BOTTOM)
            }
        }

        // The icon sits 8 dp from the parent side given by getOppositeDirectionFlag. The label
        // then starts right at the icon's other side, with no gap and no constraint on its far
        // side.
        iconView?.let {
            constraints.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(8f)
            )
        }

        titleText?.let {
            iconView?.let { icon ->
                constraints.connect(
                    it.id,
                    UiUtils.getOppositeDirectionFlag(),
                    icon.id,
                    UiUtils.getTextDirectionFlag()
                )
            }
        }

        constraints.applyTo(this)
    }

    fun showSelectOnMapText() {
        titleText?.text = Strings.select_on_map
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // Shadow colours can be set only from Android P onward; older versions keep the default
        // shadow, and the label colour is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineSpotShadowColor(theme.color_shadow)
            setOutlineAmbientShadowColor(theme.color_shadow)
        }

        titleText?.setTextColor(theme.color_blue_gray_text)
    }
}
