/*
 * Shows a bottom sheet with a QR code and the title of the current credit account. onViewCreated
 * injects the factory, gets ReceiveBalanceViewModel and asks it to load the account. It then
 * builds the QR bitmap from the account's QR string and sets the title. The sheet opens fully
 * expanded, updates its background through the view model as it slides, and dismisses itself when
 * hidden.
 */
package wallet.creditaccount.ui

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.factory3.dpToPxOf
import app.factory3.getStatusBarHeight
import app.locale.QrScannerLauncher
import app.locale.ThemeManager
import app.res.ids2.StringIds
import app.resources.ids.ViewIds
import app.ui.style.UiUtils
import app.wallet.accountinfo.ReceiveBalanceViewModel
import binding.BottomSheetShowQrAccountBinding
import co.garriren.city.wallet.presentation.init.WalletInitProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import dagger.Lazy

class QrCodeDialog : BottomSheetDialogFragment() {

    /**
     * The binding is valid only from onCreateView to onDestroyView; viewBinding throws outside
     * that window.
     */
    private var _binding: BottomSheetShowQrAccountBinding? = null
    private val viewBinding
        get() = _binding!!

    /**
     * Set by injectQrCode in onViewCreated; it must be filled before the view model is requested.
     */
    @Inject
    lateinit var factory: Lazy<ViewModelProvider.Factory>
    private lateinit var rbViewModel: ReceiveBalanceViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        _binding = BottomSheetShowQrAccountBinding.inflate(inflater, container, false)
        val bottomSheetDialog = dialog
        // Sheet setup waits until the dialog is shown, when its container can be found; with no
        // dialog, no listener is set.
        bottomSheetDialog?.setOnShowListener {
            setupBottomSheet(it)
        }
        return viewBinding.root
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The dark theme gets one style id; the early return keeps it from being overwritten by
        // the default style below.
        if (ThemeManager.getCurrentTheme().subtitle == "dark") {
            setStyle(STYLE_NORMAL, StringIds.titleTextId)
            return
        }
        setStyle(STYLE_NORMAL, StringIds.errorTextId)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        viewBinding.root.layoutDirection = UiUtils.getLayoutDirection()
        // Injection comes first because factory.get() on the next statement needs the lateinit
        // field set.
        WalletInitProvider.getAppComponent().injectQrCode(this)
        rbViewModel =
            ViewModelProvider(this, factory.get()).get(
                ReceiveBalanceViewModel::class.java
            )
        // creditAccount is read right after loadCreditAccount; when it is null, the QR input is
        // null and the title shown is an empty string.
        rbViewModel.loadCreditAccount()
        viewBinding.root.setQRImage(generateQrBitmap())
        viewBinding.root.setAccountName(rbViewModel.creditAccount?.title ?: "")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Builds a 200 by 200 bitmap with no margin, drawn in the theme's icon tint on a transparent
     * background.
     */
    private fun generateQrBitmap(): Bitmap {
        return QrScannerLauncher
            .getInstance()
            .parseResult(rbViewModel.creditAccount?.getAccountQrCode())
            .setSize(200, 200)
            .setMargin(false)
            .setColors(
                ThemeManager.getTheme().color_tint_icon_on_primary_background_city,
                Color.TRANSPARENT
            )
            .build()
    }

    private fun setupBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<FrameLayout>(ViewIds.viewIdLowerN)
        // If the container is not found, the sheet keeps its default behaviour and gets no slide
        // callback.
        bottomSheet?.let {
            val bottomSheetBehaviour = BottomSheetBehavior.from(it)
            // With collapsed skipped and the sheet opened expanded, a drag down goes straight to
            // hidden, and onStateChanged then dismisses it.
            bottomSheetBehaviour.skipCollapsed = true
            bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
            val statusBarHeight = resources.getStatusBarHeight()
            // Passes the status bar height to the view model before any onSlide call asks it for a
            // translation.
            rbViewModel.setScreenOffset(statusBarHeight)
            viewBinding.root.setBackground(UiUtils.dp24)
            bottomSheetBehaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onSlide(view: View, progress: Float) {
                    // The value is treated as dp and converted with the attached context; when
                    // there is no context, it is used raw as an int.
                    val backgroundPadding = rbViewModel.calculateTranslation(view, progress)
                    context?.let { viewBinding.root.setBackground(dpToPxOf(backgroundPadding, it).toInt()) }
                        ?: viewBinding.root.setBackground(backgroundPadding.toInt())
                }

                override fun onStateChanged(view: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
    }
}
