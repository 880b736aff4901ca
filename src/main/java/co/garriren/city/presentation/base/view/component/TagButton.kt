/*
 * Styles a Material Chip from the current ThemeManager theme once it is inflated. The background
 * follows the checked state, the text uses the primary text color, and the ripple uses the primary
 * color on Lollipop and newer or a transparent color on older versions. setupStyle calls the
 * onStyleReady hook before applyTheme, so theme values replace any matching settings the hook
 * makes.
 */
package co.garriren.city.presentation.base.view.component

import android.content.Context
import android.os.Build
import android.util.AttributeSet

import app.locale.ThemeManager
import app.ui.style.UiUtils

import com.google.android.material.chip.Chip

class TagButton(context: Context, attrs: AttributeSet?) : Chip(context, attrs) {

    private fun setupStyle() {
        onStyleReady()
        applyTheme()
    }

    private fun applyTheme() {
        ThemeManager.getTheme().run {
            chipBackgroundColor = UiUtils.createCheckedColorStateList(color_background_primary_city, color_background_secondary_city)
            setTextColor(color_text_primary_city)
            rippleColor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                UiUtils.createPressedColorStateList(color_primary_city)
            else
                UiUtils.createPressedColorStateList(color_transparent_city)

        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupStyle()
    }

    fun setTitle(title: String) {
        text = title
    }

    protected open fun onStyleReady() {}

}
