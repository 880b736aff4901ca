/*
 * A linear layout that, once inflated, only sets its layout direction from the current locale
 * through UiUtils; it adds no children, data or listeners of its own.
 */
package co.garriren.city.presentation.base.view.cards

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import app.ui.style.UiUtils

class ProfileExtraInformationCard : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        applyBaseStyle()
    }

    private fun applyBaseStyle() {
        UiUtils.setLayoutDirectionByLocale(this)
    }
}
