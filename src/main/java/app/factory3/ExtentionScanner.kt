/*
 * Two extensions for the money screens. startQrScanner launches the scanner through
 * QrScannerLauncher and sends every outcome to one lambda, passing an empty string whenever there
 * is no usable code. showTransactionDetails maps a ShowTransactionDetails to its view model and
 * shows a TransactionProgressDialog in the fragment's child fragment manager.
 */
package app.factory3

import android.app.Activity
import android.os.Build
import android.view.ViewGroup
import app.inject.transaction.TransactionProgressDialog
import app.locale.QrScannerLauncher
import app.ui.interpolators.TopSnackBars
import app.ui.style.UiUtils
import co.garriren.city.wallet.domain.model.ShowTransactionDetails
import co.garriren.city.wallet.presentation.base.utils.Strings
import co.garriren.core.barcodescanner.ui.QrScannerActivity
import com.google.android.material.snackbar.Snackbar
import core.barcode.scan.QrScannerListener
import mapper2.toShowTransactionDetailsView
import app.base.BaseFragment

// The part of Extention.kt that needs the QR scanner and the transaction dialogs (money screens).
/*
*
* open the camera barcode scanner activity
* */
fun Activity.startQrScanner(decoderView: ViewGroup, resultQrScanner: (result: String) -> Unit) {
    QrScannerLauncher.getInstance().launch(this, object : QrScannerListener {

        override fun onScannerReady() {
            // The lambda also gets "" when the scanner becomes ready or pauses, so callers cannot
            // read an empty string as a scanned code.
            resultQrScanner("")
        }

        override fun onScannerPaused() {
            resultQrScanner("")
        }

        override fun onScanResult(scanResult: String?, activity: QrScannerActivity?) {
            // The scanner activity is closed first in every case, so both the result and the
            // snackbar come back to the launching activity.
            activity?.finish()
            when {
                scanResult.isNullOrEmpty() -> {
                    // The snackbar gets 24dp of top padding only on KitKat and none on other
                    // versions.
                    val topPadding =
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) UiUtils.dp24 else 0
                    TopSnackBars.showInGroup(
                        this@startQrScanner,
                        Snackbar.LENGTH_INDEFINITE,
                        Strings.is_not_qr,
                        decoderView,
                        topPadding
                    ).show()
                    resultQrScanner("")
                }
                else -> resultQrScanner(scanResult)
            }
        }
    })
}

/**
 *this extension function is used to convert [ShowTransactionDetails] to [ShowTransactionDetailsView]
 * and display [TransactionProgressDialog]
 **/
fun BaseFragment.showTransactionDetails(data: ShowTransactionDetails?) {
    // Null data shows no dialog.
    val showTransactionDetailsView = data?.toShowTransactionDetailsView()
    showTransactionDetailsView?.run {
        childFragmentManager.let {
            TransactionProgressDialog(billId, accountNumber).show(
                it,
                "Progress Dialog"
            )
        }
    }
}
