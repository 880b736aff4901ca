package cameraconfig;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import co.garriren.uicore.imageselector.model.ImageCaptureModel;

/**
 * What app.camera.launcher.CameraLauncher starts a camera screen with: the screen that gets the
 * result (an activity, or a fragment of one) and the capture settings.
 */
public class CameraConfiguration {

    public static final int MEDIA_QUALITY_AUTO = 10;
    public static final int MEDIA_QUALITY_LOW = 11;
    public static final int MEDIA_QUALITY_MEDIUM = 12;
    public static final int MEDIA_QUALITY_HIGH = 13;
    public static final int MEDIA_QUALITY_HIGHEST = 14;
    public static final int MEDIA_QUALITY_LOWEST = 15;

    public static final int MEDIA_ACTION_VIDEO = 100;
    public static final int MEDIA_ACTION_PHOTO = 101;

    public static final int CAMERA_FACE_FRONT = 6;
    public static final int CAMERA_FACE_REAR = 7;

    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int FLASH_MODE_AUTO = 3;

    /** The screen closes with the first shot; with CONTINUE it keeps shooting until the user goes back. */
    public static final int MEDIA_RESULT_BEHAVIOUR_CLOSE = 1;
    public static final int MEDIA_RESULT_BEHAVIOUR_CONTINUE = 2;

    private final Activity activity;
    private final Fragment fragment;
    private final int requestCode;

    public int cameraFace = CAMERA_FACE_REAR;
    public int mediaAction = MEDIA_ACTION_PHOTO;
    public int mediaQuality = MEDIA_QUALITY_HIGH;
    public int mediaResultBehaviour = MEDIA_RESULT_BEHAVIOUR_CLOSE;
    public int flashMode = FLASH_MODE_AUTO;
    public int videoDuration;
    public long videoFileSize;
    public int minimumVideoDuration;
    /** Folder the shots are written to (null: the app's own pictures folder). */
    public String videoFilePath;
    public ImageCaptureModel imageCaptureModel;

    public CameraConfiguration(Activity activity, int requestCode) {
        this.activity = activity;
        this.fragment = null;
        this.requestCode = requestCode;
    }

    /** The result goes to the fragment; its activity is the screen's context. */
    public CameraConfiguration(Fragment fragment, int requestCode) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public Activity getActivity() { return activity; }

    public Fragment getFragment() { return fragment; }

    public int getRequestCode() { return requestCode; }

    public int getCameraFace() { return cameraFace; }

    public String getVideoFilePath() { return videoFilePath; }

    public int getMediaResultBehaviour() { return mediaResultBehaviour; }

    public int getMediaAction() { return mediaAction; }

    public int getMediaQuality() { return mediaQuality; }

    public int getVideoDuration() { return videoDuration; }

    public long getVideoFileSize() { return videoFileSize; }

    public int getMinimumVideoDuration() { return minimumVideoDuration; }

    public int getFlashMode() { return flashMode; }

    public ImageCaptureModel getImageCaptureModel() { return imageCaptureModel; }
}
