/*
 * Camera preview view that decodes barcodes with ZXing. The reader is configured from the chosen
 * formats, or from all 17 supported formats when none are set. Each preview frame is rotated for
 * portrait if needed and cropped to the framing rectangle. Decoding is tried on the normal image,
 * then on the inverted one. On the first success, the handler is cleared and the preview stopped
 * on the main thread before the result is delivered. Otherwise the next frame is requested with a
 * one-shot callback.
 */
package zxing;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.common.HybridBinarizer;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.DisplayUtils;

public class ZXingScannerView extends BarcodeScannerView {
    /**
     * Filled by the static block at the end of the class, which runs after this initializer. Used
     * whenever formats is null.
     */
    public static final List<com.google.zxing.BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<>();

    /**
     * While null, onPreviewFrame returns at once. It is cleared after each successful decode.
     */
    public ResultHandler resultHandler;
    public com.google.zxing.MultiFormatReader reader;
    /**
     * Null means every entry of SUPPORTED_FORMATS is allowed.
     */
    public List<com.google.zxing.BarcodeFormat> formats;

    public ZXingScannerView(Context context) {
        super(context);
        // formats is still null here, so the reader's hints start with all supported formats.
        setupReader();
    }

    public Collection<com.google.zxing.BarcodeFormat> getFormats() {
        if (formats == null) {
            return SUPPORTED_FORMATS;
        }
        return formats;
    }

    /**
     * Crops the frame to the framing rectangle in preview coordinates, without horizontal
     * reversal. Returns null when there is no rectangle, or when the constructor throws, for
     * example because the rectangle does not fit inside width by height.
     */
    public com.google.zxing.PlanarYUVLuminanceSource buildPlanarSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview(width, height);

        if (rect == null) {
            return null;
        }


        com.google.zxing.PlanarYUVLuminanceSource source = null;
        try {
            source = new com.google.zxing.PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                    rect.width(), rect.height(), false);
        } catch (Exception e) {
            return null;
        }

        return source;
    }

    /**
     * Declared final because the constructor calls it. Each call replaces the reader, so the new
     * format hints apply from the next frame on.
     */
    public final void setupReader() {
        Map<com.google.zxing.DecodeHintType, Object> hints = new EnumMap<>(com.google.zxing.DecodeHintType.class);
        hints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, getFormats());
        reader = new com.google.zxing.MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (resultHandler == null) {
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            int width = size.width;
            int height = size.height;
            //In portrait, swap the dimensions if needed and rotate the preview data
            if(DisplayUtils.getScreenOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
                // An odd rotation count swaps the sides. A 1280x720 preview with count 1 becomes
                // 720 wide and 1280 high, matching the rotated data.
                int rotationCount = getRotationCount();
                if(rotationCount == 1 || rotationCount == 3) {
                    int tmp = width;
                    width = height;
                    height = tmp;
                }
                // Width and height were read from the camera parameters before this rotation. They
                // are swapped above to describe the rotated buffer.
                data = getRotatedData(data, camera);
            }

            com.google.zxing.Result rawResult = null;
            com.google.zxing.LuminanceSource source = buildPlanarSource(data, width, height);
            if (source != null) {
                // HybridBinarizer turns the luminance crop into the black-and-white bitmap the
                // reader decodes.
                com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(source));
                try {
                    // Uses the hints set in setupReader. These exceptions mean no code was found
                    // in this frame, so rawResult stays null. reset() in finally clears the
                    // reader's state before the next attempt.
                    rawResult = reader.decodeWithState(bitmap);
                } catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException re) {
                    // continue
                } finally {
                    reader.reset();
                }

                if (rawResult == null) {
                    // retry with the inverted image
                    com.google.zxing.LuminanceSource invertedSource = source.invert();
                    // The inverted luminance lets codes printed light on dark decode on the second
                    // attempt.
                    bitmap = new com.google.zxing.BinaryBitmap(new HybridBinarizer(invertedSource));
                    try {
                        rawResult = reader.decodeWithState(bitmap);
                    } catch (ReaderException | NullPointerException | ArrayIndexOutOfBoundsException e) {
                        // continue
                    } finally {
                        reader.reset();
                    }
                }
            }

            // The Runnable below needs an effectively final variable, so the result is copied
            // here.
            final com.google.zxing.Result finalRawResult = rawResult;

            if (finalRawResult != null) {
                // Posting to the main looper runs the result handler and stopCameraPreview on the
                // UI thread, not on the preview callback's thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //Set result handler to null to discard subsequent calls to
                        //onPreviewFrame.
                        ResultHandler tmpResultHandler = resultHandler;
                        resultHandler = null;

                        stopCameraPreview();

                        // The handler is read on the main thread, so it can already be null if
                        // setResultHandler(null) ran before this Runnable.
                        if (tmpResultHandler != null) {
                            tmpResultHandler.handleResult(finalRawResult);
                        }
                    }
                });
            } else {
                // Reached when decoding fails or no source could be built. Re-arming the one-shot
                // callback requests the next frame. A success skips this, so frames stop arriving.
                camera.setOneShotPreviewCallback(this);
            }
        } catch (RuntimeException e) {
            // Any RuntimeException, such as one from camera.getParameters(), is logged. The
            // one-shot callback is not re-armed here for that frame.
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    /**
     * Rebuilds the reader so the list takes effect. Passing null falls back to all supported
     * formats.
     */
    public void setFormats(List<com.google.zxing.BarcodeFormat> formats) {
        this.formats = formats;
        setupReader();
    }

    /**
     * After a decoded result this field is null, so scanning again needs a new handler. This
     * method neither restarts the preview nor re-arms frame callbacks.
     */
    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Called on the main thread with the decoded Result, once per successful scan.
     */
    public interface ResultHandler {
        void handleResult(com.google.zxing.Result rawResult);
    }

    static {
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.AZTEC);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.MAXICODE);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.PDF_417);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(com.google.zxing.BarcodeFormat.UPC_EAN_EXTENSION);
    }
}
