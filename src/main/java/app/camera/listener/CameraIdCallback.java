package app.camera.listener;

/**
 * Simple interface to handling close camera session
 *
 * @param <CameraId> camera id
 */
public interface CameraIdCallback<CameraId> {

    /**
     * Releases camera with provided id
     *
     * @param cameraId id of camera to be released
     */
    void onCameraReleased(CameraId cameraId);
}
