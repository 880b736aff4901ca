/*
 * Paints this constraint layout with the current theme's primary city colour once inflation
 * finishes; applyTheme reads the theme anew on each call, so calling it again repaints.
 */
package co.garriren.city.presentation.splash.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.locale.ThemeManager

class SplashActivityLayout : ConstraintLayout {

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun applyTheme() {
        applyBackgroundColor()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        applyTheme()
    }

    fun applyBackgroundColor() {
        setBackgroundColor(ThemeManager.getTheme().color_primary_city)
    }
}
