/*
 * Draws a rounded button with an icon and a label, styled from the current theme and locale.
 * onFinishInflate creates the view binding and then runs initViews. initViews loads the typeface
 * before applyText uses it, then picks the icon and paints the background. The binding stays null
 * until inflation finishes, so calling any apply method earlier does nothing.
 */
package co.garriren.city.transportation.presentation.main.ticket.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils

import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.data.`object`.Theme

import viewbinding.EmergencyCallButtonBinding

class EmergencyCallButton(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    var binding: EmergencyCallButtonBinding? = null
    var typeface: Typeface? = null

    fun initViews() {
        // Loaded first because applyText assigns this typeface to the label.
        typeface = UiUtils.getTypeface(context)
        applyIcon()
        applyText()
        applyTheme()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = EmergencyCallButtonBinding.bind(this)
        initViews()
    }

    fun applyIcon() {
        // Right-to-left layouts get their own icon resource, and every other direction uses the
        // default one.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            binding?.icon?.setImageResource(DrawableIds.emergencyCallRtl)
        } else {
            binding?.icon?.setImageResource(DrawableIds.emergencyCall)
        }
    }

    fun applyText() {
        binding?.label?.typeface = typeface
        binding?.label?.text = Strings.emergency_call
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // Replaces the whole view background with a rounded shape filled in the theme's general
        // color.
        background = UiUtils.createRoundedShape(
            22,
            theme.color_general,
            UiUtils.sideAll
        )
        binding?.label?.setTextColor(theme.color_text_on_primary)
    }
}
