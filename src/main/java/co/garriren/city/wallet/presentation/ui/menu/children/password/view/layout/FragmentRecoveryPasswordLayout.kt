/*
 * Shows a themed password or one-time-code entry panel for password recovery and passes the user's
 * actions to a ValueListener. The binding is created in onFinishInflate, so every other method
 * needs inflation to have finished first. authMode decides which listener callback gets the typed
 * text and which labels are shown. errorShown and savedPassword keep the error border on the field
 * until the rejected text is edited. autoConfirm lets an empty confirm dismiss the panel, and a
 * CountDownTimer locks the rows control while a wait period runs.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import binding.RecoveryPasswordBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.theme.data.`object`.Theme
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.listeners2.ValueListener
import app.resources.ids.AttrRes
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils

class FragmentRecoveryPasswordLayout : FrameLayout {
    /**
     * Stored here, but the click handlers set up in setListener capture that call's parameter, so
     * they keep using the listener given at that time.
     */
    private var listener: ValueListener? = null

    /**
     * Assigned in onFinishInflate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: RecoveryPasswordBinding

    /**
     * Holds the only running countdown; setVerificationTime cancels any previous timer before it
     * starts a new one.
     */
    var verificationTimer: android.os.CountDownTimer? = null


    // 0: password login, 1: one-time password
    private var authMode: Int = 0

    /**
     * Fetched once when the view is built and reused by applyColors, the focus handler and the
     * timer callbacks.
     */
    private val theme: Theme = ThemeManager.getTheme()

    /**
     * The field text captured by showError; the focus handler compares the current text against it
     * to decide whether the error border stays.
     */
    var savedPassword: String = ""

    var errorShown: Boolean = false

    /**
     * True only when setupRecovery got autoconfirm set and disabled clear.
     */
    var autoConfirm: Boolean = false

    var recoveryDisabled: Boolean = false


    constructor(context: Context, attrs: AttributeSet?) :
            super(context, attrs)


    fun hideKeyboard() {
        // Clearing focus runs the focus listener with hasFocus false, which redraws the field
        // border.
        viewBinding.numpad.passwordInput.clearFocus()

        UiUtils.hideKeyboardFromView(context, viewBinding.numpad.passwordInput)
    }

    fun resetBorderState() {
        viewBinding.numpad.getRoot().applyImeOptions(EditorInfo.IME_ACTION_DONE)
    }


    fun refreshStyles() {
        resetBorderState()
        applyTypefaces()
        applyColors()
    }

    /**
     * Besides reporting whether the field has text, this always re-enables the actions row and
     * sets it fully opaque, even when it returns false.
     */
    fun hasPasswordInput(): Boolean {
        viewBinding.actions.getRoot().isEnabled = true
        viewBinding.actions.getRoot().alpha = 1F

        var length = viewBinding.numpad.passwordInput.text.toString().length
        return length > 0
    }

    /**
     * Modes other than 0 and 1 are stored but change no labels; the confirm handler treats any
     * non-zero mode like one-time-code mode.
     */
    fun setAuthMode(mode: Int) {
        authMode = mode
        when (mode) {
            0 -> {
                showLoginMode()
            }
            1 -> {
                showOtpMode()
            }
        }
    }

    fun showOtpMode() {
        viewBinding.actions.buttonText.setText(Strings.login_via_otp)
        viewBinding.numpad.passwordInput.setHint(Strings.enter_otp)
    }

    fun showLoginMode() {
        viewBinding.actions.buttonText.setText(Strings.login)
        viewBinding.numpad.passwordInput.setHint(Strings.password)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding has to come first, because refreshStyles and every later call reach views
        // through viewBinding.
        viewBinding = RecoveryPasswordBinding.bind(this)
        refreshStyles()
    }

    fun showKeyboard() {
        viewBinding.numpad.getRoot().focusInput()

        UiUtils.showKeyboard(context, viewBinding.numpad.passwordInput)
    }

    fun setupRecovery(autoconfirm: Boolean, disabled: Boolean) {
        recoveryDisabled = disabled

        // For example, autoconfirm true with disabled false gives true; any other combination
        // gives false.
        autoConfirm =
            if (autoconfirm
                && !disabled
            ) {
                true
            } else false


        resetFields()
        showKeyboard()

        // The fields were just cleared, so this click finds no input. In mode 0 it calls
        // onDismiss, otherwise it shows the fill-inputs message. It does something only if
        // setListener has already installed the click listener.
        if (autoConfirm) {
            viewBinding.actions.confirmButton.callOnClick()
        }
    }

    fun resetFields() {
        // Returns the panel to its starting texts and hides the error title and the countdown
        // caption.
        viewBinding.loading.clearText.setText("")
        viewBinding.numpad.passwordInput.setText("", TextView.BufferType.EDITABLE)
        viewBinding.numpad.passwordInput.setHint(Strings.password)
        viewBinding.description.setText(Strings.wallet_protected)
        viewBinding.subtitle.setText(Strings.password_recovery)
        viewBinding.title.visibility = View.GONE
        viewBinding.caption.visibility = View.GONE

    }

    fun setHideAbleCharacter(letters: Boolean) {
        // Switches the field's input type, hides any error title and clears the typed text.
        viewBinding.numpad.getRoot().applyInputType(letters, true)
        viewBinding.title.visibility = View.GONE
        viewBinding.numpad.passwordInput.setText("", TextView.BufferType.EDITABLE)
    }

    fun setListener(listener: ValueListener?) {
        this.listener = listener

        // The clear button tells the listener and then drops the keyboard.
        viewBinding.loading.clearButton.setOnClickListener {
            listener?.onClear()
            hideKeyboard()
        }



        viewBinding.actions.confirmButton.setOnClickListener {
            if (hasPasswordInput()) {
                listener?.let {
                    // Mode 0 sends the text through onValueChanged; any other mode sends it
                    // through onValueSelected.
                    if (authMode == 0)
                        it.onValueChanged(viewBinding.numpad.passwordInput.text.toString())
                    else
                        it.onValueSelected(viewBinding.numpad.passwordInput.text.toString())

                    hideKeyboard()
                }
            } else {
                hideKeyboard()
                // With an empty field, only an auto-confirmed password session dismisses; every
                // other case asks the user to fill in the input.
                if (autoConfirm
                    && authMode == 0
                ) {
                    listener?.onDismiss()
                } else
                    showFillInputsMessage()
            }
        }

        viewBinding.numpad.passwordInput.setOnFocusChangeListener { view, b ->
            if (b) {
                // Waits for the next layout pass, which follows the keyboard resize, before
                // scrolling to the bottom and refocusing the input.
                viewTreeObserver.addOnGlobalLayoutListener(
                    object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            viewBinding.scrollView.fullScroll(View.FOCUS_DOWN)
                            viewBinding.numpad.getRoot().focusInput()
                            // The listener removes itself, so it scrolls once per focus gain
                            // instead of on every later layout.
                            viewTreeObserver.removeOnGlobalLayoutListener(
                                this
                            )
                        }
                    })
            }

            // keep the error border until the rejected input is edited
            if (errorShown) {
                viewBinding.numpad.getRoot().applyBackground(b, theme.color_error)
                // For example, after showError saved "abc", typing "abcd" makes this false, so the
                // next focus change draws the normal border.
                errorShown = savedPassword == viewBinding.numpad.passwordInput.text.toString()
            } else {
                viewBinding.title.visibility = View.GONE
                viewBinding.numpad.getRoot().applyBackground(b)
            }
        }

        // Clears the error state before asking the listener to confirm.
        viewBinding.rows.setOnClickListener {
            errorShown = false
            hideKeyboard()
            listener?.onConfirm()
        }

        viewBinding.numpad.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {}

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Non-empty text restores the current mode's label and hides the fingerprint
                // button. Empty text in an auto-confirmed password session offers fingerprint
                // login instead.
                val hasText = text.toString().length > 0
                if (hasText) {
                    setAuthMode(authMode)
                    viewBinding.actions.fingerprintButton.visibility = View.GONE
                } else {
                    if (autoConfirm
                        && authMode == 0
                    ) {
                        viewBinding.actions.getRoot()
                            .setTitle(Strings.login_via_finger_print)
                        viewBinding.actions.fingerprintButton.visibility = View.VISIBLE
                    } else {
                        setAuthMode(authMode)
                        viewBinding.actions.fingerprintButton.visibility = View.GONE
                    }
                }
            }

        })
    }


    fun setProgressBarConfirmVisibility(visible: Boolean) {
        viewBinding.actions.confirmButton.setProgress(visible)
    }

    /**
     * time is in seconds. For example, 90 gives a 90000 ms countdown that ticks every 1000 ms and
     * updates the caption on each tick.
     */
    fun setVerificationTime(time: Int) {
        viewBinding.caption.visibility = View.VISIBLE

        if (verificationTimer != null) {
            verificationTimer!!.cancel()
            verificationTimer = null
        }

        verificationTimer = object : CountDownTimer(
            (time * 1000).toLong(),
            1000
        ) {
            override fun onTick(leftTimeInMilliseconds: Long) {
                viewBinding.caption.setText(
                    CalendarUtils.formatDuration(
                        leftTimeInMilliseconds,
                        2
                    )
                )
                // Re-applied on every tick, so the rows control stays disabled and greyed for the
                // whole countdown.
                viewBinding.rows.setEnabled(false)
                viewBinding.subtitle.setTextColor(theme.color_divider_city)
                viewBinding.avatar.setColorFilter(theme.color_divider_city)
            }

            // Hides the caption and restores the enabled state and normal colours.
            override fun onFinish() {
                viewBinding.caption.visibility = View.GONE
                viewBinding.rows.setEnabled(true)
                viewBinding.subtitle.setTextColor(theme.color_general)
                viewBinding.avatar.setColorFilter(theme.color_general)

            }
        }
        verificationTimer!!.start()
    }


    fun applyColors() {
        val generalColorTransparent = ContextCompat.getColor(context, AttrRes.general_transparent)

        viewBinding.container.setBackground(
            UiUtils.createCornerShape(
                0,
                theme.color_background_primary_city,
                UiUtils.sideTop
            )
        )

        // Every refreshStyles call makes the fingerprint button visible again until the text
        // watcher hides it.
        viewBinding.actions.fingerprintButton.visibility = View.VISIBLE

        viewBinding.description.setTextColor(generalColorTransparent)
        viewBinding.title.setTextColor(theme.color_error)
        viewBinding.caption.setTextColor(theme.color_general)
        viewBinding.subtitle.setTextColor(theme.color_general)
        // mirror the image for right-to-left layouts
        if (UiUtils.getLayoutDirection() != 1) {
            viewBinding.avatar.scaleX = 1F
        } else {
            viewBinding.avatar.scaleX = -1F
        }
    }

    fun applyTypefaces() {
        viewBinding.title.setTypeface(UiUtils.getTypeface(context))
        viewBinding.caption.setTypeface(UiUtils.getTypeface(context))
        viewBinding.subtitle.setTypeface(UiUtils.getTypeface(context))
        viewBinding.description.setTypeface(UiUtils.getTypeface(context))
    }

    fun showError(message: String, visibility: Int) {
        // Keeps the rejected text so the error border lasts until the user changes it.
        savedPassword = viewBinding.numpad.passwordInput.text.toString()
        viewBinding.actions.buttonText.setText(Strings.login)
        viewBinding.title.setText(message)
        viewBinding.title.setVisibility(visibility)
        errorShown = true
        // Switches the field's input type, passing true as the second argument only in
        // one-time-code mode.
        viewBinding.numpad.getRoot()
            .applyInputType(false, (authMode == 1))
    }

    fun showFillInputsMessage() {
        // The view's context must be an Activity, or the cast throws.
        TopSnackBars.show(
            context as Activity,
            -3,
            Strings.fill_inputs
        ).show()
    }
}
