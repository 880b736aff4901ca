/*
 * Shows a sheet whose confirm button asks passwordViewModel.newOtp for a new code and sends an
 * empty JSON object. observeState follows newOtpStatus. While the request is pending it shows a
 * spinner. On success it passes 60 to showTimer and closes. On failure it shows a top snackbar and
 * closes. Like the other sheets, it expands on show, sets its corner radius from the drag and
 * closes when swiped hidden.
 */
package app.ui.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.factory3.MessageLocalizer
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.factory3.handleResult
import app.factory3.observeLiveData
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import binding.BottomSheetOtpBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.JsonObject
import dagger.Lazy
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.di5.PasswordViewModel

/**
 * showTimer receives the wait before a new code may be asked for, once a code is sent. Recreated
 * by the framework, the sheet has no such callback, so it closes itself, leaving the PIN screen
 * under it.
 */
class OtpBottomSheet(
    private val showTimer: (Int) -> Unit

) : BottomSheetDialogFragment() {
    constructor() : this({})

    private var _viewBinding: BottomSheetOtpBinding? = null
    private val viewBinding get() = _viewBinding!!

    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var passwordViewModel: PasswordViewModel


    /**
     * Must run after onViewCreated has set passwordViewModel. A null status is skipped.
     */
    private fun observeState() {
        observeLiveData(passwordViewModel.newOtpStatus) {
            it?.let {
               // Pending shows the spinner and every other state hides it. Success hands 60 to
               // showTimer before closing, so the caller starts its wait while this sheet goes
               // away.
               it.handleResult(
                   onPending = {
                       viewBinding.root.setProgressBarVisibility(true)
                   },
                   onSuccess = { data, msg ->
                       viewBinding.root.setProgressBarVisibility(false)
                       showTimer.invoke(60)
                       close()
                   },
                   onFailure = { errorCode, message->
                       viewBinding.root.setProgressBarVisibility(false)

                       if (errorCode != "") {
                           // A non-empty errorCode is turned into text by MessageLocalizer;
                           // otherwise the failure's own message is shown. Both paths then close
                           // the sheet.
                           TopSnackBars.show(requireActivity(),-2,MessageLocalizer.findMessageByCode2(errorCode)).show()

                       } else {
                           TopSnackBars.show(requireActivity(),-2,message).show()

                       }
                       close()
                   },
                   onComplete = {
                       viewBinding.root.setProgressBarVisibility(false)

                   }
               )
            }
        }
    }
    /**
     * Runs from the show listener after onViewCreated has set passwordViewModel. Without
     * bottomSheetContainer it returns before expanding the sheet or adding the slide callback.
     */
    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheetLayout = bottomSheetDialog.findViewById<FrameLayout>(ViewIds.bottomSheetContainer) ?: return
        val behavior = BottomSheetBehavior.from(bottomSheetLayout).apply {
            // Skipping the collapsed state means a downward drag ends in STATE_HIDDEN, which
            // closes the sheet.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        passwordViewModel.setAnchorY(resources.getStatusBarHeight())

        viewBinding.root.setBackground(UiUtils.dp24)

        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {

                // The radius is converted as dp to px. Without a context, it is used unconverted.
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



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(STYLE_NORMAL, StringIds.titleTextId)
        } else {
            setStyle(STYLE_NORMAL, StringIds.errorTextId)
        }
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = BottomSheetOtpBinding.inflate(inflater, container, false)
        dialog?.setOnShowListener { dialogInterface -> setupBottomSheet(dialogInterface) }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come before factory.get(), because factory is a lateinit filled only by
        // injectOtp.
        WalletInitProvider.getAppComponent().injectOtp(this)
        passwordViewModel = ViewModelProvider( this, factory.get()).get(PasswordViewModel::class.java)

        // Observing before the buttons are wired means newOtpStatus already has an observer when
        // the first request can be sent.
        observeState()
        with(viewBinding) {
            // An empty Gson JsonObject serializes to {}, so each confirm sends newOtp an empty
            // JSON body typed application/json.
            root.setButtonListeners(
                confirm = {
                    val request: JsonObject = JsonObject()

                    val requestBody: RequestBody =
                        request.toString().toRequestBody("application/json".toMediaTypeOrNull())
                    passwordViewModel.newOtp(requestBody)
                },
                dismiss = { close() }
            )

        }
    }

    /**
     * Called by the status observer, the dismiss button and the hidden state.
     */
    fun close()
    {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
