package app.camera.listener;

import java.io.File;

/**
 * Callback for handling files saving events
 */
public interface VideoRecordingCallback {

    /**
     * Triggered when file is ready to be provided for user
     *
     * @param savedFile file with captured shot, or null when none could be saved
     */
    void onRecordingSaved(File savedFile);


    /**
     * When video recording started
     */
    void onRecordingStarted();
}
