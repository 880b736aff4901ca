/*
 * A screen for entering a new password, either a first one or a replacement for an existing one,
 * with progress and result feedback. onViewCreated injects the factory, builds PasswordViewModel,
 * configures the layout, attaches a TransferListener and observes passwordStatus. The listener
 * sends the typed values to the view model, and the observer reacts to the resulting status.
 * Success stores the typed password in WalletInitProvider.userPassword and calls
 * closeParentFragment(true); cancel and back call it with false.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import dagger.Lazy
import app.listeners2.TransferListener
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import app.di5.PasswordViewModel
import binding.CreatePasswordBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import javax.inject.Inject

class NewPasswordFragment(
    private val changingPassword: Boolean = false,
    private val currentPassword: String = "",
    private val closeParentFragment: (updateFields: Boolean) -> Unit
) : BaseFragment() {

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    /**
     * Set in onCreateView and cleared in onDestroyView; getViewBinding throws while it is null.
     */
    private var viewBinding: CreatePasswordBinding? = null
    private lateinit var passwordViewModel: PasswordViewModel


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = CreatePasswordBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    override fun onResume() {
        super.onResume()
        // The 200 ms delay means focusFirstField can run after the view is destroyed; its
        // try/catch absorbs the resulting exception from getViewBinding.
        Handler(Looper.getMainLooper()).postDelayed(::focusFirstField, 200)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before the next line, which reads factory.
        WalletInitProvider.getAppComponent().injectNewPassword(this)
        // viewModel init
        passwordViewModel = ViewModelProvider(this, factory.get()).get(PasswordViewModel::class.java)

        // view create
        getViewBinding().root.run {
            // Passes whether a pin code already exists, read once when the view is created.
            setType(passwordViewModel.isPinCodeEnabled())
        }

        setupLayoutListener()
        observeViewModel()
    }

    /**
     * Returning true consumes the back press after closing with updateFields false.
     */
    override fun onBackPressed(): Boolean {
        finishScreen(true)
        closeParentFragment(false)
        return true
    }

    private fun getViewBinding(): CreatePasswordBinding = viewBinding!!

    private fun focusFirstField() {
        try {
            val binding = getViewBinding()
            binding.root.showKeyboard()
        } catch (_: Exception) {
        }
    }

    private fun observeViewModel() {
        observeLiveData(passwordViewModel.passwordStatus) { uiState ->
            uiState?.handleResult(
                onPending = { setProgressVisibility(true) },
                onSuccess = { _,_ ->
                    setProgressVisibility(false)
                    val textMSG = if (passwordViewModel.isPinCodeEnabled()) Strings.message_password_changed_successfully
                    else {
                        // When no pin code exists yet, it is marked enabled here before the
                        // message is chosen. The next success therefore shows the changed-password
                        // message instead.
                        passwordViewModel.setPinCodeEnabled()
                        Strings.message_password_entered_successfully
                    }
                    TopSnackBars.show(requireActivity(), -1, textMSG).show()
                    WalletInitProvider.userPassword = getViewBinding().passwordField.passwordInput.text.toString()
                    finishScreen(true)
                    closeParentFragment(true)
                },
                onFailure = { errorMessage, textMSG ->
                    setProgressVisibility(false)
                    if (errorMessage != "") {
                        // A non-empty errorMessage is treated as a code and localized into a
                        // grouped snackbar. An empty one falls back to showing textMSG directly.
                        showMessage(MessageLocalizer.findMessageByCode2(errorMessage))
                    } else TopSnackBars.show(requireActivity(), -2, textMSG).show()
                },
                onComplete = { setProgressVisibility(false) }
            )
        }
    }

    private fun setupLayoutListener() {
        getViewBinding().root.listener = object : TransferListener {
            override fun onCancel() {
                finishScreen(true)
                closeParentFragment(false)
            }

            override fun onTransfer(password: String, confirmPassword: String) {
                // changingPassword selects forgetPinCode, which also receives the constructor's
                // currentPassword, over newPassWord.
                if (changingPassword) {
                    passwordViewModel.forgetPinCode(currentPassword, password, confirmPassword)
                } else {
                    passwordViewModel.newPassWord(password, confirmPassword)
                }
            }

            override fun onTransferError(password: String, confirmPassword: String) {
                // The stored WalletInitProvider.userPassword is sent as the current password
                // alongside the two new values.
                passwordViewModel.changePassWord(WalletInitProvider.userPassword, password, confirmPassword)
            }
        }
    }

    private fun setProgressVisibility(aBoolean: Boolean) {
        getViewBinding().root.setProgressBarConfirmVisibility(aBoolean)
    }

    private fun showMessage(statusMessage: String) {
        // The cast throws if the fragment has no view at this point.
        val rootScreenParent = view?.rootView as ViewGroup
        // Only KITKAT gets a dp24 top offset; every other version uses 0.
        val topMargin = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0
        TopSnackBars.showInGroup(requireActivity(), -2, statusMessage, rootScreenParent, topMargin).show()
    }
}
