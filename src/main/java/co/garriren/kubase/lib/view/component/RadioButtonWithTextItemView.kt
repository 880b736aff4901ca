package co.garriren.kubase.lib.view.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import app.locale.ThemeManager
import app.ui.style.UiUtils
import res.IdRes

/**
 * Row with a title and a radio button. Children are bound in onFinishInflate, so the other methods
 * must not be called before inflation finishes.
 */
class RadioButtonWithTextItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?
) : LinearLayoutCompat(context, attributeSet) {

    private lateinit var textViewTitle: TextView
    private lateinit var radioButton: AppCompatRadioButton

    /**
     * Binds UI components from layout
     */
    fun bindViews() {
        textViewTitle = findViewById(IdRes.textViewTitle)
        radioButton = findViewById(IdRes.radioButton)
    }

    /**
     * Binds views and applies layout direction, text direction, typeface and theme
     */
    fun initViews() {
        bindViews()
        applyTextDirection()
        applyTypeface()
        applyTheme()
    }

    /**
     * Sets layout and text direction based on locale
     */
    fun applyTextDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // Text direction is forced to match the locale's layout direction instead of being
        // detected from the title's first strong character, so mixed-script titles stay aligned.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            textViewTitle.textDirection = View.TEXT_DIRECTION_LTR
        } else {
            textViewTitle.textDirection = View.TEXT_DIRECTION_RTL
        }
    }

    /**
     * Applies theme colors to views
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city) // Applies ripple + background
        textViewTitle.setTextColor(theme.color_text_primary_city)
        // The first matching state wins. The negated attribute matches any unchecked state, and
        // colors pair with states by index.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),  // unchecked
            intArrayOf(android.R.attr.state_checked)    // checked
        )

        val colors = intArrayOf(
            theme.color_entry_box_border_city,  // unchecked color
            theme.color_primary_city   // checked color
        )

        radioButton.supportButtonTintList = ColorStateList(states, colors)
    }

    /**
     * Applies custom typeface using UiUtils
     */
    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        textViewTitle.typeface = typeface
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Applies background color with ripple effect
     */
    override fun setBackgroundColor(color: Int) {
        // super must run first. It installs a plain color drawable, which the next line reads back
        // as the ripple's content.
        super.setBackgroundColor(color)
        background = UiUtils.createRippleBackground(color, background, UiUtils.itemCornerRadius)
    }

    /**
     * Sets the checked state of the radio button
     */
    fun setSelectRadioButton(status: Boolean) {
        radioButton.isChecked = status
    }

    /**
     * Sets title text
     */
    fun setTitle(title: String) {
        textViewTitle.text = title
    }
}
