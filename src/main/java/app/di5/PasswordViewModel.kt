/*
 * Runs password, PIN and one-time-code requests against the wallet backend and reports each
 * outcome through a LiveData of Result<Boolean>. Every request method first sets Loading on the
 * caller's thread, runs its use case in a coroutine started through the imported launch helper,
 * then switches to Dispatchers.Main to publish Success(true) or a Failure. Three flows share one
 * status stream, while the others each write to their own. Setting writers store PIN, auto-lock
 * and fingerprint flags under the base class's deviceId. A small anchor-and-offset pair supports a
 * slide calculation for a view.
 */
package app.di5

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config2.CoroutineDispatchersProvider
import app.config2.WalletBaseViewModel
import co.garriren.city.wallet.domain.model.BaseWalletResponse
import co.garriren.city.wallet.presentation.base.utils.Strings
import app.factory3.MessageLocalizer
import app.factory3.launch as launchSafely
import app.factory3.toErrorResult
import app.auth2.GetCreditAccountConfigUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model4.AccountPinUseCase
import app.model4.PasswordChangeUseCase
import app.model4.PasswordUpdateUseCase
import app.model4.TokenRefreshUseCase
import app.model4.TokenRevokeUseCase
import app.model4.TokenVerifyUseCase
import app.model4.VerificationCodeUseCase
import result2.Result
import model.ItemSelection
import app.network3.GetConfigUseCase
import app.network3.GetSettingsTableUseCase
import app.network3.UpdateSettingUseCase
import text.toPersianDigits
import okhttp3.RequestBody

/**
 * Four of the constructor's dependencies go to WalletBaseViewModel. saveSettingUseCase is also
 * kept here so the setting writers below can call it directly.
 */
class PasswordViewModel(
    coroutineDispatchers: CoroutineDispatchersProvider,
    private val newOtpUseCase: VerificationCodeUseCase,
    private val checkPinCodeUseCase: TokenVerifyUseCase,
    private val forgotPinCodeUseCase: PasswordUpdateUseCase,
    private val changePassWordUseCase: PasswordChangeUseCase,
    private val newPassWordUseCase: AccountPinUseCase,
    private val verifyPassWordUseCase: TokenRevokeUseCase,
    private val removePassWordUseCase: TokenRefreshUseCase,
    selectSettingUseCase: GetSettingsTableUseCase,
    private val saveSettingUseCase: UpdateSettingUseCase,
    getCreditAccountConfigUseCase: GetCreditAccountConfigUseCase,
    getAppConfigUseCase: GetConfigUseCase,
) : WalletBaseViewModel(
    getCreditAccountConfigUseCase, getAppConfigUseCase, selectSettingUseCase, saveSettingUseCase, coroutineDispatchers = coroutineDispatchers
) {

    /**
     * Shared by changePassWord, forgetPinCode and newPassWord, so an observer cannot tell which of
     * them produced a value, and a later call overwrites an earlier one's result.
     */
    private val passwordStatusEvents = MutableLiveData<Result<Boolean>>()
    val passwordStatus: LiveData<Result<Boolean>> = passwordStatusEvents

    private val checkPinCodeEvents = MutableLiveData<Result<Boolean>>()
    val checkPinCodeStatus: LiveData<Result<Boolean>> = checkPinCodeEvents

    private val newOtpEvents = MutableLiveData<Result<Boolean>>()
    val newOtpStatus: LiveData<Result<Boolean>> = newOtpEvents

    /**
     * Only verifyPassWord writes this stream, despite its name.
     */
    private val removePassWordEvents = MutableLiveData<Result<Boolean>>()
    val removePassWordStatus: LiveData<Result<Boolean>> = removePassWordEvents

    /**
     * Only removePassWord writes this stream, despite its name.
     */
    private val newPassWordEvents = MutableLiveData<Result<Boolean>>()
    val newPassWordStatus: LiveData<Result<Boolean>> = newPassWordEvents


    /**
     * All three strings pass through toPersianDigits before they reach the use case. Nothing here
     * checks that the new and confirm values match; that is left to the use case or the server.
     */
    fun changePassWord(currentPassWord: String, newPassWord: String, confirmPassWord: String) {
        passwordStatusEvents.value = Result.Loading
        // Work after this point runs off the main thread, which is why every LiveData write below
        // is wrapped in withContext(Dispatchers.Main).
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = changePassWordUseCase.execute(
                    PasswordChangeUseCase.Params.create(
                        currentPassWord.toPersianDigits(), newPassWord.toPersianDigits(), confirmPassWord.toPersianDigits()
                    )
                )
                // LiveData.setValue throws when called from a background thread, so the result is
                // published on Main.
                withContext(Dispatchers.Main) {
                    publishResponse(response)
                }
            } catch (exception: Exception) {
                // Any exception from the use case becomes an error Result on the same stream, so
                // observers leave the Loading state on failure as well.
                withContext(Dispatchers.Main) {
                    passwordStatusEvents.value = exception.toErrorResult()
                }
            }
        }
    }

    fun checkPinCode(pinCode: String) {
        checkPinCodeEvents.value = Result.Loading
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = checkPinCodeUseCase.execute(
                    TokenVerifyUseCase.Params.create(pinCode.toPersianDigits())
                )
                withContext(Dispatchers.Main) {
                    // Success needs both error == false and the exact string code "200"; any other
                    // combination, including a different 2xx code, is treated as a failure.
                    if (response.error == false && response.code == "200") {
                        checkPinCodeEvents.value = Result.Success(true)
                    } else {
                        // The localized text for the code and the server's message are joined with
                        // no separator between them.
                        checkPinCodeEvents.value = Result.Failure(message = MessageLocalizer.findMessageByCode2(response.code) + response.message)
                    }
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    checkPinCodeEvents.value = exception.toErrorResult()
                }
            }
        }
    }


    /**
     * Same flow as changePassWord, but it uses the password-update use case; its result also lands
     * on passwordStatus.
     */
    fun forgetPinCode(currentPassWord: String, newPassWord: String, confirmPassWord: String) {
        passwordStatusEvents.value = Result.Loading
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = forgotPinCodeUseCase.execute(
                    PasswordUpdateUseCase.Params.create(
                        currentPassWord.toPersianDigits(), newPassWord.toPersianDigits(), confirmPassWord.toPersianDigits()
                    )
                )
                withContext(Dispatchers.Main) {
                    publishResponse(response)
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    passwordStatusEvents.value = exception.toErrorResult()
                }
            }
        }
    }

    /**
     * Labels are taken from the Strings resource holder, and the selected index is read from the
     * base class each time this is called.
     */
    fun getPinTimeoutOptions(): ItemSelection {
        val values = mutableListOf(
            Strings.one_minute,
            Strings.five_minute,
            Strings.one_hour,
            Strings.disable
        )
        // The preselected index comes from autoLockTime.total, so the order of these labels
        // must match the indices it returns.
        return ItemSelection(values, autoLockTime.total)
    }

    /**
     * The request body is passed on unchanged, with no digit conversion, unlike the other calls.
     */
    fun newOtp(fromBody: RequestBody) {
        newOtpEvents.value = Result.Loading
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = newOtpUseCase.execute(
                    VerificationCodeUseCase.Params.create(fromBody)
                )

                withContext(Dispatchers.Main) {
                    if (response.error == false && response.code == "200") {
                        newOtpEvents.value = Result.Success(true)
                    } else {
                        newOtpEvents.value = Result.Failure(message = MessageLocalizer.findMessageByCode2(response.code) + response.message)
                    }
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    newOtpEvents.value = exception.toErrorResult()
                }
            }
        }
    }

    /**
     * The account number and PIN are both digit-converted and published through publishResponse on
     * the shared stream.
     */
    fun newPassWord(accountNumber: String, pinCode: String) {
        passwordStatusEvents.value = Result.Loading
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = newPassWordUseCase.execute(
                    AccountPinUseCase.Params.create(
                        accountNumber.toPersianDigits(), pinCode.toPersianDigits()
                    )
                )
                withContext(Dispatchers.Main) {
                    publishResponse(response)
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    passwordStatusEvents.value = exception.toErrorResult()
                }
            }
        }
    }
    /**
     * Runs synchronously, with no coroutine and no status event. If deviceId is null, or
     * Input.create returns null, nothing is saved and the caller is not told.
     */
    fun setPinCodeEnabled(enabled: Boolean = true) {
        deviceId?.let {
            UpdateSettingUseCase.Input.create(it, "pin_code_enabled", enabled.toString(), false)?.let {
                saveSettingUseCase.updateSettings(it)
            }
        }
    }

    /**
     * Publishes to newPassWordStatus, not to the stream named after removal.
     */
    fun removePassWord(passWord: String) {
        newPassWordEvents.value = Result.Loading
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = removePassWordUseCase.execute(
                    TokenRefreshUseCase.Params.create(
                        passWord.toPersianDigits()
                    )
                )
                withContext(Dispatchers.Main) {
                    if (response.error == false && response.code == "200") {
                        newPassWordEvents.value = Result.Success(true)
                    } else {
                        newPassWordEvents.value = Result.Failure(message = MessageLocalizer.findMessageByCode2(response.code) + response.message)
                    }
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    newPassWordEvents.value = exception.toErrorResult()
                }
            }
        }
    }

    /**
     * The value is stored as its decimal string under "auto_lock_time"; it is not range-checked
     * here against the four timeout options.
     */
    fun setAutoLockTime(autoLockTime: Int) {
        deviceId?.let {
            UpdateSettingUseCase.Input.create(it, "auto_lock_time", autoLockTime.toString(), false)?.let {
                saveSettingUseCase.updateSettings(it)
            }
        }
    }

    /**
     * This must be called on the main thread, because it sets passwordStatusEvents.value directly.
     */
    private fun publishResponse(response: BaseWalletResponse) {
        if (response.error == false && response.code == "200") {
            passwordStatusEvents.value = Result.Success(true)
        } else {
            passwordStatusEvents.value = Result.Failure(message = MessageLocalizer.findMessageByCode2(response.code) + response.message)
        }
    }

    /**
     * Follows the same null-skipping rules as setPinCodeEnabled, storing "true" or "false" under
     * "unlock_with_fingerprint".
     */
    fun setFingerprintUnlock(enabled: Boolean) {
        deviceId?.let { did ->
            UpdateSettingUseCase.Input.create(
                did, "unlock_with_fingerprint", enabled.toString(), false
            )?.let {
                saveSettingUseCase.updateSettings(it)
            }
        }
    }

    /**
     * This stays at 0 until setAnchorY is called, so offsets are measured from the screen top
     * until then.
     */
    private var anchorY: Int = 0

    fun setAnchorY(y: Int) {
        anchorY = y
    }

    /**
     * Scales the pixel gap between the view and the anchor: slideFactor / 100 gives 0.25 output
     * units per pixel.
     */
    private val slideFactor = 25f
    /**
     * This starts at 25 and keeps its last computed value between calls; it is returned unchanged
     * whenever no rescale happens.
     */
    private var slideOffset = slideFactor

    // Rescales the stored offset once the view's top is at most 100px below the anchor.
    fun computeSlideOffset(view: View, slideOffset: Float): Float {
        // The parameter shadows the field, and it only gates the calculation: values outside 0..1
        // return the stored offset untouched.
        if (slideOffset in 0f..1f) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            if (location[1] <= anchorY + 100) {
                // For example, with anchorY 400 and a view top at 460, the offset becomes 60 *
                // 0.25 = 15. A top at 380 gives -5, so the result can be negative.
                this.slideOffset = (location[1] - anchorY) * (slideFactor / 100)
            }
        }
        return this.slideOffset
    }

    /**
     * Publishes to removePassWordStatus. Loading is set before the coroutine starts, so observers
     * see it immediately.
     */
    fun verifyPassWord(password: String) {
        removePassWordEvents.value = Result.Loading
        launchSafely(coroutineDispatchers.dispatchers) {
            try {
                val response = verifyPassWordUseCase.execute(
                    TokenRevokeUseCase.Params.create(
                        password.toPersianDigits()
                    )
                )
                withContext(Dispatchers.Main) {
                    if (response.error == false && response.code == "200") {
                        removePassWordEvents.value = Result.Success(true)
                    } else {
                        removePassWordEvents.value = Result.Failure(message = MessageLocalizer.findMessageByCode2(response.code) + response.message)
                    }
                }
            } catch (exception: Exception) {
                withContext(Dispatchers.Main) {
                    removePassWordEvents.value = exception.toErrorResult()
                }
            }
        }
    }
}
