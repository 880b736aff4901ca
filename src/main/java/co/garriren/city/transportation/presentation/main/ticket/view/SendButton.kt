/*
 * Provides a themed submit button that swaps its label for a spinner while a request runs.
 * onFinishInflate creates the binding, then setup loads the typeface before initViews finds and
 * fills the label. applyTheme then builds a stroked ripple background and tints the spinner.
 * showProgress and hideProgress switch the enabled state, spinner visibility and label text
 * together. Because binding is lateinit, neither may run before inflation finishes.
 */
package co.garriren.city.transportation.presentation.main.ticket.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView

import app.locale.ThemeManager
import resources.ViewIds
import app.ui.style.UiUtils

import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.data.`object`.Theme

import viewbinding.SendButtonBinding

class SendButton(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * Assigned in onFinishInflate, so any earlier access throws.
     */
    lateinit var binding: SendButtonBinding
    var label: AppCompatTextView? = null
    var typeface: Typeface? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = SendButtonBinding.bind(this)
        setup()
    }

    fun setup() {
        typeface = UiUtils.getTypeface(context)
        initViews()
        applyTheme()
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        val drawable: Drawable = UiUtils.createStrokedRoundDrawable(
            theme.color_background_primary,
            theme.color_divider,
            1.5f,
            12
        )
        // The ripple uses the divider color over the stroked drawable. Its radius is the same 12,
        // given in dp and converted to pixels.
        background = UiUtils.createRippleBackground(
            theme.color_divider,
            drawable,
            UiUtils.dpToPx(12.0f)
        )
        label?.setTextColor(theme.color_text_primary)
        // SRC_IN keeps the spinner's shape and replaces its color with the divider color.
        binding.progress.indeterminateDrawable
            .setColorFilter(theme.color_divider, PorterDuff.Mode.SRC_IN)
    }

    fun initViews() {
        label = findViewById(ViewIds.sendButtonLabel)
        label?.setText(Strings.submit_problem)
        label?.typeface = typeface
    }

    fun showProgress() {
        // Disabling the view blocks repeat clicks while a send is pending.
        isEnabled = false
        binding.progress.visibility = VISIBLE
        // Clearing the label leaves only the spinner visible.
        label?.setText("")
    }

    fun hideProgress() {
        isEnabled = true
        // INVISIBLE keeps the spinner's layout space, so the button does not change size when the
        // label comes back.
        binding.progress.visibility = INVISIBLE
        label?.setText(Strings.submit_problem)
    }
}
