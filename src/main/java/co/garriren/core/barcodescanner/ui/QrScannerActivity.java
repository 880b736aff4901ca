/*
 * Scans barcodes from the live camera preview or from one image picked from the gallery, and hands
 * the decoded text to the config held by the QrScannerLauncher singleton. The layout is built in
 * code: a root RelativeLayout holds a full-size FrameLayout for the scanner view, a thin top bar,
 * a back button, a gallery button and a hidden progress bar. Camera permission is requested
 * through Dexter at creation and checked again on every resume; once it is granted, the views are
 * built and the camera is started. Two pending flags remember a trip to the app settings screen,
 * so that onResume can carry on when the user comes back. The resultHandled flag lets only the
 * first result per activity instance, from either the camera or an image, reach onScanResult.
 */
package co.garriren.core.barcodescanner.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.core.ViewFinderView;
import zxing.ZXingScannerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.locale.QrScannerLauncher;
import app.res.ids.DrawableIds;
import app.ui.style.UiUtils;
import ids.ViewIds;
import base.BaseActivity;
import androidx.core.content.ContextCompat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import dialogs.ContactPermissionDialog;
import imagepicker.ImagePicker;
import com.google.zxing.common.HybridBinarizer;

/**
 * Camera decodes arrive through handleResult, from ZXingScannerView.ResultHandler, and picked
 * images arrive through onImagePicked, from ImagePicker.Callback.
 */
public class QrScannerActivity extends BaseActivity implements 
        ZXingScannerView.ResultHandler,
        ImagePicker.Callback {

    // Constants
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 14;
    /**
     * Matched in onActivityResult; openAppSettings also launches the settings screen with this
     * request code.
     */
    private static final int GALLERY_REQUEST_CODE = 101;

    // Views
    public RelativeLayout rootLayout;
    /**
     * A FrameLayout created in createContainer that receives scannerView as its only child.
     */
    public ViewGroup scannerContainer;
    /**
     * Stays null until createScannerView runs; onPause and decodeImage call stopCamera only when
     * camera permission is held, which in onResume is also the condition for building this view.
     */
    public ZXingScannerView scannerView;
    public LinearLayout topBar;
    public ProgressBar progressBar;

    // State
    public boolean resultHandled = false;
    /**
     * These three camera settings survive recreation through the instance-state bundle and are
     * applied to the view in startScanner; -1 is the camera id used when none was saved.
     */
    public boolean autoFocusEnabled = true;
    public boolean flashEnabled = false;
    /**
     * Set when the user leaves for the settings screen from a permission dialog, and cleared and
     * acted on in the next onResume.
     */
    public boolean cameraRequestPending = false;
    public boolean storagePermissionPending = false;
    public int cameraId = -1;
    /**
     * Holds indexes into ZXingScannerView.SUPPORTED_FORMATS, not formats; null or empty means
     * every supported format, and applyFormats fills it in that case.
     */
    public ArrayList<Integer> selectedFormats;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Lets the window extend past the screen decorations, so the preview can fill the whole
        // display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The keys read here must match the ones written in onSaveInstanceState; a fresh start
        // falls back to the same defaults as the field initialisers.
        if (state != null) {
            flashEnabled = state.getBoolean("FLASH_STATE", false);
            autoFocusEnabled = state.getBoolean("AUTO_FOCUS_STATE", true);
            selectedFormats = state.getIntegerArrayList("SELECTED_FORMATS");
            cameraId = state.getInt("CAMERA_ID", -1);
        } else {
            flashEnabled = false;
            autoFocusEnabled = true;
            selectedFormats = null;
            cameraId = -1;
        }

        // The grant handler of this request only builds the layout; the camera is started from
        // onResume or onRequestPermissionsResult.
        requestCameraPermission();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission granted: rebuild the layout and start the camera on every resume. Not
        // granted, but back from settings: ask again.
        if (hasCameraPermission()) {
            // Permission already granted - setup and start
            cameraRequestPending = false;
            setupViews();
            startScanner();
        } else if (cameraRequestPending) {
            // User enabled permission in settings, now request it
            cameraRequestPending = false;
            requestCameraPermission();
        }
        // Cleared before checking, so a user who returns without granting is not sent to the
        // picker and is not asked again automatically.
        if (storagePermissionPending) {
            storagePermissionPending = false;
            if (hasStoragePermission()) {
                // User enabled storage in settings, open gallery picker
                new ImagePicker.Builder(this)
                        .showImages(true)
                        .setLimit(1)
                        .setCallback(this)
                        .start();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same four keys that onCreate restores; selectedFormats is saved after
        // applyFormats has expanded it to explicit indexes.
        outState.putBoolean("FLASH_STATE", flashEnabled);
        outState.putBoolean("AUTO_FOCUS_STATE", autoFocusEnabled);
        outState.putIntegerArrayList("SELECTED_FORMATS", selectedFormats);
        outState.putInt("CAMERA_ID", cameraId);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasCameraPermission()) {
            scannerView.stopCamera(); // Stop camera on pause
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data are ignored; any failure inside decodeImage is
        // swallowed here.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            try {
                decodeImage(data.getData());
            } catch (Exception e) {}
        }
    }

    /**
     * Sets up the scanner when the camera request code is received and the app has permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, does the same as onResume: build the views, then start the camera.
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (hasCameraPermission()) {
                setupViews();
                startScanner();
            } else {
                // Permission denied
                if (QrScannerLauncher.getInstance().getConfig() != null) {
                    QrScannerLauncher.getInstance().getConfig().onScannerReady();
                    finish();
                }
            }
        }
    }

    /**
     * Start or restart camera preview
     */
    public final void startScanner() {
        // The result handler is attached before startCamera, so frames decoded after start have a
        // receiver; any exception, for example from a null scannerView, leaves the screen open
        // without a preview.
        try {
            
            scannerView.setResultHandler(this);
            scannerView.startCamera(cameraId);
            scannerView.setFlash(flashEnabled);
            scannerView.setAutoFocus(autoFocusEnabled);
        } catch (Exception e) {}
    }

    /**
     * Has camera Permission
     */
    public boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request user to grant camera permission
     */
    public final void requestCameraPermission() {
        // Dexter checks the permission, shows the system prompt when needed, and reports back
        // through one of the three listener methods below.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        setupViews();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A permanent denial can no longer be prompted for, so a dialog offers the
                        // settings screen instead; a plain denial closes the scanner at once.
                        if(response.isPermanentlyDenied())
                            ContactPermissionDialog.newInstance(new ContactPermissionDialog.Listener() {
                                @Override
                                public void onConfirm(ContactPermissionDialog dialog) {
                                    // Set before leaving, so the onResume that follows the return
                                    // from settings asks for the permission again.
                                    cameraRequestPending = true;
                                    dialog.dismiss();
                                    openAppSettings();
                                }

                                @Override
                                public void onCancel(ContactPermissionDialog dialog) {
                                    dialog.dismiss();
                                    QrScannerLauncher.getInstance().getConfig().onScannerReady();
                                    finish();
                                }
                            })
                                    .show(getSupportFragmentManager(), "ContactBottomDialog");
                        else {
                            QrScannerLauncher.getInstance().getConfig().onScannerReady();
                            finish();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Skips any custom rationale and goes on to the system prompt.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Build Layout
     */
    public final void setupViews() {
        // Order matters: the top bar must exist before the back button, which is placed below its
        // id; the container is added first, so the buttons drawn after it sit on top of the
        // preview; the scanner view is created last, into a container that is already attached.
        createRootLayout();
        createContainer();
        createTopBar();
        addBackButton();
        addGalleryButton();
        addProgressBar();
        setContentView(rootLayout);
        createScannerView();
    }

    public final void createRootLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rootLayout = new RelativeLayout(this);
        rootLayout.setLayoutParams(layoutParams);
    }

    public final void createContainer() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // A FrameLayout is stored in the ViewGroup field; only addView and layout params are used
        // on it.
        scannerContainer = new FrameLayout(this);
        scannerContainer.setLayoutParams(layoutParams);
        // Each view gets an id from ViewIds.nextId so that relative rules such as BELOW can refer
        // to it.
        scannerContainer.setId(ViewIds.nextId());
        rootLayout.addView(scannerContainer, layoutParams);
    }

    public final void createTopBar() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(20.0F));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.VERTICAL);
        topBar.setId(ViewIds.nextId());
        rootLayout.addView(topBar, layoutParams);
    }

    /**
     * Add Button to pick an image from gallery
     */
    public final void addGalleryButton() {
        // Button layout parameters
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                UiUtils.dpToPx(80.0F),
                UiUtils.dpToPx(80.0F));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Centred horizontally and lifted 150dp above the bottom edge, where it sits over the
        // preview.
        buttonParams.setMargins(0, 0, 0, UiUtils.dpToPx(150.0F));
        ImageButton galleryButton = new ImageButton(this);
        galleryButton.setImageResource(DrawableIds.placeholder);
        // A null background removes the default button frame, so only the image shows.
        galleryButton.setBackground(null);
        galleryButton.setId(ViewIds.nextId());
        rootLayout.addView(galleryButton, buttonParams);
        galleryButton.setOnClickListener(this::onPickImageClick);
    }

    public final void addBackButton() {
        // Button layout parameters
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                UiUtils.dpToPx(70.0F),
                UiUtils.dpToPx(70.0F));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // Placed 20dp from the top, just under the top-bar strip, at the left edge.
        buttonParams.addRule(RelativeLayout.BELOW, topBar.getId());

        ImageButton backButton = new ImageButton(this);
        backButton.setImageResource(DrawableIds.icon);
        backButton.setId(ViewIds.nextId());
        backButton.setBackground(null);
        rootLayout.addView(backButton, buttonParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors onBackPressed: the config hears onScannerPaused, and then the screen
                // closes.
                QrScannerLauncher.getInstance().getConfig().onScannerPaused();
                finish();
            }
        });
    }

    /**
     * Create Scanner View
     */
    public final void createScannerView() {
        // An anonymous subclass whose only change is to supply CustomViewFinder as the overlay
        // drawn over the preview.
        scannerView = new ZXingScannerView(this) {
            @Override
            public IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinder(context);
            }
        };
        // Called after scannerView is assigned, because applyFormats pushes formats to the view
        // only when it is non-null.
        applyFormats();
        scannerContainer.addView(scannerView);
    }

    /**
     * Apply formats to Scanner
     */
    public void applyFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        // With, for example, five supported formats, the indexes 0 to 4 are stored, so the full
        // list is saved on rotation; a saved selection such as [0, 2] maps to the formats at
        // positions 0 and 2.
        if (selectedFormats == null || selectedFormats.isEmpty()) {
            // No saved selection: use every supported format
            selectedFormats = new ArrayList<>();
            for (int i = 0; i < ZXingScannerView.SUPPORTED_FORMATS.size(); i++) {
                selectedFormats.add(i);
            }
        }

        for (Integer formatIndex : selectedFormats) {
            formats.add(ZXingScannerView.SUPPORTED_FORMATS.get(formatIndex));
        }

        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }

    /**
     * Add Progress Bar
     */
    public final void addProgressBar() {
        // ProgressBar layout parameters
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                UiUtils.dpToPx(60.0F),
                UiUtils.dpToPx(60.0F));
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar = new ProgressBar(this);
        progressBar.setId(ViewIds.nextId());
        // Uses a custom indeterminate drawable and stays GONE until decodeImage shows it during a
        // gallery decode.
        progressBar.setIndeterminateDrawable(getResources().getDrawable(DrawableIds.image));
        progressBar.setVisibility(View.GONE);
        rootLayout.addView(progressBar, progressParams);
    }

    @Override
    public void handleResult(Result result) {
        // The camera can deliver further frames after the first hit; the flag drops them, and it
        // is never reset here.
        if (resultHandled) return; // Ignore if already handled
        resultHandled = true;
        if (QrScannerLauncher.getInstance().getConfig() != null) {
            // Null text becomes an empty string, so the config always receives a non-null value
            // together with this activity.
            QrScannerLauncher.getInstance().getConfig().onScanResult(result.getText() == null ? "" : result.getText(), this);
        }
    }

    @Override
    public void onBackPressed() {
        // super handles the back press first, and then the config is told the scanner was paused.
        super.onBackPressed();
        QrScannerLauncher.getInstance().getConfig().onScannerPaused();
    }

    @Override
    public void onImagePicked(Uri uri) {
        // A null uri is ignored, and resultHandled stays unchanged.
        if (uri != null) {
            decodeImage(uri);
        }
    }

    /**
     * Decode QR code from image
     *
     * @param imageUri The URI of the selected image
     */
    public void decodeImage(Uri imageUri) {
        // Set before the background work starts, so a camera frame arriving during the decode is
        // dropped by handleResult.
        if (resultHandled) return; // Prevent double handling
        resultHandled = true;

        // Stop camera while processing
        if (hasCameraPermission()) {
            scannerView.stopCamera();
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // Reading and decoding the image run on a background thread in doInBackground;
        // onPostExecute then reports the text on the main thread.
        new AsyncTask<Uri, Void, String>() {
            @Override
            public String doInBackground(Uri... uris) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(uris[0]);
                    // If the stream is not a decodable image, the bitmap is null and getWidth
                    // throws; the outer catch turns that into a null result.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // One ARGB int per pixel, for example 1000 x 800 = 800,000 ints, read row by
                    // row with a stride equal to the width.
                    int[] pixels = new int[width * height];
                    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                    // The luminance source turns the ARGB pixels into grey levels, and
                    // HybridBinarizer thresholds them locally into black and white for the reader.
                    RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

                    // MultiFormatReader is used without hints, so it tries its own default formats
                    // and ignores selectedFormats.
                    Reader reader = new MultiFormatReader();
                    Result result;
                    try {
                        result = reader.decode(binaryBitmap);
                    } catch (NotFoundException | ChecksumException | FormatException e) {
                        return null;
                    }

                    return result.getText();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(String text) {
                // Failure and "no code found" both arrive at onScanResult as an empty string, the
                // same as a camera result with no text.
                if (QrScannerLauncher.getInstance().getConfig() != null) {
                    QrScannerLauncher.getInstance().getConfig().onScanResult(text == null ? "" : text, QrScannerActivity.this);
                }
            }
        }.execute(imageUri);
    }

    /**
     * Opens a gallery picker to select an image.
     * Used for default gallery button click.
     */
    private void onPickImageClick(View v) {
        // Below API 30 both read and write storage are required; at API 30 and above the check
        // always passes, and the picker opens straight away.
        if (hasStoragePermission()) {
            // Permission granted - open gallery picker
            new ImagePicker.Builder(this)
                        .showImages(true)
                        .setLimit(1)
                        .setCallback(this)
                        .start();
        } else {
            // Permission not granted - request it
            requestStoragePermission();
        }
    }

    /**
     * Check if storage permission is granted
     * Needs none on API 30+ and the storage permissions below that
     */
    public final boolean hasStoragePermission() {
        // API 30+ needs no storage permission: the picked image is read through the content
        // URI the gallery hands back. Older versions need both read and write storage
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11+ (API 30+)
            return true;
        } else {
            // Below API 30: Check for READ_EXTERNAL_STORAGE
            // and WRITE_EXTERNAL_STORAGE
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Request user to grant storage permission
     */
    public final void requestStoragePermission() {
        // Only WRITE_EXTERNAL_STORAGE is requested, and only below API 30, where
        // hasStoragePermission can be false.
        Dexter.withContext(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    // Opens the same single-image picker as the gallery button; the pick comes
                    // back through onImagePicked.
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Permission granted - open gallery picker
                        new ImagePicker.Builder(QrScannerActivity.this)
                        .showImages(true)
                        .setLimit(1)
                        .setCallback(QrScannerActivity.this)
                        .start();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A permanent denial offers the settings screen, and cancelling only
                        // closes the dialog and stays on the scanner; a plain denial tells the
                        // config the scanner is ready and closes it.
                        if(response.isPermanentlyDenied())
                            ContactPermissionDialog.newInstance(new ContactPermissionDialog.Listener() {
                                        @Override
                                        public void onConfirm(ContactPermissionDialog dialog) {
                                            // Consumed by onResume, which opens the picker only if
                                            // the storage check then passes.
                                            storagePermissionPending = true;
                                            dialog.dismiss();
                                            openAppSettings();
                                        }

                                        @Override
                                        public void onCancel(ContactPermissionDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show(getSupportFragmentManager(), "ContactBottomDialog");
                            else {
                            QrScannerLauncher.getInstance().getConfig().onScannerReady();
                            finish();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Opens the app settings screen.
     * Used for default permission handling.
     */
    public final void openAppSettings() {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI built from this app's package
        // name opens this app's own settings page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Custom Style
     */
    public static class CustomViewFinder extends ViewFinderView {
        /**
         * Set up in setupPaint as white, anti-aliased, with 20sp text; the same method turns on
         * the square frame and the laser line of the base view finder.
         */
        public final Paint paint = new Paint();

        public CustomViewFinder(Context context) {
            super(context);
            setupPaint();
        }

        private void setupPaint() {
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);

            // Converts 20sp to pixels using the display metrics, which include the user's font
            // scale; for example, at a scaled density of 2.0 this gives 40px.
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources()
                    .getDisplayMetrics());
            paint.setTextSize(textSize);

            setSquareViewFinder(true);
            setLaserEnabled(true);
        }

        /**
         * Draws only what the base ViewFinderView draws; the paint set up above is not used here.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }
    }
}
