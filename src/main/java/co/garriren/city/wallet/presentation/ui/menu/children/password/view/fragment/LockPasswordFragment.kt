/*
 * A settings screen for the app lock: a PIN lock switch, a fingerprint toggle and an auto-lock
 * timeout. onCreateView inflates the binding and registers a StateListener on the root view.
 * onViewCreated injects dependencies, obtains PasswordViewModel, fills the root view from it and
 * starts observing newPassWordStatus. The isFirstLaunch flag marks switch changes made by code, so
 * those changes do not open NewPasswordFragment. The listener callbacks use passwordViewModel, so
 * they must not fire before onViewCreated has assigned it.
 */
package co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.BaseFragment
import app.factory3.MessageLocalizer
import app.factory3.handleResult
import app.factory3.observeLiveData
import dagger.Lazy
import app.listeners2.StateListener
import model.ItemSelection
import app.ui.bottomsheet.AutoLockBottomSheet
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import app.di5.PasswordViewModel
import binding.PasswordLockBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import javax.inject.Inject

class LockPasswordFragment : BaseFragment() {
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>

    /**
     * Set to null in onDestroyView. Reading viewBinding after that point throws.
     */
    private var binding: PasswordLockBinding? = null
    private lateinit var passwordViewModel: PasswordViewModel
    private var lockOptions: ItemSelection? = null
    /**
     * While this is true, onSelectedChanged will not start the new-password flow for a
     * PIN-disabled switch turned on.
     */
    private var isFirstLaunch: Boolean = true
    private var autoLockPicker: AutoLockBottomSheet? = null

    private val viewBinding: PasswordLockBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PasswordLockBinding.inflate(inflater, container, false)
        setupListeners()
        viewBinding.root.layoutDirection = UiUtils.getLayoutDirection()
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must happen before factory.get() on the next line.
        WalletInitProvider.getAppComponent().injectLockPassword(this)
        passwordViewModel = ViewModelProvider(this, factory.get())[PasswordViewModel::class.java]
        viewBinding.root.showLock(passwordViewModel.isPinCodeEnabled())
        viewBinding.root.setFingerprintChecked(passwordViewModel.isFingerprintEnabled())
        lockOptions = passwordViewModel.getPinTimeoutOptions()
        // autoLockTime.total is used directly as an index into items, so it must lie within the
        // range of the options list.
        viewBinding.root.setAutoLockValue(lockOptions!!.items[passwordViewModel.autoLockTime.total])
        // Cleared only after the initial state is pushed into the view, so later switch changes
        // count as user actions.
        isFirstLaunch = false
        observePasswordState()
    }

    private fun observePasswordState() {
        // Pending shows the progress indicator. Success unchecks the lock, turns fingerprint off,
        // resets auto-lock to option index 3 and disables the PIN. Failure hides progress and
        // rechecks the switch while isFirstLaunch is true, then clears the flag. Complete also
        // rechecks the switch but leaves the flag true.
        this.observeLiveData(passwordViewModel.newPassWordStatus) { result ->
            result?.handleResult(
                onPending = {
                    viewBinding.root.setProgressVisible(true)
                },
                onSuccess = { isSuccess, _ ->
                    viewBinding.root.notifyLockChecked(false) { isChecked ->
                        passwordViewModel.setPinCodeEnabled(isChecked)
                    }
                    viewBinding.root.setProgressVisible(false)
                    viewBinding.root.setFingerprintChecked(false)
                    lockOptions = passwordViewModel.getPinTimeoutOptions()
                    viewBinding.root.setAutoLockValue(lockOptions!!.items[3])
                    passwordViewModel.setAutoLockTime(3)
                    passwordViewModel.setPinCodeEnabled(enabled = false)
                },
                onFailure = { code, errorMessage ->
                    isFirstLaunch = true
                    viewBinding.root.setProgressVisible(false)
                    viewBinding.digit3.lockSwitch.isChecked = true
                    isFirstLaunch = false
                    if (code != "") {
                        // A non-empty code is turned into a localized message and shown inside the
                        // root view group. An empty code shows the message from the result as it
                        // is.
                        val errorMessage = MessageLocalizer.findMessageByCode2(code)
                        showSnackbar(errorMessage)
                    } else {
                        TopSnackBars.show(requireActivity(), -2, errorMessage).show()
                    }
                },
                onComplete = {
                    isFirstLaunch = true
                    viewBinding.root.setProgressVisible(false)
                    viewBinding.digit3.lockSwitch.isChecked = true
                }
            )
        }
    }

    private fun setupListeners() {
        viewBinding.root.setClickListener(object : StateListener {
            override fun onReset() {
                // The options are reloaded each time, and the picker opens only when they are
                // non-null.
                lockOptions = passwordViewModel.getPinTimeoutOptions()
                if (lockOptions != null) {
                    this@LockPasswordFragment.autoLockPicker =
                        AutoLockBottomSheet(lockOptions!!) { selectedIt: Int ->
                            passwordViewModel.setAutoLockTime(selectedIt)
                            // The selected index is stored in the view model and also used to look
                            // up the label in the same options list.
                            viewBinding.root.setAutoLockValue(lockOptions!!.items[selectedIt])
                        }
                    autoLockPicker?.show(childFragmentManager, autoLockPicker?.tag)
                }
            }

            override fun onStart() {
                navigateBack(isContainer = true)
            }

            override fun onStop() {
                // The password is changed through NewPasswordFragment with a no-op callback, so
                // this screen's state is not updated afterwards.
                openFragment(NewPasswordFragment {
                })
            }

            override fun onEnabledChanged(isEnable: Boolean) {
                passwordViewModel.setFingerprintUnlock(isEnable)
            }

            // If the PIN is already enabled, checking confirms through notifyLockChecked, and
            // unchecking removes the password using WalletInitProvider.userPassword. If the PIN is
            // off, only a user check opens NewPasswordFragment.
            override fun onSelectedChanged(isChecked: Boolean) {
                if (passwordViewModel.isPinCodeEnabled()) {
                    if (isChecked) {
                        viewBinding.root.notifyLockChecked(isChecked) { isChecked ->
                            passwordViewModel.setPinCodeEnabled(isChecked)
                        }

                    } else {
                        passwordViewModel.removePassWord(WalletInitProvider.userPassword)
                    }
                } else if (!isFirstLaunch && isChecked) {
                    openFragment(fragment = NewPasswordFragment(
                        closeParentFragment = { result ->
                            if (result) {
                                // A true result confirms the lock in the view, and the callback
                                // stores the checked state in the view model.
                                viewBinding.root.notifyLockChecked(result) { isChecked ->
                                    passwordViewModel.setPinCodeEnabled(isChecked)
                                }
                            } else {
                                // Unchecking here fires onSelectedChanged(false). The PIN is still
                                // disabled and isChecked is false, so no branch runs again.
                                viewBinding.digit3.lockSwitch.isChecked = false
                            }
                        })
                    )
                    isFirstLaunch = false
                }
            }
        })
    }

    private fun showSnackbar(data: String?) {
        TopSnackBars.showInGroup(
            requireActivity(),
            -3,
            data,
            view?.rootView as ViewGroup,
            // extra top margin on KitKat
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0
        ).show()
    }
}
