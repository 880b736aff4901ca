/*
 * Declares the operations a camera controller exposes: lifecycle hooks, preview and recording
 * control, zoom, orientation, picture capture, and access to the output file and manager, with the
 * camera id type left generic.
 */
package camera2;

import android.os.Bundle;

import camera3.CameraController;

import java.io.File;

public interface CameraContract<CameraId> {
    void stopRecording();

    void stopPreview();

    void setZoom(int zoom);

    void setOrientation(int rotation);

    void onDestroy();

    void switchCamera();

    void onResume();

    void onPause();

    void onCreate(Bundle savedInstanceState);

    void startRecording();

    void takePicture();

    File getOutputFile();

    CameraController getCameraManager();

    CameraId getCurrentCameraId();
}
