/*
 * Lazily created singleton that starts QrScannerActivity and keeps the QrScannerListener given to
 * launch, readable through getConfig, plus a thin wrapper over ScannerResult.parse.
 */
package app.locale;

import android.content.Context;
import android.content.Intent;

import core.barcode.scan.QrScannerListener;

import barcode.ScannerResult;

import co.garriren.core.barcodescanner.ui.QrScannerActivity;

public class QrScannerLauncher {

    public static QrScannerLauncher instance;

    public QrScannerListener config;

    public static QrScannerLauncher getInstance() {
        if (instance == null) instance = new QrScannerLauncher();
        return instance;
    }

    public ScannerResult parseResult(String result) {
        return ScannerResult.parse(result);
    }

    public QrScannerListener getConfig() {
        return this.config;
    }

    /**
     * The listener is stored before startActivity; a later launch replaces it, and getConfig
     * returns null before the first launch.
     */
    public void launch(Context activity, QrScannerListener config) {
        this.config = config;
        activity.startActivity(new Intent(activity, QrScannerActivity.class));
    }
}
