/*
 * Drives the legacy android.hardware.Camera API for a camera screen. init records the first back
 * and first front camera ids and picks the starting one; openCamera then opens it, applies the
 * picture size and flash mode, and hands the session a CameraPreview. Pictures are written from
 * the JPEG callback, and videos go through a MediaRecorder that borrows the unlocked camera. The
 * state field moves from idle to preview on open, to recording while the recorder runs, and back
 * again; closeCamera ends any recording before releasing the camera.
 */
package controller;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.camera.listener.CameraIdCallback;
import app.camera.listener.CameraSession;
import app.camera.listener.PhotoCaptureCallback;
import app.camera.listener.VideoRecordingCallback;
import camera3.CameraController;
import cameraconfig.CameraConfig;
import cameraconfig.CameraConfiguration;
import cameraview.CameraPreview;
import camerautil.CameraHelper;
import util.CameraProfileHelper;

/** The legacy camera (android.hardware.Camera): opens a camera with its preview, takes pictures, records videos. */
public class Camera1Manager implements CameraController<Integer, View, Camera.Parameters, Camera> {

    /**
     * Values returned by getState; STATE_PREVIEW is set once a camera is open and is restored
     * after each recording.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_RECORDING = 2;

    private CameraConfig config;
    private Context context;
    private Integer cameraId;
    private Integer backCameraId;
    private Integer frontCameraId;
    private Camera camera;
    private CameraPreview preview;
    private CameraIdCallback<Integer> callback;
    private MediaRecorder recorder;
    private File videoFile;
    private VideoRecordingCallback videoCallback;
    private int state = STATE_IDLE;
    /**
     * Recorder info callbacks are posted through this main-looper handler, so a limit-triggered
     * stopRecording runs on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void init(CameraConfig config, Context context) {
        this.config = config;
        this.context = context;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The null checks keep the first camera of each facing, so with two back cameras at
            // ids 0 and 2 the back id stays 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK && backCameraId == null) backCameraId = i;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && frontCameraId == null) frontCameraId = i;
        }
        boolean front = config.getCameraFace() == CameraConfiguration.CAMERA_FACE_FRONT;
        // The front camera is used only when it is asked for and present; otherwise the back
        // camera, falling back to the front one. Example: a device with only a front camera at id
        // 1 and a back-facing config gets cameraId 1. With no cameras at all cameraId stays null,
        // and openCamera(null) just closes the session.
        cameraId = front && frontCameraId != null ? frontCameraId : backCameraId != null ? backCameraId : frontCameraId;
    }

    @Override
    public void openCamera(Integer id, CameraSession<Integer, View> session) {
        if (id == null) {
            session.close();
            return;
        }
        try {
            // The camera is opened before getPhotoSizeForQuality is called, because that method
            // returns null while camera is null.
            camera = Camera.open(id);
            cameraId = id;
            Camera.Parameters parameters = camera.getParameters();
            Size picture = getPhotoSizeForQuality(config.getMediaQuality());
            // A null size leaves the camera's default picture size, and a flash mode is set only
            // when the camera lists it as supported.
            if (picture != null) parameters.setPictureSize(picture.getWidth(), picture.getHeight());
            String flash = flashMode(config.getFlashMode());
            List<String> flashes = parameters.getSupportedFlashModes();
            if (flashes != null && flashes.contains(flash)) parameters.setFlashMode(flash);
            camera.setParameters(parameters);
            // The preview size is read back after setParameters, so the session is told the size
            // the camera actually uses.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            preview = new CameraPreview(context, camera);
            state = STATE_PREVIEW;
            session.open(id, previewSize == null ? null : new Size(previewSize.width, previewSize.height), preview);
        } catch (RuntimeException e) {
            // Any runtime failure while opening or configuring releases a partly opened camera and
            // closes the session.
            if (camera != null) camera.release();
            camera = null;
            session.close();
        }
    }

    /**
     * Maps the config's flash constant to a Camera.Parameters mode; any value other than on or off
     * becomes auto.
     */
    private static String flashMode(int mode) {
        switch (mode) {
            case CameraConfiguration.FLASH_MODE_ON: return Camera.Parameters.FLASH_MODE_ON;
            case CameraConfiguration.FLASH_MODE_OFF: return Camera.Parameters.FLASH_MODE_OFF;
            default: return Camera.Parameters.FLASH_MODE_AUTO;
        }
    }

    @Override
    public void closeCamera() {
        // A running recording is stopped first, so the recorder lets go of the camera and its
        // callback gets the video before the camera is released.
        if (state == STATE_RECORDING) stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // The preview's camera field is cleared along with this one, so neither still refers
            // to the released camera.
            if (preview != null) preview.camera = null;
            state = STATE_IDLE;
            // The release callback fires only when a camera was actually open.
            if (callback != null) callback.onCameraReleased(cameraId);
        }
    }

    @Override
    public void release() {
        closeCamera();
        callback = null;
    }

    @Override
    public Integer getCameraId() {
        return cameraId;
    }

    @Override
    public Integer getBackCameraId() {
        return backCameraId;
    }

    @Override
    public Integer getFrontCameraId() {
        return frontCameraId;
    }

    /** The picture size of a quality on the open camera (null while none is open). */
    @Override
    public Size getPhotoSizeForQuality(int quality) {
        if (camera == null) return null;
        List<Size> sizes = new ArrayList<>();
        // Wraps the camera's supported picture sizes as android.util.Size and lets CameraHelper
        // choose one for the quality; an empty list gives null.
        for (Camera.Size s : camera.getParameters().getSupportedPictureSizes()) sizes.add(new Size(s.width, s.height));
        return sizes.isEmpty() ? null : CameraHelper.photoSizeForQuality(sizes, quality);
    }

    @Override
    public void setCallback(CameraIdCallback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) return;
        // The requested zoom is clamped into 0..max zoom, so with a max of 30 a request of 45 sets
        // 30 and one of -3 sets 0; cameras without zoom support ignore the call.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    /** The rotation (degrees) written into the pictures taken. */
    public void setOrientation(int degrees) {
        // Nothing is stored here: the rotation lives only in the open camera's parameters and is
        // not carried over to a camera opened later.
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setRotation(degrees);
        camera.setParameters(parameters);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void takePicture(final File outputFile, final PhotoCaptureCallback callback) {
        if (camera == null) return;
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, (data, shot) -> {
            try (FileOutputStream out = new FileOutputStream(outputFile)) {
                if (data != null) out.write(data);
            } catch (Exception e) {
                // The legacy camera stops its preview after a picture, so it is restarted on both
                // paths; a write failure reports only onFileSaved(null).
                shot.startPreview();
                callback.onFileSaved(null);
                return;
            }
            Camera.Size size = shot.getParameters().getPictureSize();
            shot.startPreview();
            // onPictureTaken comes before onFileSaved, and a missing picture size is passed as
            // null.
            callback.onPictureTaken(size == null ? null : new Size(size.width, size.height));
            callback.onFileSaved(outputFile);
        });
    }

    @Override
    public void startRecording(File outputFile, VideoRecordingCallback callback) {
        // Ignored with no open camera or while already recording.
        if (camera == null || state == STATE_RECORDING) return;
        try {
            // The camera is unlocked so MediaRecorder can use it; dropRecorder locks it again on
            // both the failure and the stop path.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CameraProfileHelper.getCamcorderProfile(config.getMediaQuality(), cameraId));
            recorder.setOutputFile(outputFile.getPath());
            // The configured duration is in seconds and turned into milliseconds, so 15 becomes
            // 15000; zero or less sets no limit, and the file size works the same way.
            if (config.getVideoDuration() > 0) recorder.setMaxDuration(config.getVideoDuration() * 1000);
            if (config.getVideoFileSize() > 0) recorder.setMaxFileSize(config.getVideoFileSize());
            // When either limit is hit, stopRecording is posted to the main thread rather than run
            // inside the recorder's callback.
            recorder.setOnInfoListener((r, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) main.post(this::stopRecording);
            });
            // The preview's surface is given to the recorder as its preview display.
            if (preview != null) recorder.setPreviewDisplay(preview.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // On any failure the recorder is released and the camera relocked; the callback is
            // never called and state is left as it was.
            dropRecorder();
            return;
        }
        // The file, callback and recording state are set only after the recorder has started.
        videoFile = outputFile;
        videoCallback = callback;
        state = STATE_RECORDING;
        callback.onRecordingStarted();
    }

    /** Ends the recording under way; the video (null: none was written) goes to the callback it was started with. */
    public void stopRecording() {
        if (state != STATE_RECORDING) return;
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped right after the start: no video was written
            saved = false;
        }
        dropRecorder();
        state = STATE_PREVIEW;
        // The callback passed to startRecording is kept for this, so a stop triggered by a limit
        // reports through it too.
        if (videoCallback != null) videoCallback.onRecordingSaved(saved ? videoFile : null);
    }

    /**
     * Releases the recorder if there is one and relocks the camera that startRecording unlocked;
     * it also works when no recorder exists.
     */
    private void dropRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) camera.lock();
    }
}
