package co.garriren.core.kak.presentation.activity

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import app.account.AccountManager
import app.account.AuthManager
import app.analytics.PhoneUtils
import app.callback2.ItemCallback
import app.callback2.MessageCallback
import app.callback2.PairCallback
import app.callback2.ProgressCallback
import app.device.DeviceIdManager
import app.locale.LanguageManager
import app.model5.CountryData
import base.BaseActivity
import callback2.ResultCallback
import co.garriren.city.R
import co.garriren.core.KakManager
import co.garriren.core.kak.presentation.enter_otp.EnterOtpLayout
import co.garriren.core.kak.presentation.enter_phone_munber.EnterPhoneNumberLayout
import co.garriren.core.kak.presentation.select_language.SelectLanguagesLayout
import co.garriren.core.kak.res.Strings
import co.garriren.core.kak.services.SMSReceiver
import com.google.android.gms.auth.api.phone.SmsRetriever
import store.TimestampStore

/**
 * Kak sign-in: the phone number, then the code sent to it (typed, or read from the SMS), then the
 * app's language. Signed in, it goes back to the screen that asked for sign-in
 * (KakManager.launchStartActivity).
 */
class LoginActivity : BaseActivity() {

    private lateinit var container: FrameLayout
    private lateinit var phoneLayout: EnterPhoneNumberLayout
    private lateinit var otpLayout: EnterOtpLayout
    private lateinit var languagesLayout: SelectLanguagesLayout
    private val smsReceiver = SMSReceiver()

    private var countryCode = ""
    private var number = ""

    private val identificationCode: String by lazy { DeviceIdManager().getUniqueId(this) }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        container.id = R.id.container
        setContentView(container)
        phoneLayout = layoutInflater.inflate(R.layout.kak_enter_phone_number, container, false) as EnterPhoneNumberLayout
        otpLayout = layoutInflater.inflate(R.layout.kak_enter_otp, container, false) as EnterOtpLayout
        languagesLayout = layoutInflater.inflate(R.layout.kak_select_languages, container, false) as SelectLanguagesLayout
        phoneLayout.setListener(object : PairCallback {
            override fun onBegin() = finish()
            override fun onFinish(name: String?, value: String?) = requestCode(name ?: "", value ?: "")
        })
        otpLayout.setListener(object : MessageCallback {
            override fun onStart() = show(phoneLayout)
            override fun onError(message: String?) = verify(message ?: "")
            override fun onResult(value: String?, ref: String?) = requestCode(value ?: "", ref ?: "")
        })
        languagesLayout.setListener(object : ItemCallback {
            override fun onItemClicked(content: CountryData) {
                LanguageManager.saveLanguageSettings(content)
                finish()
                KakManager.launchStartActivity()
            }
        })
        smsReceiver.setListener(object : SMSReceiver.SmsListener {
            override fun onError(message: String?) {}
            override fun onSmsReceived(message: String?) {
                val code = message?.let { Regex("\\d{6}").find(it)?.value } ?: return
                otpLayout.setOtpCode(code)
            }
            override fun onTimeout() {}
        })
        show(phoneLayout)
    }

    override fun onStart() {
        super.onStart()
        registerReceiver(smsReceiver, IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), SmsRetriever.SEND_PERMISSION, null,
            Context.RECEIVER_EXPORTED)
    }

    override fun onStop() {
        unregisterReceiver(smsReceiver)
        super.onStop()
    }

    private fun show(view: View) {
        container.removeAllViews()
        container.addView(view)
    }

    private fun fullNumber() = "+" + PhoneUtils.getDigitsOnly(countryCode) + PhoneUtils.getDigitsOnly(number)

    /** Asks Kak for a code by SMS to the number; shows the code step once it was sent. */
    private fun requestCode(code: String, phone: String) {
        countryCode = code
        number = phone
        phoneLayout.setProgress(true)
        AuthManager.getInstance().requestSmsCode(object : ProgressCallback {
            override fun onProgress(progress: Int) {
                phoneLayout.setProgress(false)
                phoneLayout.setErrorMessage(Strings.error_with_code.replace("%s", progress.toString()))
                phoneLayout.setErrorTextVisibility(true)
            }

            override fun onTransferred(bytesRead: Long, done: Boolean) {
                phoneLayout.setProgress(false)
                TimestampStore.setTimestamp(PhoneUtils.getDigitsOnly(countryCode) + PhoneUtils.getDigitsOnly(number),
                    System.currentTimeMillis())
                EnterOtpLayout.code = countryCode
                EnterOtpLayout.phone = number
                show(otpLayout)
                otpLayout.restoreCountDown()
                try {
                    SmsRetriever.getClient(this@LoginActivity).startSmsRetriever()
                } catch (ignored: RuntimeException) {
                }
            }

            override fun onComplete() {}
        }, this, fullNumber(), identificationCode, AccountManager.language(), AccountManager.deviceType())
    }

    /** Checks the code with Kak; signed in, the language step follows, else the error is shown. */
    private fun verify(otp: String) {
        AuthManager.getInstance().requestVerificationCode(object : ProgressCallback {
            override fun onProgress(progress: Int) {
                otpLayout.showError(Strings.error_with_code.replace("%s", progress.toString()))
            }

            override fun onTransferred(bytesRead: Long, done: Boolean) {}

            override fun onComplete() {
                LanguageManager.loadStoredLanguages(null, object : ResultCallback<List<CountryData>> {
                    override fun onResult(result: List<CountryData>) {
                        languagesLayout.setLanguages(result)
                        show(languagesLayout)
                    }
                })
            }
        }, this, AccountManager.version(), fullNumber(), otp, false, identificationCode, AccountManager.language(),
            AccountManager.deviceType())
    }
}
