/*
 * One digit cell of the OTP entry. After inflation it binds its layout, makes the text bold in the
 * shared typeface, and gives the placeholder child a rounded shape in the theme's placeholder-dot
 * color.
 */
package co.garriren.core.kak.presentation.components.otp

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.ui.binding.EntryOTPChildViewsBinding
import app.ui.style.UiUtils

class EntryOTPChildViewsKak constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    /**
     * This is bound in onFinishInflate, so calling setupViews before that throws, because both
     * styling steps read it.
     */
    lateinit var viewBinding: EntryOTPChildViewsBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = EntryOTPChildViewsBinding.bind(this)
        setupViews()
    }

    fun setupViews() {
        applyTypeface()
        applyColors()
    }

    private fun applyColors() {
        val appTheme = ThemeManager.getTheme()
        val shape = UiUtils.createCornerShape(
            corner = UiUtils.dp8,
            backgroundColor = appTheme.color_placeholder_dot_city,
            sides = UiUtils.sideAll
        )
        viewBinding.childView.background = shape
        viewBinding.textView.setTextColor(appTheme.color_text_field_city)
    }

    private fun applyTypeface() {
        viewBinding.textView.setTypeface(UiUtils.getTypeface(context), Typeface.BOLD)
    }
}
