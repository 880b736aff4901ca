/*
 * Builds and sends an intent that opens a camera screen for a result, using the settings held in a
 * CameraConfiguration. start picks the Camera2 screen or the legacy screen, copies the settings
 * into extras, and launches from the fragment if one is set, otherwise from the activity. The
 * result then returns there under the configuration's request code.
 */
package app.camera.launcher;

import android.content.Intent;

import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera.Camera1Activity;
import co.garriren.uicore.imageselector.camerafragment.internal.ui.camera2.Camera2Activity;

import cameraconfig.CameraConfiguration;

import camerautil.CameraHelper;

public class CameraLauncher {

    public CameraConfiguration config;

    public CameraLauncher(CameraConfiguration config) {
        this.config = config;
    }

    public void start() {
        // Nothing happens when there is no configuration, or when it names neither a host activity
        // nor a fragment.
        if (config != null && (config.getActivity() != null || config.getFragment() != null)) {

            Intent intent;

            // Camera2 screen where supported, otherwise the legacy camera screen
            if (CameraHelper.supportsCamera2(config.getActivity())) {
                // A set fragment wins over the activity, both for the intent's context here and
                // for the launch below.
                if (config.getFragment() != null) {
                    intent = new Intent(config.getFragment().getContext(), Camera2Activity.class);
                } else {
                    intent = new Intent(config.getActivity(), Camera2Activity.class);
                }

            } else {
                if (config.getFragment() != null) {
                    intent = new Intent(config.getFragment().getContext(), Camera1Activity.class);
                } else {
                    intent = new Intent(config.getActivity(), Camera1Activity.class);
                }

            }

            intent.putExtra("io.memfis19.annca.request_code", config.getRequestCode());
            intent.putExtra("io.memfis19.annca.camera_face", config.getCameraFace());
            intent.putExtra("io.memfis19.annca.camera_video_file_path", config.getVideoFilePath());
            intent.putExtra("io.memfis19.annca.media_result_behaviour", config.getMediaResultBehaviour());

            // These five numeric settings are sent only when positive, so a zero or negative value
            // leaves the extra absent instead of passing it on.
            if (config.getMediaAction() > 0) {
                intent.putExtra("io.memfis19.annca.media_action", config.getMediaAction());
            }

            if (config.getMediaQuality() > 0) {
                intent.putExtra("io.memfis19.annca.camera_media_quality", config.getMediaQuality());
            }

            if (config.getVideoDuration() > 0) {
                intent.putExtra("io.memfis19.annca.video_duration", config.getVideoDuration());
            }

            if (config.getVideoFileSize() > 0) {
                intent.putExtra("io.memfis19.annca.camera_video_file_size", config.getVideoFileSize());
            }

            if (config.getMinimumVideoDuration() > 0) {
                intent.putExtra("io.memfis19.annca.minimum.video_duration", config.getMinimumVideoDuration());
            }

            intent.putExtra("io.memfis19.annca.camera_flash_mode", config.getFlashMode());
            intent.putExtra("image_capture_model", config.getImageCaptureModel());
            // Launching from the fragment routes the result to the fragment's own result callback.
            // The same request code is also sent as an extra above.
            if (config.getFragment() != null) {
                config.getFragment().startActivityForResult(intent, config.getRequestCode());
            } else {
                config.getActivity().startActivityForResult(intent, config.getRequestCode());
            }
        }
    }
}
