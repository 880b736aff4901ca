/*
 * A password entry view that holds an input field and a toggle icon inside a rounded container.
 * onFinishInflate binds the child views and calls initView, which applies the typeface, the theme
 * colors and the toggle click handler, in that order. Every other method goes through the lateinit
 * binding, so it may only be called after inflation has finished. Tapping the toggle calls
 * applyInputType with the opposite hidden flag and the stored numeric flag, so the field switches
 * between masked and visible while keeping its text or number class.
 */
package co.garriren.city.wallet.presentation.ui.component.borderedittextpassword

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.locale.ThemeManager
import app.resources.ids.Drawables
import app.ui.style.UiUtils
import binding.PasswordEntryBinding
import co.garriren.core.theme.data.`object`.Theme
import ui.inputfield.EditTextListener

class BorderEditTextPassword @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private lateinit var viewBinding: PasswordEntryBinding
    private lateinit var theme: Theme

    private var focusListener: EditTextListener? = null
    private var numeric = false
    private var hidden = false

    /**
     * The field starts out counted as hidden, so the first toggle tap makes it visible. Until
     * applyInputType or setInputType runs, the input keeps whatever type the inflated view already
     * has.
     */
    init {
        hidden = true
    }

    fun setupToggle() {
        viewBinding.toggleIcon.setOnClickListener { view -> onToggleClick(view) }
    }

    /**
     * Only hidden is inverted and numeric is passed through. For example, hidden=true and
     * numeric=true becomes applyInputType(false, true), which gives a plain TYPE_CLASS_NUMBER
     * field and the visible icon.
     */
    private fun onToggleClick(view: View) {
        if (hidden) {
            applyInputType(hidden = false, numeric = numeric)
        } else {
            applyInputType(hidden = true, numeric = numeric)
        }
    }

    fun initView() {
        applyTypeface()
        applyTheme()
        setupToggle()
    }

    fun focusInput() {
        viewBinding.passwordInput.requestFocus()
    }

    /**
     * The default color is read from theme at each call, so applyTheme must already have run.
     * Focused gives a 2dp stroke in the given color, and unfocused gives a 0dp stroke in the
     * border color, both with a 10dp corner radius.
     */
    fun applyBackground(focused: Boolean, color: Int = theme.color_general) {
        if (focused) {
            viewBinding.container.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, color, UiUtils.dp2, UiUtils.dp10)
        } else {
            viewBinding.container.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)
        }
    }

    /**
     * Storing both flags here keeps the next toggle tap consistent with the type that was applied
     * last.
     */
    fun applyInputType(hidden: Boolean, numeric: Boolean) {
        this.numeric = numeric
        this.hidden = hidden

        // Masked or visible password, as text or as number
        if (hidden) {
            if (!numeric) {
                viewBinding.passwordInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                viewBinding.passwordInput.inputType =
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            }
            viewBinding.toggleIcon.setImageResource(Drawables.passwordHidden)
        } else {
            if (!numeric) {
                viewBinding.passwordInput.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                viewBinding.passwordInput.inputType =
                    InputType.TYPE_CLASS_NUMBER
            }
            viewBinding.toggleIcon.setImageResource(Drawables.passwordVisible)
        }
        // Setting a password input type can reset a TextView's typeface to monospace, so the app
        // typeface is applied again after every change.
        viewBinding.passwordInput.typeface = UiUtils.getTypeface(context)
        // This puts the cursor after the last character, so typing continues at the end after the
        // type switch.
        viewBinding.passwordInput.setSelection(viewBinding.passwordInput.length())
    }

    /**
     * focus is a view id. When it is null, the existing nextFocusForwardId is left unchanged.
     */
    fun applyImeOptions(options: Int, focus: Int? = null) {

        viewBinding.passwordInput.imeOptions = options
        focus?.let {
            viewBinding.passwordInput.nextFocusForwardId = focus
        }
    }

    private fun onFocusChange(v: View, hasFocus: Boolean) {
        focusListener?.onFocusChanged(hasFocus)
    }

    /**
     * This reloads the theme from ThemeManager and resets the container to the unfocused look: a
     * 0dp stroke and a 10dp radius.
     */
    fun applyTheme() {
        theme = ThemeManager.getTheme()

        viewBinding.container.background = UiUtils.createRoundDrawable(theme.color_text_field_background_city, theme.color_entry_box_border_city, UiUtils.dp0, UiUtils.dp10)
        viewBinding.passwordInput.setTextColor(theme.color_light_blue_gray_text)
        viewBinding.passwordInput.setHintTextColor(theme.color_text_hint_city)
        viewBinding.toggleIcon.setColorFilter(theme.color_icon_city)
    }

    fun applyTypeface() {
        viewBinding.passwordInput.typeface = UiUtils.getTypeface(context)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewBinding = PasswordEntryBinding.bind(this)
        initView()
    }

    fun setEditTextGravity(gravity: Int) {
        viewBinding.passwordInput.setGravity(gravity)
    }

    fun setHint(hint: String?) {
        viewBinding.passwordInput.hint = hint
    }

    /**
     * This writes the raw type only. The hidden and numeric flags and the icon are left as they
     * were, so the next toggle tap applies the old flags again.
     */
    fun setInputType(text: Int) {
        viewBinding.passwordInput.inputType = text
    }

    /**
     * Passing null clears the forwarded listener, but the focus-change handler stays installed and
     * simply forwards nothing.
     */
    fun setListener(listener: EditTextListener?) {
        this.focusListener = listener
        viewBinding.passwordInput.setOnFocusChangeListener { view, hasFocus -> onFocusChange(view, hasFocus) }
    }

    fun setText(text: String?) {
        viewBinding.passwordInput.setText(text)
    }
}
