/*
 * A rounded tab item with an icon and a title that takes its colours and typeface from the current
 * theme once it has been inflated. Its public setters let callers change the title, icon and
 * colours later, and they replace the values set by applyTheme.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager
import app.ui.style.UiUtils
import co.garriren.city.R

class CustomTabItemView(
    context: Context,
    set: AttributeSet?
) : ConstraintLayout(context, set) {

    private lateinit var iconView: ImageView
    private lateinit var titleView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    fun bindViews() {
        iconView = findViewById(R.id.imageViewIcon)
        titleView = findViewById(R.id.textViewTitle)
    }

    fun initViews() {
        bindViews()
        applyTypeface()
        applyTheme()
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        titleView.setTextColor(theme.color_text_primary_city)
        iconView.setColorFilter(theme.color_icon_city)
        // This creates a rounded fill with a 1dp border and a 24dp radius; the next assignment
        // reads it back through background, so these two lines must stay in this order.
        background = UiUtils.createRoundDrawable(
            theme.color_background_primary_city,
            theme.color_entry_box_border_city,
            UiUtils.dp1,
            UiUtils.dp24
        )
        // The bordered shape becomes the content of a ripple tinted with the primary colour at
        // half alpha.
        background = UiUtils.createRippleBackground(
            UiUtils.applyAlpha(theme.color_primary_city, 0.5f),
            background,
            UiUtils.dp24
        )
    }

    fun applyTypeface() {
        titleView.typeface = UiUtils.getTypeface(context)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /**
     * This replaces the theme tint set in applyTheme until applyTheme runs again.
     */
    fun setIconTintColor(color: Int) {
        iconView.setColorFilter(color)
    }

    fun setImageResource(imageResId: Int) {
        iconView.setImageResource(imageResId)
    }

    fun setTextColor(color: Int) {
        titleView.setTextColor(color)
    }
}
