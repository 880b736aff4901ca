package app.camera.listener;

import android.util.Size;

/**
 * Basic interface for camera sessions
 *
 * @param <CameraId>      camera id
 * @param <SurfaceListener> Used for displaying image data on some surface
 */
public interface CameraSession<CameraId, SurfaceListener> {

    /**
     * Open camera
     *
     * @param cameraId id of camera that needs to be opened
     * @param listener listener to update when image is ready to be shown
     */
    void open(CameraId cameraId,
              Size previewSize,
              SurfaceListener listener);

    /**
     * Close camera session
     */
    void close();

    /**
     * Releases current instance and closes camera session
     */
    void release();
}
