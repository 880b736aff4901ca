package controller;

import android.os.Bundle;
import android.util.Size;
import android.view.View;

import java.io.File;

import app.camera.listener.CameraSession;
import app.camera.listener.PhotoCaptureCallback;
import app.camera.listener.VideoRecordingCallback;
import app.picker2.PickerView;
import callback.CameraCallback;
import camera2.CameraContract;
import camera3.CameraController;
import cameraconfig.CameraConfiguration;
import camerautil.CameraHelper;

/**
 * What both camera screens' controllers do alike: a camera manager opened while the screen is
 * resumed, its preview and shots handed to the screen.
 */
abstract class CameraControllerBase<CameraId> implements CameraContract<CameraId>, CameraSession<CameraId, View> {

    final PickerView cameraView;
    final CameraCallback config;
    CameraController<CameraId, View, ?, ?> manager;
    private CameraId currentCameraId;
    private File outputFile;

    CameraControllerBase(PickerView cameraView, CameraCallback config) {
        this.cameraView = cameraView;
        this.config = config;
    }

    abstract CameraController<CameraId, View, ?, ?> createManager();

    abstract void stopManagerRecording();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        manager = createManager();
        manager.init(config, cameraView.getHostActivity());
        currentCameraId = manager.getCameraId();
    }

    @Override
    public void onResume() {
        manager.openCamera(currentCameraId, this);
    }

    @Override
    public void onPause() {
        manager.closeCamera();
    }

    @Override
    public void onDestroy() {
        manager.release();
    }

    @Override
    public void stopPreview() {
        manager.closeCamera();
    }

    /** To the other side's camera, when the device has both. */
    @Override
    public void switchCamera() {
        CameraId back = manager.getBackCameraId(), front = manager.getFrontCameraId();
        if (back == null || front == null) return;
        currentCameraId = back.equals(currentCameraId) ? front : back;
        manager.closeCamera();
        manager.openCamera(currentCameraId, this);
    }

    @Override
    public void setZoom(int zoom) {
        manager.setZoom(zoom);
    }

    @Override
    public void takePicture() {
        outputFile = CameraHelper.newMediaFile(cameraView.getHostActivity(), config.getVideoFilePath(), CameraConfiguration.MEDIA_ACTION_PHOTO);
        manager.takePicture(outputFile, new PhotoCaptureCallback() {
            @Override
            public void onFileSaved(File savedFile) {
                config.onPhotoTaken(savedFile);
            }

            @Override
            public void onPictureTaken(Size pictureSize) {
            }
        });
    }

    @Override
    public void startRecording() {
        outputFile = CameraHelper.newMediaFile(cameraView.getHostActivity(), config.getVideoFilePath(), CameraConfiguration.MEDIA_ACTION_VIDEO);
        manager.startRecording(outputFile, new VideoRecordingCallback() {
            @Override
            public void onRecordingSaved(File savedFile) {
                config.onVideoRecorded(savedFile);
            }

            @Override
            public void onRecordingStarted() {
            }
        });
    }

    @Override
    public void stopRecording() {
        stopManagerRecording();
    }

    @Override
    public File getOutputFile() {
        return outputFile;
    }

    @Override
    public CameraController getCameraManager() {
        return manager;
    }

    @Override
    public CameraId getCurrentCameraId() {
        return currentCameraId;
    }

    // CameraSession: the manager's answer to openCamera

    @Override
    public void open(CameraId cameraId, Size previewSize, View preview) {
        config.onPreviewReady(preview);
    }

    @Override
    public void close() {
        config.onPreviewReady(null);
    }

    @Override
    public void release() {
        manager.release();
    }
}
