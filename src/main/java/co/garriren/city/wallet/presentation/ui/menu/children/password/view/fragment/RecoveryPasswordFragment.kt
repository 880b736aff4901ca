/*
 * Runs a password-recovery screen: a custom root view reports user input through a ValueListener,
 * and each event calls PasswordViewModel or opens a bottom sheet. Two LiveData streams carry the
 * results back. A successful checkPinCodeStatus disables the PIN code and opens
 * NewPasswordFragment with the value last entered. A successful removePassWordStatus saves the
 * numpad text to WalletInitProvider.userPassword. Both outcomes are reported to the host through
 * onBackToCityHome. The WalletInitProvider.isStarted flag is set in onResume and cleared in
 * onDestroyView.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import binding.RecoveryPasswordBinding
import app.base.BaseFragment
import app.ui.bottomsheet.FingerprintBottomSheet
import app.ui.bottomsheet.OtpBottomSheet
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import javax.inject.Inject
import app.listeners2.ValueListener
import dagger.Lazy
import app.factory3.BiometricHelper
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.di5.PasswordViewModel

/**
 * onBackToCityHome receives true when the user leaves without finishing (back press or clear), and
 * false after a flow completes.
 */
class RecoveryPasswordFragment(
    private val showBackButton: Boolean = false,
    val onBackToCityHome: (isServiceActivated: Boolean) -> Unit
) : BaseFragment() {

    private var binding: RecoveryPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, because binding is set to null in
     * onDestroyView and the !! would then throw.
     */
    private val viewBinding get() = binding!!

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var passwordViewModel: PasswordViewModel
    private var passwordDialog: OtpBottomSheet? = null
    private var otpDialog: FingerprintBottomSheet? = null
    /**
     * Assigned in onValueSelected just before checkPinCode, so the checkPinCodeStatus success
     * handler can pass it on to NewPasswordFragment.
     */
    private lateinit var currentPassword: String

    /**
     * Returning true marks the back press as handled after the host is notified and the fragment
     * is closed.
     */
    override fun onBackPressed(): Boolean {
        onBackToCityHome(true)
        closeFragment(true)
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecoveryPasswordBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Reverses the isStarted = true set in onResume.
        WalletInitProvider.isStarted = false
    }

    override fun onResume() {
        super.onResume()
        WalletInitProvider.isStarted = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must run before the next statement, because factory is lateinit and
        // factory.get() needs it set.
        WalletInitProvider.getAppComponent().injectRecoveryPassword(this)
        passwordViewModel =
            ViewModelProvider(this, factory.get())[PasswordViewModel::class.java]
        observeSubmission()
        observeVerification()
        setupListener()
        // Turning fingerprint unlock off here makes the isFingerprintEnabled() read below return
        // the updated setting when the view is set up.
        if (!BiometricHelper.isBiometricAvailable(requireContext())) {
            passwordViewModel.setFingerprintUnlock(false)
        }
        viewBinding.root.setupRecovery(
            passwordViewModel.isFingerprintEnabled(),
            showBackButton
        )
    }

    private fun observeVerification() {
        observeLiveData(passwordViewModel.checkPinCodeStatus) {
            // handleResult sends each status to one callback: pending shows the confirm progress
            // bar, and success, failure and complete hide it.
            it?.handleResult(onPending = {
                viewBinding.root.setProgressBarConfirmVisibility(true)
            }, onSuccess = { _, _ ->
                viewBinding.root.setProgressBarConfirmVisibility(false)
                passwordViewModel.setPinCodeEnabled(false)
                openFragment(
                    NewPasswordFragment(
                        true,
                        currentPassword,
                    ) {
                        // The NewPasswordFragment callback forwards to the host only when it
                        // reports true.
                        if (it) {
                            onBackToCityHome(false)
                        }
                    }
                )
            }, onFailure = { code, message ->
                viewBinding.root.setProgressBarConfirmVisibility(false)
                if (code != "") viewBinding.root.showError(
                    MessageLocalizer.findMessageByCode2(code),
                    0
                ) else viewBinding.root.showError(
                    message.toString(),
                    0
                )
            }, onComplete = {
                viewBinding.root.setProgressBarConfirmVisibility(false)
            })
        }
    }

    private fun observeSubmission() {
        observeLiveData(passwordViewModel.removePassWordStatus) {
            it?.handleResult(onPending = {
                viewBinding.root.setProgressBarConfirmVisibility(true)
            }, onSuccess = { _, _ ->
                viewBinding.root.setProgressBarConfirmVisibility(false)
                WalletInitProvider.userPassword = viewBinding.numpad.passwordInput.text.toString()
                onBackToCityHome(false)
            }, onFailure = { code, message ->
                viewBinding.root.setProgressBarConfirmVisibility(false)
                if (code != "") viewBinding.root.showError(
                    MessageLocalizer.findMessageByCode2(code),
                    0
                ) else viewBinding.root.showError(message.toString(), 0)
            }, onComplete = {
                viewBinding.root.setProgressBarConfirmVisibility(false)
            })
        }
    }

    private fun setupListener() {
        viewBinding.root.setListener(object : ValueListener {
            override fun onClear() {
                onBackToCityHome(true)
                closeFragment(true)
            }

            override fun onValueChanged(password: String) {
                passwordViewModel.verifyPassWord(password)
            }

            override fun onConfirm() {
                passwordDialog = OtpBottomSheet { period ->
                    viewBinding.root.setVerificationTime(period)
                    // Once the OTP sheet reports a verification period, the root view switches to
                    // auth mode 1 and masks the entered characters.
                    viewBinding.root.setAuthMode(1)
                    viewBinding.root.setHideAbleCharacter(true)
                }.also { it.show(childFragmentManager, it.tag) }
            }

            override fun onDismiss() {
                otpDialog = FingerprintBottomSheet { isFinished ->
                    if (isFinished) {
                        // The fingerprint sheet closes itself before the host is told the flow
                        // finished, and only when isFinished is true.
                        otpDialog?.close()
                        onBackToCityHome(false)
                    }
                }.also { it.show(childFragmentManager, it.tag) }
            }

            override fun onValueSelected(otp: String) {
                // The stored value must be set before checkPinCode, because the success observer
                // reads it.
                currentPassword = otp
                passwordViewModel.checkPinCode(otp)
            }
        })
    }
}
