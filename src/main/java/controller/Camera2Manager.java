/*
 * Drives the camera2 API for a camera screen. openCamera prepares the preview size and a JPEG
 * ImageReader, hands the session a TextureView, and opens the device only once that view's surface
 * texture exists; the device callback then starts a repeating preview session. Pictures are single
 * still captures into the ImageReader. A recording replaces the session with one that feeds a
 * MediaRecorder surface, and stopping it goes back to the preview session. Device, session,
 * capture and image callbacks run on the main-looper handler, and zoom and rotation are stored so
 * each new request picks them up.
 */
package controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import app.camera.listener.CameraIdCallback;
import app.camera.listener.CameraSession;
import app.camera.listener.PhotoCaptureCallback;
import app.camera.listener.VideoRecordingCallback;
import camera3.CameraController;
import cameraconfig.CameraConfig;
import cameraconfig.CameraConfiguration;
import camerautil.CameraHelper;
import util.CameraProfileHelper;

/**
 * The camera2 camera: a preview on a TextureView, JPEG pictures through an ImageReader, videos
 * through a MediaRecorder surface.
 */
public class Camera2Manager implements CameraController<String, View, CameraCharacteristics, CameraDevice> {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREVIEW = 1;
    public static final int STATE_RECORDING = 2;

    private CameraConfig config;
    private Context context;
    private CameraManager cameras;
    private String cameraId;
    private String backCameraId;
    private String frontCameraId;
    private CameraDevice device;
    private CameraCaptureSession session;
    private CaptureRequest.Builder repeating;
    private ImageReader imageReader;
    private TextureView preview;
    private Surface previewOutput;
    /**
     * Chosen from the SurfaceTexture output sizes at medium quality and used as the texture's
     * buffer size.
     */
    private Size previewSize;
    private MediaRecorder recorder;
    private File videoFile;
    private VideoRecordingCallback videoCallback;
    private CameraIdCallback<String> callback;
    private int state = STATE_IDLE;
    /**
     * Degrees applied to the next still capture's JPEG orientation and to the next recording's
     * orientation hint.
     */
    private int rotation;
    /**
     * Zoom in tenths above 1x, kept so every new session and still capture gets the same crop.
     */
    private int zoom;
    /**
     * Camera device, session, capture and image callbacks are delivered through this main-looper
     * handler, as is the recorder's limit stop.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void init(CameraConfig config, Context context) {
        this.config = config;
        this.context = context;
        cameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // An access failure stops the scan and keeps whichever ids were found before it, so the
        // choice below may be null.
        try {
            for (String id : cameras.getCameraIdList()) {
                Integer facing = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (facing == null) continue;
                // Ids without a lens-facing entry are skipped, and only the first id of each
                // facing is kept.
                if (facing == CameraCharacteristics.LENS_FACING_BACK && backCameraId == null) backCameraId = id;
                if (facing == CameraCharacteristics.LENS_FACING_FRONT && frontCameraId == null) frontCameraId = id;
            }
        } catch (CameraAccessException ignored) {
        }
        boolean front = config.getCameraFace() == CameraConfiguration.CAMERA_FACE_FRONT;
        // Same rule as the legacy manager: front only when asked for and present, else back, else
        // front. With ids "0" back and "1" front and a back-facing config, cameraId is "0".
        cameraId = front && frontCameraId != null ? frontCameraId : backCameraId != null ? backCameraId : frontCameraId;
    }

    @Override
    public void openCamera(String id, final CameraSession<String, View> opened) {
        if (id == null) {
            opened.close();
            return;
        }
        // The id is stored before the size lookups because getPhotoSizeForQuality reads the camera
        // through cameraId.
        cameraId = id;
        try {
            StreamConfigurationMap map = cameras.getCameraCharacteristics(id).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // If no picture size can be found this is null, and picture.getWidth then throws
            // inside the try, which closes the session instead of opening it.
            Size picture = getPhotoSizeForQuality(config.getMediaQuality());
            previewSize = CameraHelper.photoSizeForQuality(Arrays.asList(map.getOutputSizes(SurfaceTexture.class)), CameraConfiguration.MEDIA_QUALITY_MEDIUM);
            // The reader holds up to two JPEG images at the chosen picture size.
            imageReader = ImageReader.newInstance(picture.getWidth(), picture.getHeight(), ImageFormat.JPEG, 2);
        } catch (CameraAccessException | RuntimeException e) {
            opened.close();
            return;
        }
        // The session gets the TextureView before any device is open; openDevice runs from the
        // listener once the view's surface texture is available.
        preview = new TextureView(context);
        preview.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                openDevice(opened);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Returning true lets the TextureView release the texture; the Surface wrapped
                // around it is released here first and rebuilt on the next previewSurface call.
                releasePreviewOutput();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        opened.open(id, previewSize, preview);
    }

    /** The screen asked for the camera permission before it opened a camera. */
    @SuppressLint("MissingPermission")
    private void openDevice(final CameraSession<String, View> opened) {
        try {
            // Callbacks arrive on the main handler: onOpened stores the device and starts the
            // preview, and onError also closes the session given to openCamera.
            cameras.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    device = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    device = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    device = null;
                    opened.close();
                }
            }, main);
        } catch (CameraAccessException | RuntimeException e) {
            opened.close();
        }
    }

    private Surface previewSurface() {
        // The Surface is built once and reused until releasePreviewOutput, so the preview and
        // recording sessions share it.
        if (previewOutput != null) return previewOutput;
        SurfaceTexture texture = preview.getSurfaceTexture();
        // Setting the buffer size makes the texture receive frames at previewSize.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        previewOutput = new Surface(texture);
        return previewOutput;
    }

    private void releasePreviewOutput() {
        if (previewOutput != null) {
            previewOutput.release();
            previewOutput = null;
        }
    }

    private void startPreview() {
        // The ImageReader surface is a session output so takePicture can capture into it, but
        // startSession leaves it out of the repeating request, so it only gets frames on demand.
        startSession(CameraDevice.TEMPLATE_PREVIEW, Arrays.asList(previewSurface(), imageReader.getSurface()), STATE_PREVIEW, null);
    }

    /** A new capture session on the outputs, repeating a request of the template to all but the picture reader. */
    private void startSession(final int template, final List<Surface> outputs, final int newState, final Runnable onReady) {
        // Any earlier session is closed first; with no device the call ends there and state is
        // unchanged.
        closeSession();
        if (device == null) return;
        try {
            device.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    // The device may have been closed while the session was being configured; if
                    // so, the new session is closed and ignored.
                    if (device == null) {
                        configured.close();
                        return;
                    }
                    session = configured;
                    try {
                        repeating = device.createCaptureRequest(template);
                        // Targets are compared by reference against the reader's surface, so only
                        // the preview and, when recording, the recorder surface get repeating
                        // frames.
                        for (Surface s : outputs) if (s != imageReader.getSurface()) repeating.addTarget(s);
                        applyZoom(repeating);
                        session.setRepeatingRequest(repeating.build(), null, main);
                    } catch (CameraAccessException | RuntimeException e) {
                        // If the repeating request fails, state is not changed and onReady does
                        // not run, so a recording's recorder is not started.
                        return;
                    }
                    // state changes only once the repeating request is running, and onReady runs
                    // right after that.
                    state = newState;
                    if (onReady != null) onReady.run();
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                }
            }, main);
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }

    private void closeSession() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    @Override
    public void closeCamera() {
        // An ongoing recording is finished and reported before anything is closed.
        if (state == STATE_RECORDING) {
            boolean saved = endRecording();
            if (videoCallback != null) videoCallback.onRecordingSaved(saved ? videoFile : null);
        }
        closeSession();
        if (device != null) {
            device.close();
            device = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        releasePreviewOutput();
        state = STATE_IDLE;
        // The release callback fires on every call, even when no device was open.
        if (callback != null) callback.onCameraReleased(cameraId);
    }

    @Override
    public void release() {
        closeCamera();
        callback = null;
    }

    @Override
    public String getCameraId() {
        return cameraId;
    }

    @Override
    public String getBackCameraId() {
        return backCameraId;
    }

    @Override
    public String getFrontCameraId() {
        return frontCameraId;
    }

    @Override
    public Size getPhotoSizeForQuality(int quality) {
        try {
            // Looks up the JPEG output sizes of the current camera; any access or runtime failure
            // gives null.
            StreamConfigurationMap map = cameras.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            return CameraHelper.photoSizeForQuality(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)), quality);
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public void setCallback(CameraIdCallback<String> callback) {
        this.callback = callback;
    }

    /** Digital zoom in steps of a tenth (0: none), up to the camera's largest. */
    @Override
    public void setZoom(int zoom) {
        this.zoom = zoom;
        // With no running session the value is only stored, and applyZoom uses it when the next
        // session or capture is built.
        if (session == null || repeating == null) return;
        try {
            applyZoom(repeating);
            session.setRepeatingRequest(repeating.build(), null, main);
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }

    private void applyZoom(CaptureRequest.Builder request) throws CameraAccessException {
        CameraCharacteristics characteristics = cameras.getCameraCharacteristics(cameraId);
        Rect active = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // Cameras that report no active array or no max zoom are left uncropped.
        if (active == null || max == null) return;
        // The factor is 1 plus a tenth per step, capped by the camera's max digital zoom, and
        // negative steps count as 0. Example: zoom 5 with max 4 gives 1.5, so a 4000x3000 active
        // array yields a centred 2666x2000 crop with left 667 and top 500, which is Rect(667, 500,
        // 3333, 2500).
        float factor = Math.min(max, 1 + Math.max(0, zoom) / 10f);
        int w = (int) (active.width() / factor), h = (int) (active.height() / factor);
        int left = (active.width() - w) / 2, top = (active.height() - h) / 2;
        request.set(CaptureRequest.SCALER_CROP_REGION, new Rect(left, top, left + w, top + h));
    }

    /** The rotation (degrees) written into pictures and videos. */
    public void setOrientation(int degrees) {
        rotation = degrees;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void takePicture(final File outputFile, final PhotoCaptureCallback callback) {
        // Needs an open device and a running session; otherwise nothing happens and no callback is
        // called.
        if (device == null || session == null) return;
        // The listener is replaced on each call, so only the latest request's callback receives
        // the next image.
        imageReader.setOnImageAvailableListener(reader -> {
            try (Image image = reader.acquireLatestImage(); FileOutputStream out = new FileOutputStream(outputFile)) {
                // If no image is available, the listener returns without calling either callback.
                if (image == null) return;
                // A JPEG image carries its whole encoded file in the first plane's buffer.
                ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                byte[] bytes = new byte[buffer.remaining()];
                buffer.get(bytes);
                out.write(bytes);
            } catch (Exception e) {
                callback.onFileSaved(null);
                return;
            }
            // The reported size is the reader's, which is the picture size chosen in openCamera.
            callback.onPictureTaken(new Size(reader.getWidth(), reader.getHeight()));
            callback.onFileSaved(outputFile);
        }, main);
        try {
            CaptureRequest.Builder still = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(imageReader.getSurface());
            // The stored rotation goes into the JPEG orientation, and the current zoom crop is
            // applied to this single capture as well.
            still.set(CaptureRequest.JPEG_ORIENTATION, rotation);
            applyZoom(still);
            session.capture(still.build(), null, main);
        } catch (CameraAccessException | RuntimeException ignored) {
        }
    }

    @Override
    public void startRecording(File outputFile, final VideoRecordingCallback callback) {
        // Ignored without an open device or while already recording.
        if (device == null || state == STATE_RECORDING) return;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            // With a SURFACE video source the recorder's input surface becomes available after
            // prepare, and the recording session below uses it as an output.
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setProfile(CameraProfileHelper.getCamcorderProfileForCamera2(config.getMediaQuality(), cameraId));
            recorder.setOutputFile(outputFile.getPath());
            recorder.setOrientationHint(rotation);
            // Seconds become milliseconds, so 20 gives 20000; values of zero or less set no limit,
            // and the file size works the same way.
            if (config.getVideoDuration() > 0) recorder.setMaxDuration(config.getVideoDuration() * 1000);
            if (config.getVideoFileSize() > 0) recorder.setMaxFileSize(config.getVideoFileSize());
            // Hitting either limit posts stopRecording to the main thread.
            recorder.setOnInfoListener((r, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                        || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) main.post(this::stopRecording);
            });
            recorder.prepare();
        } catch (Exception e) {
            // A failed setup releases the recorder through endRecording; no callback is called and
            // the preview session stays as it was.
            endRecording();
            return;
        }
        videoFile = outputFile;
        videoCallback = callback;
        // The preview session is swapped for one that feeds both the preview and the recorder; the
        // recorder starts and onRecordingStarted fires only once that session is configured and
        // repeating.
        startSession(CameraDevice.TEMPLATE_RECORD, Arrays.asList(previewSurface(), recorder.getSurface()), STATE_RECORDING, () -> {
            recorder.start();
            callback.onRecordingStarted();
        });
    }

    /** Ends the recording under way and goes back to the preview; the video (null: none was written) goes to its callback. */
    public void stopRecording() {
        if (state != STATE_RECORDING) return;
        // The recorder is stopped and released, then startPreview replaces the recording session
        // with one using the preview and image reader outputs.
        boolean saved = endRecording();
        state = STATE_PREVIEW;
        startPreview();
        if (videoCallback != null) videoCallback.onRecordingSaved(saved ? videoFile : null);
    }

    /** Whether a video was written. */
    private boolean endRecording() {
        // With no recorder nothing was recorded, so the result is false.
        if (recorder == null) return false;
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped right after the start: no video was written
            saved = false;
        }
        // The recorder is reset and released whether or not stop succeeded.
        recorder.reset();
        recorder.release();
        recorder = null;
        return saved;
    }
}
