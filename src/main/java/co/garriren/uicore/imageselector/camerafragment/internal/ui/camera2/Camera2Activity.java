/*
 * Builds the same quality choices for an activity that uses Camera2Controller, with camera ids
 * typed as String, so ids are cast to String and profiles come from getCamcorderProfileForCamera2.
 * The photo list always has four entries and the video list three or four, depending on whether a
 * minimum video duration is set.
 */
package co.garriren.uicore.imageselector.camerafragment.internal.ui.camera2;

import android.annotation.TargetApi;
import android.media.CamcorderProfile;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import base.BaseCameraActivity;
import callback.CameraCallback;
import camera2.CameraContract;
import controller.Camera2Controller;
import app.picker2.PickerView;
import util.CameraProfileHelper;
import app.video.ResolutionItem;
import app.video.VideoQualityItem;

/**
 * TargetApi tells lint that this class is meant for API 21 and later, so newer camera calls here
 * are not flagged.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Activity extends BaseCameraActivity<String> {

    @Override
    public CharSequence[] getPhotoQualityOptions() {

        List<ResolutionItem> CAMERA_RESOLUTIONS = new ArrayList<>();

        // Photo codes are listed as 14, 13, 12 then 15, and that order is the order of the
        // returned options.
        CAMERA_RESOLUTIONS.add(new ResolutionItem(14, getCameraController().getCameraManager().getPhotoSizeForQuality(14)));
        CAMERA_RESOLUTIONS.add(new ResolutionItem(13, getCameraController().getCameraManager().getPhotoSizeForQuality(13)));
        CAMERA_RESOLUTIONS.add(new ResolutionItem(12, getCameraController().getCameraManager().getPhotoSizeForQuality(12)));
        CAMERA_RESOLUTIONS.add(new ResolutionItem(15, getCameraController().getCameraManager().getPhotoSizeForQuality(15)));

        CharSequence[] cs = new CharSequence[CAMERA_RESOLUTIONS.size()];
        CAMERA_RESOLUTIONS.toArray(cs);
        return cs;
    }

    @Override
    public CharSequence[] getVideoQualityOptions() {
        List<VideoQualityItem> CAMERA_MODES = new ArrayList<>();
        // A minimum duration above zero adds a code 10 entry first, built with the duration as its
        // third argument rather than an estimated size.
        if (getMinimumVideoDuration() > 0) {
            CamcorderProfile profile = CameraProfileHelper.getCamcorderProfileForCamera2(10, (String) getCameraController().getCurrentCameraId());
            CAMERA_MODES.add(new VideoQualityItem(10, profile, getMinimumVideoDuration()));
        }

        // The same profile lookup and size estimate repeat for codes 13, 12 and 11, reusing
        // profile and s.
        CamcorderProfile profile = CameraProfileHelper.getCamcorderProfileForCamera2(13, (String) getCameraController().getCurrentCameraId());
        double s = CameraProfileHelper.calculateApproximateVideoSize(profile, getVideoFileSize());
        CAMERA_MODES.add(new VideoQualityItem(13, profile, s));

        profile = CameraProfileHelper.getCamcorderProfileForCamera2(12, (String) getCameraController().getCurrentCameraId());
        s = CameraProfileHelper.calculateApproximateVideoSize(profile, getVideoFileSize());
        CAMERA_MODES.add(new VideoQualityItem(12, profile, s));

        profile = CameraProfileHelper.getCamcorderProfileForCamera2(11, (String) getCameraController().getCurrentCameraId());
        s = CameraProfileHelper.calculateApproximateVideoSize(profile, getVideoFileSize());
        CAMERA_MODES.add(new VideoQualityItem(11, profile, s));

        // Copying into an exactly sized CharSequence array needs each item to be a CharSequence,
        // otherwise toArray throws ArrayStoreException.
        CharSequence[] cs = new CharSequence[CAMERA_MODES.size()];
        CAMERA_MODES.toArray(cs);
        return cs;

    }

    @Override
    public CameraContract<String> createCameraController(PickerView cameraView, CameraCallback pictureIntent) {
        return new Camera2Controller((PickerView) cameraView, pictureIntent);
    }
}
