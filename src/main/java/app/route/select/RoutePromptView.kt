/*
 * Shows a prompt bar that asks for an origin or a destination: a centered one-line title, and a
 * round icon on the left that calls dismiss3 on the listener when tapped. The init block builds
 * the title and the icon, writes the title from the select type, raises the icon, applies
 * constraints and then the theme. On KitKat and later the theme replaces the icon background with
 * a round shape. setSelectType and setTitle both write the same title text, so whichever runs last
 * wins.
 */
package app.route.select

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.resource.DrawableIds
import app.locale.ThemeManager
import app.trip.listener.MapView
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds

class RoutePromptView(context: Context, type: String?) : ConstraintLayout(context) {
    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView
    /**
     * Also the icon's diameter: applyTheme passes half of it as the corner radius, which makes the
     * background a circle.
     */
    private val iconSize : Int = UiUtils.dpToPx(40f)
    private val padding : Int = UiUtils.dpToPx(16f)
    /**
     * Keeps the title clear of the icon. The icon sits 16dp from the left and is 40dp wide, so the
     * title starts 16dp past its edge; the same margin on the right keeps the centered text
     * centered in the bar. At density 2.0 this is 80 + 32 + 32 = 144px.
     */
    private val horizontalMargin : Int = iconSize + padding + UiUtils.dpToPx(16f)
    private var typeface : Typeface?

    private var listener : MapView? = null

    /**
     * Non-null here; null or empty falls back to origin_type, and any other value gets the
     * destination text.
     */
    private var selectType: String = type?.takeIf { it.isNotEmpty() } ?: "origin_type"

    init {
        typeface = UiUtils.getTypeface(context)
        initLayout()
        initTitleView(context)
        initIconView(context)
        updateTitleText()
        updateElevation()
        applyLayoutConstraints()
        applyTheme()
    }

    fun setSelectType(selectType: String) {
        this.selectType = selectType
        updateTitleText()
    }

    private fun initIconView(context: Context) {
        iconView = ImageView(context)
        iconView.id = ViewIds.generateId()
        iconView.layoutParams = LayoutParams(iconSize, iconSize)
        // On KitKat itself, applyTheme runs later in init and replaces this drawable with the
        // rounded shape, so only older versions keep it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            iconView.setBackgroundResource(DrawableIds.iconBackground)
        }
        iconView.setPadding(UiUtils.dpToPx(12f), UiUtils.dpToPx(12f), UiUtils.dpToPx(12f), UiUtils.dpToPx(12f))
        iconView.setImageResource(DrawableIds.promptIcon)
        addView(iconView)
    }

    private fun initTitleView(context: Context) {
        titleView = TextView(context)
        titleView.id = ViewIds.generateId()
        titleView.layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        titleView.gravity = Gravity.CENTER
        titleView.typeface = typeface
        titleView.includeFontPadding = false
        titleView.maxLines = 1
        addView(titleView)
    }

    private fun updateTitleText() {
        if (selectType == "origin_type") {
            titleView.text = Strings.select_your_origin
        } else {
            titleView.text = Strings.select_your_destination
        }
    }

    private fun applyLayoutConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        // Under WRAP_CONTENT, the icon's 40dp height plus these 40dp and 12dp margins give the bar
        // a height of at least 92dp.
        constraintSet.connect(iconView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(40f))
        constraintSet.connect(iconView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(12f))
        constraintSet.connect(iconView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(16f))

        constraintSet.connect(titleView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(28f))
        constraintSet.connect(titleView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(titleView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, horizontalMargin)
        constraintSet.connect(titleView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, horizontalMargin)

        constraintSet.applyTo(this)
    }

    fun setListener(listener: MapView?) {
        this.listener = listener
        // The click handler reads this.listener each time it runs, so a later setListener call
        // changes the target without registering again.
        iconView.setOnClickListener { this.listener?.dismiss3() }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    private fun updateElevation() {
        // Elevation exists only on Lollipop and later; earlier versions rely on the background
        // drawable alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iconView.elevation = UiUtils.dpToPx(8f).toFloat()
        }
    }

    private fun initLayout() {
        id = ViewIds.generateId()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            iconView.background = UiUtils.createRoundedShape(iconSize / 2, theme.color_background_primary, UiUtils.sideAll)
        }
        setBackgroundColor(theme.color_background_primary)
        titleView.setTextColor(theme.color_text_primary)
    }
}
