/*
 * Screen layout where the user enters a new password and repeats it. After inflation it binds
 * views, sets texts, IME actions and the background. Setting listener then wires the back arrow,
 * submit button and focus handlers, so it must be assigned after inflation. On submit,
 * validateInput checks the entries in order. On success both strings go to the listener's
 * onTransfer, or to onTransferError when setType(true) chose confirm mode; on failure the last
 * error text appears in a top snackbar.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import binding.CreatePasswordBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import app.listeners2.TransferListener
import app.ui.interpolators.TopSnackBars
import app.locale.ThemeManager
import app.ui.style.UiUtils

class FragmentCreatePasswordLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    companion object {

        @JvmStatic
        fun onCancelClick(
            layout: FragmentCreatePasswordLayout,
            listener: TransferListener?,
            view: View?
        ) {
            layout.hideKeyboard()
            listener?.onCancel()
        }

        @JvmStatic
        fun onSubmitClick(
            layout: FragmentCreatePasswordLayout,
            listener: TransferListener?,
            view: View?
        ) {
            // validateInput stores errorMessage as a side effect, and showErrorMessage reads it,
            // so validation must run first.
            when (layout.validateInput()) {
                true -> {
                    // With a null listener a valid submit does nothing, not even hiding the
                    // keyboard.
                    listener?.let {
                        layout.hideKeyboard()
                        // Both callbacks receive the new and the repeated password as raw text,
                        // before any digit conversion.
                        if (!layout.confirmMode) it.onTransfer(
                            layout.viewBinding.passwordField.passwordInput.text.toString(),
                            layout.viewBinding.confirmField.passwordInput.text.toString()
                        ) else it.onTransferError(
                            layout.viewBinding.passwordField.passwordInput.text.toString(),
                            layout.viewBinding.confirmField.passwordInput.text.toString()
                        )
                    }
                }

                false -> layout.showErrorMessage()
            }
        }

        @JvmStatic
        fun onNewPasswordFocusChange(layout: FragmentCreatePasswordLayout, view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                // Focusing is deferred to the next layout pass, and the listener removes itself,
                // so it runs once per focus gain.
                layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        layout.viewBinding.passwordField.root.focusInput()
                        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
            // The field background is updated on both gaining and losing focus.
            layout.viewBinding.passwordField.root.applyBackground(hasFocus)
        }

        @JvmStatic
        fun onRepeatPasswordFocusChange(layout: FragmentCreatePasswordLayout, view: View?, hasFocus: Boolean) {
            if (hasFocus) {
                layout.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        layout.viewBinding.confirmField.root.focusInput()
                        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
            layout.viewBinding.confirmField.root.applyBackground(hasFocus)
        }
    }

    /**
     * false by default, which routes valid submits to onTransfer.
     */
    private var confirmMode = false
    fun setType(type: Boolean) {
        confirmMode = type
    }

    lateinit var viewBinding: CreatePasswordBinding
    fun hideKeyboard() {
        // Any exception is swallowed, including the one thrown if viewBinding is not yet bound.
        try {
            viewBinding.passwordField.passwordInput.clearFocus()
            viewBinding.confirmField.passwordInput.clearFocus()
            UiUtils.hideKeyboardFromView(context, viewBinding.passwordField.passwordInput)
            UiUtils.hideKeyboardFromView(context, viewBinding.confirmField.passwordInput)
        } catch (ignored: Exception) {
        }
    }

    private fun configureInputs() {
        // Next on the first field jumps to the confirm input by its id; Done ends on the confirm
        // field.
        viewBinding.passwordField.root.applyImeOptions(EditorInfo.IME_ACTION_NEXT, viewBinding.confirmField.passwordInput.id)
        viewBinding.confirmField.root.applyImeOptions(EditorInfo.IME_ACTION_DONE)
    }

    private fun initViews() {
        applyTexts()
        configureInputs()
        applyBackground()
    }

    private var errorMessage = ""
    /**
     * Checks run in order: non-empty new password, at least 4 characters, non-empty repeat, equal
     * texts. Each check sets errorMessage before possibly returning, so it names the first
     * failure. For example, "abc" stops at the length check with new_password_limit_tip.
     */
    private fun validateInput(): Boolean {
        // The header is re-enabled and made fully opaque on every validation attempt.
        viewBinding.header.root.isEnabled = true
        viewBinding.header.root.alpha = 1f
        val hasPassword = viewBinding.passwordField.passwordInput.text.toString().isNotEmpty()
        errorMessage = Strings.enter_new_password
        if (!hasPassword) return false
        val longEnough = viewBinding.passwordField.passwordInput.text
            .toString().count() >= 4
        errorMessage = Strings.new_password_limit_tip
        if (!longEnough) return false
        val hasRepeat = viewBinding.confirmField.passwordInput.text.toString().isNotEmpty()
        errorMessage = Strings.enter_repeat_password
        if (!hasRepeat) return false
        // Both texts go through UiUtils.toPersianDigits before comparing, so entries that differ
        // only in what that function converts count as equal.
        val text = UiUtils.toPersianDigits(viewBinding.confirmField.passwordInput.text.toString())
        val matches = text == UiUtils.toPersianDigits(viewBinding.passwordField.passwordInput.text.toString())
        errorMessage = Strings.message_password_not_same
        return matches
    }

    fun showKeyboard() {
        viewBinding.passwordField.root.focusInput()
        UiUtils.showKeyboard(context, viewBinding.passwordField.passwordInput)
    }

    /**
     * Each assignment replaces all four handlers; the closures capture the new value, and null is
     * passed on as null.
     */
    var listener: TransferListener? = null
        set(value) {
            field = value
            viewBinding.toolbar.backIcon.setOnClickListener { view ->
                onCancelClick(
                    this@FragmentCreatePasswordLayout,
                    value,
                    view
                )
            }
            viewBinding.header.button.setOnClickListener { view ->
                onSubmitClick(
                    this@FragmentCreatePasswordLayout,
                    value,
                    view
                )
            }
            viewBinding.passwordField.passwordInput.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    onNewPasswordFocusChange(
                        this@FragmentCreatePasswordLayout,
                        view,
                        hasFocus
                    )
                }
            viewBinding.confirmField.passwordInput.onFocusChangeListener =
                View.OnFocusChangeListener { view, hasFocus ->
                    onRepeatPasswordFocusChange(this@FragmentCreatePasswordLayout, view, hasFocus)
                }
        }

    private fun applyTexts() {
        viewBinding.toolbar.titleView.text = Strings.setting_password
        viewBinding.header.label.text = Strings.confirm
        viewBinding.passwordField.passwordInput.hint = Strings.new_password
        viewBinding.confirmField.passwordInput.hint = Strings.repeat_new_password
    }

    /**
     * Binding must precede initViews, which reads viewBinding throughout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = CreatePasswordBinding.bind(this)
        initViews()
    }

    private fun applyBackground() {
        val theme = ThemeManager.getTheme()
        val shape = UiUtils.createCornerShape(
            0,
            theme.color_background_primary_city,
            UiUtils.sideTop
        )
        viewBinding.layout.background = shape
    }

    private fun showErrorMessage() {
        // Requires the view's context to be an Activity, and shows whatever errorMessage the last
        // validation left.
        TopSnackBars
            .show(context as Activity, -3, errorMessage)
            .display()
    }

    fun setProgressBarConfirmVisibility(visible: Boolean) {
        // Progress display is delegated entirely to the header button.
        viewBinding.header.button.setProgress(visible)
    }
}
