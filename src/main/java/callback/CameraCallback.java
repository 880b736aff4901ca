package callback;

import android.view.View;

import java.io.File;

import cameraconfig.CameraConfig;

/**
 * What a camera screen gives its controller: the capture settings, and where the preview and the
 * finished shots go.
 */
public interface CameraCallback extends CameraConfig {

    /** The open camera's live preview, to be shown on the screen (null: no camera could be opened). */
    void onPreviewReady(View preview);

    /** The picture taken (null: it could not be saved). */
    void onPhotoTaken(File photo);

    /** The video recorded (null: none was written). */
    void onVideoRecorded(File video);
}
