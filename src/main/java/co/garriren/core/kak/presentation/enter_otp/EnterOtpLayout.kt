/*
 * Drives a phone-verification screen that shows the target number, collects a six-digit code and
 * holds back a resend action behind a 65-second countdown. The caller sets the companion's code
 * and phone, then calls setListener and restoreCountDown. restoreCountDown measures the time since
 * the timestamp stored under the joined digits, starts or cancels the countdown, and installs the
 * entry listener that submits once every digit is filled. remainingSeconds is shared by the timer,
 * the attach and detach hooks and the resend click, and the value 65 marks that no countdown is
 * pending.
 */
package co.garriren.core.kak.presentation.enter_otp

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.callback2.MessageCallback
import co.garriren.core.kak.res.Strings
import co.garriren.kubase.lib.view.component.ToolbarView
import co.garriren.uicore.pallex.otp.EntryOTPView
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.analytics.PhoneUtils
import res.ViewIds
import store.TimestampStore
import app.ui.style.UiUtils
import java.util.concurrent.TimeUnit

class EnterOtpLayout(
    context: Context,
    attrs: AttributeSet?
) :
    ScrollView(context, attrs) {

    private lateinit var titleView: TextView
    private lateinit var toolbar: ToolbarView
    private lateinit var phoneNumberView: TextView
    private lateinit var otpView: EntryOTPView
    private lateinit var errorView: TextView
    private lateinit var doNotReceiveView: TextView
    private lateinit var requestAgainLayout: ConstraintLayout
    private lateinit var requestAgainView: TextView
    private lateinit var requestAgainIcon: ImageView
    private lateinit var countDownView: TextView
    private var listener: MessageCallback? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Holds the seconds left before a resend is allowed, and 65 means the window has passed. While
     * the countdown runs it holds the last ticked value, so a re-attach can resume from there.
     */
    private var remainingSeconds = 0L
    /**
     * Sets the number of boxes in the entry view and is also the filled count that triggers
     * submission.
     */
    private val otpLength = 6

    /**
     * Passes toolbar back taps to the callback's onStart. With a null callback the taps do
     * nothing.
     */
    private class BackListener(private val callback: MessageCallback?) :
        ToolbarView.ToolbarClickListener {
        override fun onClick() {
            callback?.onStart()
        }
    }

    fun bindViews() {
        toolbar = findViewById(ViewIds.toolbarViewEnterOtp)
        titleView = findViewById(ViewIds.textViewEnterOtp)
        phoneNumberView = findViewById(ViewIds.textViewPhoneNumber)
        otpView = findViewById(ViewIds.entryOtpView)
        errorView = findViewById(ViewIds.textViewError)
        doNotReceiveView = findViewById(ViewIds.textViewDoNotReceiveOtp)
        requestAgainLayout = findViewById(ViewIds.constraintLayoutRequestAgainOtp)
        requestAgainView = findViewById(ViewIds.textViewRequestAgainOtp)
        requestAgainIcon = findViewById(ViewIds.imageViewRequestAgainOtp)
        countDownView = findViewById(ViewIds.textViewCountDownTimer)
    }

    fun initViews() {
        bindViews()
        applyLayoutDirection()
        applyStrings()
        applyTypeface()
        applyColors()
    }

    fun applyStrings() {
        titleView.setText(Strings.insert_verfication_code)
        doNotReceiveView.setText(Strings.did_not_receive_the_code)
        requestAgainView.setText(Strings.button_resend_otp_code)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Cancels any running timer first so that only one countdown ticks at a time. The new timer
     * runs for remainingSeconds and ticks once a second.
     */
    fun startTimer() {
        countDownTimer?.cancel()
        countDownTimer = null

        countDownTimer = object : CountDownTimer(remainingSeconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // toSeconds truncates, so 44,900 ms left gives 44.
                remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                updateCountDownText()
            }

            override fun onFinish() {
                // Resetting to 65 lets the resend click go through and also stops
                // onAttachedToWindow from restarting the timer.
                remainingSeconds = 65L
                setEnabledAndVisibilityViews(true)
            }
        }
        countDownTimer?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes a countdown that was stopped when the view was detached.
        if (countDownTimer != null && remainingSeconds != 65L) {
            startTimer()
        }
    }

    /**
     * The timer is cancelled but the reference is kept, so onAttachedToWindow still sees it and
     * restarts the countdown from remainingSeconds.
     */
    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    fun applyLayoutDirection() {
        UiUtils.setLayoutDirectionByLocale(this)
        // The number is always laid out left to right, and only its alignment follows the locale's
        // direction.
        phoneNumberView.textDirection = View.TEXT_DIRECTION_LTR
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
            phoneNumberView.gravity = Gravity.LEFT
        } else {
            phoneNumberView.gravity = Gravity.RIGHT
        }
    }

    fun applyColors() {
        val theme = ThemeManager.getTheme()
        setBackgroundColor(theme.color_background_primary_city)
        titleView.setTextColor(theme.color_text_primary_city)
        phoneNumberView.setTextColor(theme.color_text_primary_city)
        errorView.setTextColor(theme.color_error_city)
        doNotReceiveView.setTextColor(theme.color_text_primary_city)
        countDownView.setTextColor(theme.color_primary_city)
        requestAgainView.setTextColor(theme.color_text_secondary_city)
        requestAgainIcon.setColorFilter(theme.color_text_secondary_city)
    }

    /**
     * At zero or below, the label is hidden but keeps its space in the layout.
     */
    fun updateCountDownText() {
        if (remainingSeconds > 0) {
            countDownView.visibility = VISIBLE
            countDownView.text = CalendarUtils.formatDuration(TimeUnit.SECONDS.toMillis(remainingSeconds), 2)
        } else {
            countDownView.visibility = INVISIBLE
        }
    }

    fun setRequestAgainEnabled(enabled: Boolean) {
        if (enabled) {
            requestAgainLayout.alpha = 1.0F
            requestAgainLayout.isEnabled = true
        } else {
            requestAgainLayout.alpha = 0.3F
            requestAgainLayout.isEnabled = false
        }
    }

    /**
     * true means a resend is ready, with full opacity and the primary color. false dims the row to
     * 30% and shows the countdown label.
     */
    private fun setEnabledAndVisibilityViews(isEnable: Boolean) {
        val theme = ThemeManager.getTheme()
        setRequestAgainEnabled(isEnable)
        if (isEnable) {
            countDownView.visibility = INVISIBLE
            requestAgainView.setTextColor(theme.color_primary_city)
            val color = theme.color_primary_city
            requestAgainIcon.setColorFilter(color)
        } else {
            countDownView.visibility = VISIBLE
            requestAgainView.setTextColor(theme.color_text_secondary_city)
            requestAgainIcon.setColorFilter(theme.color_text_secondary_city)
        }
    }

    fun applyTypeface() {
        val typeface = UiUtils.getTypeface(context)
        titleView.typeface = typeface
        phoneNumberView.typeface = typeface
        errorView.typeface = typeface
        doNotReceiveView.typeface = typeface
        countDownView.typeface = typeface
        requestAgainView.typeface = typeface
    }

    @SuppressLint("SetTextI18n")
    fun restoreCountDown() {
        // Takes the digits of the code and phone and strips whitespace. The joined string is the
        // key the send time was stored under, and the same string is shown after a plus sign.
        val tmpCountryCode = PhoneUtils.getDigitsOnly(code)
        val tmpMobile = PhoneUtils.getDigitsOnly(phone)
        val realCountryCode = tmpCountryCode.replace("\\s+".toRegex(), "")
        val realPhoneNumber = tmpMobile.replace("\\s+".toRegex(), "")
        val elapsed = System.currentTimeMillis() -
            TimestampStore.getTimestamp("$realCountryCode$realPhoneNumber")
        // For example, 20,000 ms elapsed gives 65 - 20 = 45 seconds left. Beyond 65,000 ms the
        // value is set to the 65 sentinel.
        remainingSeconds = if (elapsed > 65000) {
            65L
        } else {
            65 - TimeUnit.MILLISECONDS.toSeconds(elapsed)
        }
        // Past the 65-second window with a timer running, the timer is only cancelled. Every other
        // case starts a countdown.
        if (elapsed > 65000) {
            if (countDownTimer != null) countDownTimer?.cancel()
            else startCountDown()
        } else startCountDown()
        phoneNumberView.text = "+$realCountryCode$realPhoneNumber"
        otpView.setCount(otpLength)
        otpView.postShowKeyboard()
        otpView.setOnEntryOTPListener(object : EntryOTPView.OnEntryOTPListener {
            override fun onFilledCountChanged(count: Int) {
                // Reaching all six digits submits the code. Any change in the count also hides the
                // error and shows the resend row again.
                if (count >= otpLength) {
                    submitOtp()
                }
                errorView.visibility = INVISIBLE
                requestAgainLayout.visibility = VISIBLE
            }
        })
    }

    /**
     * With no listener nothing happens. Otherwise input is disabled until showError turns it back
     * on, and the filled digits are passed to onError.
     */
    fun submitOtp() {
        clearOtp()
        val listen = listener
        if (listen != null) {
            setEnabledViews(false)
            listener!!.onError(otpView.getFilledNumbers())
        }
    }

    fun clearOtp() {
        otpView.dismissKeyboard()
    }

    fun setEnabledViews(enable: Boolean) {
        requestAgainLayout.isEnabled = enable
        otpView.setEditTextEnabled(enable)
    }

    /**
     * Dims the resend row before the timer starts, so the row stays disabled until onFinish runs.
     */
    fun startCountDown() {
        setEnabledAndVisibilityViews(false)
        startTimer()
    }

    /**
     * Installs both the toolbar back handler and the resend click. Call it after inflation,
     * because toolbar and requestAgainLayout are bound only then.
     */
    fun setListener(listener: MessageCallback?) {
        this.listener = listener
        toolbar.setListener(BackListener(listener))
        requestAgainLayout.setOnClickListener {
            // The resend only fires once no countdown is pending. The country code is sent without
            // its plus sign.
            if (remainingSeconds == 65L && listener != null) {
                listener.onResult(
                    code.replace(
                        "+",
                        ""
                    ), phone
                )
            }
        }
    }

    /**
     * Turns input back on, resets the entry, shows the message and reopens the keyboard for
     * another attempt.
     */
    fun showError(error: String?) {
        setEnabledViews(true)
        focusOtp()
        errorView.text = error
        errorView.visibility = VISIBLE
        otpView.postShowKeyboard()
    }

    fun focusOtp() {
        otpView.reset()
    }

    fun setOtpCode(code: String?) {
        otpView.setText(code)
    }

    /**
     * These values are shared by all instances. Each construction clears both, so they must be set
     * after the layout is created and before restoreCountDown runs or the resend row is tapped.
     */
    companion object {
        lateinit var phone: String
        lateinit var code: String
    }

    init {
        code = ""
        phone = ""
    }
}
