package camera3;

import android.content.Context;

import java.io.File;

import app.camera.listener.CameraIdCallback;
import app.camera.listener.CameraSession;
import app.camera.listener.PhotoCaptureCallback;
import app.camera.listener.VideoRecordingCallback;

import cameraconfig.CameraConfig;

import android.util.Size;

/**
 * Declares a camera back end that is generic over its id and surface-listener types. init takes a
 * config and a Context, openCamera takes an id and a session, and zoom and photo size are set
 * directly. Photo and video results come back through the callbacks passed to takePicture and
 * startRecording, each given an output File.
 */
public interface CameraController<CameraId, SurfaceListener, CameraParameters, Camera> {
    void init(CameraConfig config, Context context);
    void closeCamera();
    void release();
    CameraId getCameraId();
    CameraId getBackCameraId();
    CameraId getFrontCameraId();
    void openCamera(CameraId id, CameraSession<CameraId, SurfaceListener> session);
    Size getPhotoSizeForQuality(int quality);
    void setCallback(CameraIdCallback<CameraId> callback);
    void setZoom(int zoom);
    int getState();
    void takePicture(File outputFile, PhotoCaptureCallback callback);
    void startRecording(File outputFile, VideoRecordingCallback callback);
}
