/*
 * A fragment that loads a gift list into GiftsLayout and lets the user register gift codes through
 * a scan sheet and a QR scanner. GiftViewModel and ScanGiftViewModel come from injected factories,
 * their LiveData are observed on the view lifecycle, and the first load starts straight after. The
 * layout's NavigationController callbacks open a details sheet, refresh the list, or open the scan
 * sheet. The sheet reports a code to ScanGiftViewModel. A used-code result closes the sheet and
 * reloads the list, while a consumed code or an error shows a toast.
 */
package co.garriren.city.presentation.reward.view.tab_fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import co.garriren.city.R
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.core.barcodescanner.ui.QrScannerActivity
import app.image.ReportParams
import app.reward.sheet.GiftDetailsSheet
import app.reward.sheet.ScanGiftSheet
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import app.events4.ErrorReporter
import app.events4.NavigationController
import app.gift.GiftModel
import app.gift.GiftValueModel
import core.barcode.scan.QrScannerListener
import app.locale.QrScannerLauncher
import app.di.presenters.GiftViewModel
import app.di.presenters.ScanGiftViewModel

import javax.inject.Inject

class GiftsFragment : CityBaseFragment() {

    /**
     * A fresh sheet replaces this field each time showScanGiftDialog adds one, and this field is
     * what the scan-result handlers and the QR callback address.
     */
    private var scanGiftDialog = ScanGiftSheet()

    /**
     * Two factories of the same injected type are used, one for each ViewModel.
     */
    @Inject
    lateinit var giftViewModelFactory: ProviderViewModelFactory

    @Inject
    lateinit var scanGiftViewModelFactory: ProviderViewModelFactory

    private lateinit var giftViewModel: GiftViewModel
    private lateinit var scanGiftViewModel: ScanGiftViewModel
    private lateinit var giftLayout: GiftsLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_gifts, container, false)
        // The layout root must be a GiftsLayout, or this cast throws ClassCastException.
        giftLayout = view as GiftsLayout
        return giftLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModels must be created first, because observeGifts and observeScanGift read the
        // lateinit fields that initViewModels sets.
        initViewModels()
        observeGifts()
        observeScanGift()
        loadGifts()

        giftLayout.setListener(object : NavigationController {
            override fun attachSink(gift: GiftModel?) {
                showGiftDetails(gift)
            }

            // This is the refresh path: it turns the spinner on itself, and onGiftsLoaded turns it
            // off on LOADED or ERROR.
            override fun start() {
                giftLayout.setRefreshing(true)
                loadGifts()
            }

            override fun stop() {
                showScanGiftDialog()
            }
        })
    }

    private fun initViewModels() {
        // ViewModelProvider with this fragment as owner keys both models to the fragment, not to
        // the activity.
        giftViewModel = ViewModelProvider(this, giftViewModelFactory).get(GiftViewModel::class.java)
        scanGiftViewModel =
            ViewModelProvider(this, scanGiftViewModelFactory).get(ScanGiftViewModel::class.java)
    }

    private fun observeGifts() {
        // viewLifecycleOwner stops delivery once the view is destroyed, so giftLayout is not
        // touched after that point.
        giftViewModel.giftLiveData.observe(viewLifecycleOwner) {
            onGiftsLoaded(it)
        }
    }

    private fun observeScanGift() {
        scanGiftViewModel.scanLiveData.observe(viewLifecycleOwner) { onScanResult(it) }
    }

    private fun loadGifts() {
        // Each load passes parameters built from the current context, and the result comes back
        // through giftLiveData, not as a return value.
        giftViewModel.loadGift(ReportParams.buildParams(requireContext()))
    }

    /**
     * LOADING is ignored because the refresh path turns the spinner on. A null model and an error
     * both pass null to setGifts.
     */
    private fun onGiftsLoaded(result: Result<*>) = when (result.status) {
        Result.Status.LOADING -> {}
        Result.Status.LOADED -> {
            giftLayout.setRefreshing(false)
            val model = result.data as GiftValueModel?
            if (model == null) giftLayout.setGifts(null)
            else giftLayout.setGifts(model.value as MutableList<GiftModel>)
        }

        Result.Status.ERROR -> {
            giftLayout.setRefreshing(false)
            giftLayout.setGifts(null)
        }
        else -> {}
    }

    /**
     * A used code turns off the progress, dismisses the sheet, shows a toast and reloads the
     * gifts. A consumed code or an error turns off the progress and shows a toast but leaves the
     * sheet open.
     */
    private fun onScanResult(result: Result<*>) = when (result.status) {
        Result.Status.LOADING -> {
            scanGiftDialog.setProgress(true)
        }
        Result.Status.LOADED -> {
            when (result.data as ScanGiftViewModel.ScanState?) {
                ScanGiftViewModel.ScanState.DATA_LOADED_SUCCESSFUL_QR_USED -> {
                    scanGiftDialog.setProgress(false)
                    dismissScanGiftDialog()
                    Toast.makeText(requireContext(), Strings.gift_code_successfully_registered, Toast.LENGTH_LONG).show()
                    loadGifts()
                }

                ScanGiftViewModel.ScanState.DATA_LOADED_CONSUMED_QR -> {
                    scanGiftDialog.setProgress(false)
                    Toast.makeText(requireContext(), Strings.invalid_gift_code, Toast.LENGTH_LONG).show()
                }
                else -> {}
            }
        }

        Result.Status.ERROR -> {
            scanGiftDialog.setProgress(false)
            Toast.makeText(requireContext(), Strings.unknown_error, Toast.LENGTH_LONG).show()
        }
        else -> {}
    }

    private fun showGiftDetails(gift: GiftModel?) {
        // This returns early when the activity is finishing or the child fragment manager is
        // destroyed, since adding a sheet then would fail.
        if (requireActivity().isFinishing || childFragmentManager.isDestroyed) return

        // A new details sheet is made for each call and added under the tag GiftDetailsDialog.
        val sheet = GiftDetailsSheet().apply { setGift(gift) }
        childFragmentManager.executePendingTransactions()
        if (!sheet.isAdded) childFragmentManager.beginTransaction().apply {
            add(sheet, "GiftDetailsDialog")
            childFragmentManager.executePendingTransactions()
        }.commit()
    }

    private fun openQrScanner() {
        // The scanner activity is finished for every result. A null or empty result stops there,
        // and otherwise the trimmed code without the prefix goes to the current scan sheet; for
        // example, " KUPAY:ABC " becomes "ABC".
        QrScannerLauncher.getInstance().launch(requireActivity(), object : QrScannerListener {
            override fun onScannerReady() {}
            override fun onScanResult(result: String?, scannerActivity: QrScannerActivity) {
                scannerActivity.finish()
                if (result == null || result.isEmpty()) return
                val trim = result.trim()
                // Scanned codes may carry a scheme prefix that the gift code itself does not contain
                scanGiftDialog.setScannedCode(trim.replace("KUPAY:", ""))
            }

            override fun onScannerPaused() {}
        })
    }

    private fun showScanGiftDialog() {
        if (!requireActivity().isFinishing && !childFragmentManager.isDestroyed) {
            // Flushing pending transactions first makes isAdded reflect any sheet committed
            // earlier, so a second trigger while the sheet is showing adds nothing.
            childFragmentManager.executePendingTransactions()
            if (!scanGiftDialog.isAdded) {
                // The new sheet's listener opens the QR scanner on reset and sends reported codes
                // to scanGift, and a null code is dropped.
                scanGiftDialog = ScanGiftSheet().apply {
                    setListener(object : ErrorReporter {
                        override fun reset() {
                            openQrScanner()
                        }

                        override fun report(code: String?) {
                            if (code != null) scanGiftViewModel.scanGift(
                                code,
                                ReportParams.buildParams(this@GiftsFragment.requireContext())
                            )
                        }
                    })
                }

                childFragmentManager.beginTransaction().apply {
                    add(scanGiftDialog, "ScanGiftDialog")
                    childFragmentManager.executePendingTransactions()
                }.commit()
            }
        }
    }

    private fun dismissScanGiftDialog() {
        childFragmentManager.executePendingTransactions()
        // The isAdded check skips dismissing a sheet that was never shown or has already gone.
        if (scanGiftDialog.isAdded) scanGiftDialog.dismiss()
    }
}
