package co.garriren.core.kak.presentation.activity

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import app.account.AccountManager
import app.account.AuthManager
import app.analytics.PhoneUtils
import app.callback2.ProgressCallback
import app.callback2.ViewCallback
import app.device.DeviceIdManager
import app.locale.LanguageManager
import app.model5.CountryData
import app.onboarding.flow.RegistrationFlowController
import app.support.PreferencesStore
import base.BaseActivity
import co.garriren.city.R
import co.garriren.core.KakManager
import co.garriren.core.kak.presentation.enter_otp.EnterOtpLayout
import co.garriren.core.kak.res.Strings
import store.TimestampStore

/**
 * Kak sign-in, as RegistrationFlowController steps it: the app's language, the phone number, then
 * the code sent to it (typed, or read from the SMS by OtpFragment). Signed in, it goes back to the
 * screen that asked for sign-in (KakManager.launchStartActivity).
 */
class LoginActivity : BaseActivity(), ViewCallback {

    private lateinit var flow: RegistrationFlowController

    private var countryCode = ""
    private var number = ""

    private val identificationCode: String by lazy { DeviceIdManager().getUniqueId(this) }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageManager.applyLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.container
        setContentView(container)
        flow = RegistrationFlowController(this, this, R.id.container)
    }

    override fun onResume() {
        super.onResume()
        flow.onResume()
    }

    override fun onPause() {
        flow.onPause()
        super.onPause()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = flow.onBack()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flow.onPermissionsResult(requestCode, permissions, grantResults)
    }

    /** A language row was picked: it becomes the app's language. */
    override fun onDetail(content: CountryData) {
        content.dialCode = content.countries?.firstOrNull()?.key   // its first country, as the settings screen saves a language
        LanguageManager.saveLanguageSettings(content)
    }

    override fun onLoaded(content: CountryData) = flow.onNext()

    override fun onRetry() = flow.onBack()

    override fun onEmpty() = finish()

    /** The phone step's continue: asks for the code, then the code step follows. */
    override fun onSecondary(title: String, description: String) = requestCode(title, description, true)

    /** The code step's "send again". */
    override fun onPair(contentId: String, value: String) = requestCode(contentId, value, false)

    override fun onMessage(message: String) = verify(message)

    private fun fullNumber() = "+" + PhoneUtils.getDigitsOnly(countryCode) + PhoneUtils.getDigitsOnly(number)

    /** Asks Kak for a code by SMS to the number. */
    private fun requestCode(code: String, phone: String, next: Boolean) {
        countryCode = code
        number = phone
        flow.setLoading(false)
        AuthManager.getInstance().requestSmsCode(object : ProgressCallback {
            override fun onProgress(progress: Int) {
                flow.phoneFragment?.hideProgress()
                flow.showError(Strings.error_with_code.replace("%s", progress.toString()))
                flow.setLoading(true)
            }

            override fun onTransferred(bytesRead: Long, done: Boolean) {
                flow.phoneFragment?.hideProgress()
                TimestampStore.setTimestamp(PhoneUtils.getDigitsOnly(countryCode) + PhoneUtils.getDigitsOnly(number),
                    System.currentTimeMillis())
                if (!next) return flow.showSuccess()
                flow.onNext()
                supportFragmentManager.executePendingTransactions()
                // the code step's layout, built just now, cleared the number PhoneNumberFragment.onFinish gave it
                EnterOtpLayout.code = countryCode; EnterOtpLayout.phone = number
                flow.codeFragment?.otpLayout?.restoreCountDown()
                flow.showSuccess()
            }

            override fun onComplete() {}
        }, this, fullNumber(), identificationCode, AccountManager.language(), AccountManager.deviceType())
    }

    /** Checks the code with Kak; signed in, the screen that asked for sign-in follows, else the error is shown. */
    private fun verify(otp: String) {
        AuthManager.getInstance().requestVerificationCode(object : ProgressCallback {
            override fun onProgress(progress: Int) {
                flow.onCodeChanged(Strings.error_with_code.replace("%s", progress.toString()))
            }

            override fun onTransferred(bytesRead: Long, done: Boolean) {}

            override fun onComplete() {
                // as AuthManager.login keeps them: the country code of the number, the mobile without "+"
                AccountManager.getInstance().updateCredentials("COUNTRY_CODE", "+" + PhoneUtils.getDigitsOnly(countryCode))
                AccountManager.getInstance().updateCredentials("MOBILE", KakManager.getMobile().replace("+", ""))
                // an account with no name yet is new: the start screen gives it the whole profile wizard
                if (KakManager.getFullName().isNullOrEmpty() && !KakManager.isReadOnly())
                    PreferencesStore.instance.setNewUser(this@LoginActivity, true)
                finish()
                KakManager.launchStartActivity()
            }
        }, this, AccountManager.version(), fullNumber(), otp, false, identificationCode, AccountManager.language(),
            AccountManager.deviceType())
    }
}
