/*
 * Builds a settings row with a title, an icon and a SwitchButton whose checked state callers set
 * and read. After inflation, initViews binds the children and then applies the locale direction,
 * typeface and theme colors; setters restyle or hide parts afterwards. Background colors always
 * end up wrapped in a ripple with rounded item corners.
 */
package co.garriren.kubase.lib.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.IdRes

class SwitchSettingItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayoutCompat(context, attributeSet) {

    private lateinit var textViewTitle: TextView
    private lateinit var imageViewIcon: ImageView
    private lateinit var switchButton: SwitchButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children exist only after inflation, so every lateinit field is bound here; setters
        // called earlier throw because the fields are uninitialized.
        initViews()
    }

    /**
     * Binds UI components from layout
     */
    fun bindViews() {
        textViewTitle = findViewById(IdRes.textViewTitle)
        imageViewIcon = findViewById(IdRes.imageViewIcon)
        switchButton = findViewById(IdRes.switchButton)
    }

    /**
     * Binds views and applies layout direction, text direction, typeface and theme
     */
    fun initViews() {
        bindViews()
        applyTextDirection()
        applyTypeface()
        setupNothing()
        // Theme is applied last; its setBackgroundColor call goes through the override below and
        // so gets the ripple.
        applyTheme()
    }

    fun setTitle(title: String) {
        textViewTitle.text = title
    }

    fun setIcon(resId: Int) {
        imageViewIcon.setImageResource(resId)
    }

    fun setIconColor(color: Int) {
        imageViewIcon.setColorFilter(color)
    }

    fun setTitleColor(color: Int) {
        textViewTitle.setTextColor(color)
    }

    fun setTextTitleVisibility(visibility: Boolean) {
        setViewVisible(textViewTitle, visibility)
    }

    fun setIconVisibility(visibility: Boolean) {
        setViewVisible(imageViewIcon, visibility)
    }

    fun setSwitchState(value: Boolean) {
        // The row keeps no copy of the state, so isSwitchChecked always reads it back from the
        // switch itself.
        switchButton.setChecked(value)
    }

    fun isSwitchChecked(): Boolean {
        return switchButton.isChecked()
    }

    fun setupNothing() {

    }

    fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // Any direction other than LTR is treated as RTL for the title.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            textViewTitle.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            textViewTitle.textDirection = View.TEXT_DIRECTION_RTL
        }
    }

    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_secondary_city)
        textViewTitle.setTextColor(theme.color_text_primary_city)
        imageViewIcon.setColorFilter(theme.color_icon_city)
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
    }

    /**
     * GONE removes the view from layout, so a hidden title or icon leaves no gap.
     */
    fun setViewVisible(view: View, visibility: Boolean) {
        view.visibility = if (visibility) VISIBLE else GONE
    }

    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        // super installs a plain color drawable, which is then passed to createRippleBackground
        // and replaced by the ripple result, rounded by itemCornerRadius.
        background = UiUtils.createRippleBackground(color, background, UiUtils.itemCornerRadius)
    }
}
