/*
 * Bottom sheet layout that offers to send a one-time password for password recovery. Once
 * inflated, it binds its child views and styles them from the current theme and shared strings.
 * The host then calls setButtonListeners to wire the confirm button and the cancel label. It may
 * later call setBackground and setProgressBarVisibility, which both read state set during
 * inflation, so neither may run before onFinishInflate.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import binding.BottomSheetOtpBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import app.locale.ThemeManager
import app.ui.style.UiUtils

class BottomSheetOtpLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {

        /**
         * Static click handlers that only invoke the callback passed in, whatever view was
         * clicked.
         */
        @JvmStatic
        fun onConfirmClick(confirm: () -> Unit, view: View?) = confirm()

        @JvmStatic
        fun onDismissClick(dismiss: () -> Unit, view: View?) = dismiss()

    }

    /**
     * Set in applyTheme during onFinishInflate; setBackground reads it, so an earlier call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var theme: Theme
    lateinit var viewBinding: BottomSheetOtpBinding
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = BottomSheetOtpBinding.bind(this)
        applyTheme()
    }

    private fun applyTheme() {
        layoutDirection = UiUtils.getLayoutDirection()
        val typeface = UiUtils.getTypeface(context)
        theme = ThemeManager.getTheme()
        viewBinding.divider.background = UiUtils.createCornerShape(UiUtils.dp2, theme.color_icon_background_city, UiUtils.sideAll)
        viewBinding.label2.setTextColor(theme.color_text_primary_city)
        val secondaryColor = theme.color_background_secondary_city
        // label2 serves as the cancel control, so it gets a rounded secondary-color background of
        // radius dp12.
        viewBinding.label2.background = UiUtils.createRoundDrawable(secondaryColor, theme.color_transparent, 0, UiUtils.dp12)
        viewBinding.label1.setTypeface(typeface, Typeface.BOLD)
        viewBinding.label3.typeface = typeface
        viewBinding.label2.typeface = typeface
        viewBinding.label1.includeFontPadding = false
        viewBinding.label2.includeFontPadding = false
        viewBinding.label3.includeFontPadding = false
        viewBinding.label1.maxLines = 1
        viewBinding.label2.maxLines = 1
        viewBinding.label1.setSingleLine()
        viewBinding.label2.setSingleLine()
        viewBinding.label1.gravity = Gravity.CENTER
        viewBinding.label2.gravity = Gravity.CENTER
        viewBinding.label1.setTextColor(theme.color_blue_gray_text)
        viewBinding.label2.setTextColor(theme.color_blue_gray_text)
        viewBinding.label3.setTextColor(theme.color_blue_gray_text)
        viewBinding.label2.text = Strings.cancel
        viewBinding.actions.root.setTitle(Strings.send_me_otp)
        viewBinding.label1.text = Strings.password_recovery
        viewBinding.label3.text = Strings.otp_description
    }

    fun setButtonListeners(confirm: () -> Unit, dismiss: () -> Unit) {
        // The keyboard is hidden each time listeners are attached.
        UiUtils.hideKeyboard(context)
        viewBinding.actions.button.setOnClickListener { view -> onConfirmClick(confirm, view) }
        viewBinding.label2.setOnClickListener { view -> onDismissClick(dismiss, view) }
    }

    fun setBackground(cornerRadius: Int) {
        // Only the top corners are rounded, so the sheet sits flush against the bottom edge.
        viewBinding.container.background = UiUtils.createCornerShape(cornerRadius, theme.color_background_primary_city, UiUtils.sideTop)
    }

    fun setProgressBarVisibility(visible: Boolean) {
        if (visible) {
            viewBinding.actions.progressBar.visibility = View.VISIBLE
            // Disabling the button while the spinner shows keeps the confirm callback from firing
            // again until the progress is hidden.
            viewBinding.actions.button.isEnabled = false
            viewBinding.actions.root.setTitle("")
        } else {
            // INVISIBLE rather than GONE keeps the spinner's space, so the button does not shift
            // when it toggles.
            viewBinding.actions.progressBar.visibility = View.INVISIBLE
            viewBinding.actions.button.isEnabled = true
            viewBinding.actions.root.setTitle(Strings.send_me_otp)
        }
    }

}
