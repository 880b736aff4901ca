/*
 * Shows a fingerprint sheet and starts a biometric prompt at the same time. It reports true to
 * onFingerprintResult when the sheet's confirm button is used or when authentication succeeds.
 * Setup runs in a fixed order: binding and show listener in onCreateView, then injection and view
 * model in onViewCreated, then expansion and a drag-driven corner radius once the dialog shows. A
 * prompt error, the dismiss button or a swipe to hidden closes the sheet, and no path here passes
 * false.
 */
package app.ui.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModelProvider
import app.factory3.BiometricCallback
import app.factory3.BiometricHelper
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import binding.BottomSheetFingerBinding
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.Lazy
import javax.inject.Inject
import app.di5.PasswordViewModel

/**
 * Recreated by the framework, the sheet has no caller to report to, so it closes itself.
 */
class FingerprintBottomSheet(
    private val onFingerprintResult: (Boolean) -> Unit
) : BottomSheetDialogFragment() {
    constructor() : this({})

    private var _viewBinding: BottomSheetFingerBinding? = null
    /**
     * Set in onCreateView and not cleared in onDestroyView, so reads after onCreateView return the
     * last inflated binding.
     */
    private val viewBinding get() = _viewBinding!!

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var passwordViewModel: PasswordViewModel

    /**
     * Called from the show listener after onViewCreated, so passwordViewModel is set by then. A
     * dialog without bottomSheetContainer leaves the sheet unexpanded and without the slide
     * callback.
     */
    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheetLayout = bottomSheetDialog.findViewById<FrameLayout>(ViewIds.bottomSheetContainer) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheetLayout).apply {
            skipCollapsed = true
            // With collapsing skipped, a downward drag ends in STATE_HIDDEN, which closes the
            // sheet.
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        passwordViewModel.setAnchorY(resources.getStatusBarHeight())

        viewBinding.root.setBackground(UiUtils.dp24)

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {

                // The radius is converted as dp to px. If the fragment has no context, it is used
                // as is.
                val radius = passwordViewModel.computeSlideOffset(view, slideOffset)
                if (context != null) {
                    viewBinding.root.setBackground(dpToPxOf(radius, context!!).toInt())
                } else {
                    viewBinding.root.setBackground(radius.toInt())
                }

            }

            override fun onStateChanged(view: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    close()
                }
            }
        })
    }
    fun close()
    {
        dismiss()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Any theme subtitle other than "dark" gets the second style.
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(STYLE_NORMAL, StringIds.errorTextId)
        }
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = BottomSheetFingerBinding.inflate(inflater, container, false)
        dialog?.setOnShowListener { dialogInterface -> setupBottomSheet(dialogInterface) }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first, because factory is a lateinit filled only by
        // injectFingerprint and reading it earlier throws.
        WalletInitProvider.getAppComponent().injectFingerprint(this)
        passwordViewModel = ViewModelProvider( this, factory.get()).get(PasswordViewModel::class.java)



        with(viewBinding) {
            // confirm only reports true and leaves the sheet open. Closing is left to the caller
            // or to the dismiss button.
            root.setCallbacks(
                confirm = {
                    onFingerprintResult(true)
                },
                dismiss = {
                    close()
                }
            )

        }


        val title = Strings.finger_print_verification
        val subtitle = ""
        val description = Strings.finger_print_description

        // The prompt starts in onViewCreated, before the dialog has shown, with no negative button
        // text and with confirmationRequired set.
        BiometricHelper.authenticate(
            activity=this,
            title = title,
            subtitle = subtitle,
            description = description,
            callback =
                object : BiometricCallback {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // Success reports true without closing the sheet.
                        onFingerprintResult(true)
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        // An error closes the sheet without calling onFingerprintResult.
                        close()
                    }
                },
            negativeButtonText = null,
                confirmationRequired = true

        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
