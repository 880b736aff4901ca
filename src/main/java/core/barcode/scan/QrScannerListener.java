/*
 * Callback contract through which a QR scanner activity reports a scanned result, readiness and
 * pausing.
 */
package core.barcode.scan;

import co.garriren.core.barcodescanner.ui.QrScannerActivity;

public interface QrScannerListener {

    void onScanResult(String result, QrScannerActivity activity);

    void onScannerReady();

    void onScannerPaused();
}
