package app.camera.listener;

import java.io.File;

import android.util.Size;

/**
 * Callback for handling files saving events
 */
public interface PhotoCaptureCallback {

    /**
     * Triggered when file is ready to be provided for user
     *
     * @param savedFile file with captured shot, or null when none could be saved
     */
    void onFileSaved(File savedFile);

    /**
     * Triggered when picture taken with properties as parameter
     */
    void onPictureTaken(Size pictureSize);
}
