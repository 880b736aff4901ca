/*
 * Supplies a camera activity that uses Camera1Controller with its photo and video quality choices,
 * with camera ids typed as Integer. Each option list is built as list items and copied into a
 * CharSequence array, so the item classes must be CharSequence types or toArray throws
 * ArrayStoreException.
 */
package co.garriren.uicore.imageselector.camerafragment.internal.ui.camera;

import android.media.CamcorderProfile;

import java.util.ArrayList;
import java.util.List;

import base.BaseCameraActivity;
import callback.CameraCallback;
import camera2.CameraContract;
import controller.Camera1Controller;
import app.picker2.PickerView;
import util.CameraProfileHelper;
import app.video.ResolutionItem;
import app.video.VideoQualityItem;

public class Camera1Activity extends BaseCameraActivity<Integer> {

    @Override
    public CharSequence[] getPhotoQualityOptions() {
        List<ResolutionItem> CAMERA_RESOLUTIONS = new ArrayList<>();

        // Four entries in the fixed order 14, 13, 12, 15, each paired with the photo size the
        // camera manager reports for that code.
        CAMERA_RESOLUTIONS.add(new ResolutionItem(14, getCameraController().getCameraManager().getPhotoSizeForQuality(14)));
        CAMERA_RESOLUTIONS.add(new ResolutionItem(13, getCameraController().getCameraManager().getPhotoSizeForQuality(13)));
        CAMERA_RESOLUTIONS.add(new ResolutionItem(12, getCameraController().getCameraManager().getPhotoSizeForQuality(12)));
        CAMERA_RESOLUTIONS.add(new ResolutionItem(15, getCameraController().getCameraManager().getPhotoSizeForQuality(15)));

        // The array is sized to the list, so toArray fills it in place and returns it.
        CharSequence[] cs = new CharSequence[CAMERA_RESOLUTIONS.size()];
        CAMERA_RESOLUTIONS.toArray(cs);
        return cs;
    }

    @Override
    public CharSequence[] getVideoQualityOptions() {
        List<VideoQualityItem> CAMERA_MODES = new ArrayList<>();

        // The code 10 entry appears only when a minimum duration is set, and carries that duration
        // in place of a size estimate, so the array holds three or four entries.
        if (getMinimumVideoDuration() > 0) {
            CamcorderProfile profile = CameraProfileHelper.getCamcorderProfile(10, (int) getCameraController().getCurrentCameraId());

            CAMERA_MODES.add(new VideoQualityItem(10, profile, getMinimumVideoDuration()));
        }

        // Each remaining code looks up a profile for the current camera id, cast to int, and pairs
        // it with a size estimated from the profile and the video file size value.
        CamcorderProfile profile = CameraProfileHelper.getCamcorderProfile(13, (int) getCameraController().getCurrentCameraId());
        double s = CameraProfileHelper.calculateApproximateVideoSize(profile, getVideoFileSize());
        CAMERA_MODES.add(new VideoQualityItem(13, profile, s));

        profile = CameraProfileHelper.getCamcorderProfile(12, (int) getCameraController().getCurrentCameraId());
        s = CameraProfileHelper.calculateApproximateVideoSize(profile, getVideoFileSize());
        CAMERA_MODES.add(new VideoQualityItem(12, profile, s));

        profile = CameraProfileHelper.getCamcorderProfile(11, (int) getCameraController().getCurrentCameraId());
        s = CameraProfileHelper.calculateApproximateVideoSize(profile, getVideoFileSize());
        CAMERA_MODES.add(new VideoQualityItem(11, profile, s));

        CharSequence[] cs = new CharSequence[CAMERA_MODES.size()];
        CAMERA_MODES.toArray(cs);
        return cs;
    }


    @Override
    public CameraContract<Integer> createCameraController(PickerView cameraView, CameraCallback pictureIntent) {
        return new Camera1Controller((PickerView) cameraView, pictureIntent);
    }
}
