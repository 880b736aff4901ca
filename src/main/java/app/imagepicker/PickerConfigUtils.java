/*
 * Checks and reads picker configuration. validateConfig rejects a null config, and any non-single
 * mode combined with the GALLERY_ONLY or ALL source. isSourceAllowed decides from the configured
 * source whether the camera or the gallery may be used.
 */
package app.imagepicker;

import android.content.Context;

import co.garriren.uicore.imageselector.features.ImagePickerConfig;
import co.garriren.uicore.imageselector.features.MediaSource;
import co.garriren.uicore.imageselector.features.common.BaseConfig;

public class PickerConfigUtils {

    /**
     * Validates the config and returns it.
     */
    public static ImagePickerConfig validateConfig(ImagePickerConfig config) {
        if (config == null) {
            throw new IllegalStateException("ImagePickerConfig cannot be null");
        }

        // Mode 1 is single selection
        if (config.getMode() != 1
            && (config.getSource() == MediaSource.GALLERY_ONLY || config.getSource() == MediaSource.ALL)) {
            throw new IllegalStateException("ReturnMode.GALLERY_ONLY and ReturnMode.ALL is only applicable in Single Mode!");
        }

        return config;
    }

    public static String getStorageFolder(Context context, ImagePickerConfig config) {
        // The context is not read; the folder name comes straight from the config.
        return config.getFolderName();
    }

    /**
     * ALL allows both; CAMERA_ONLY allows only the camera and GALLERY_ONLY only the gallery; any
     * other source allows neither.
     */
    public static boolean isSourceAllowed(BaseConfig mConfig, boolean isCamera) {
        MediaSource source = mConfig.getSource();
        if (isCamera) {
            return source == MediaSource.ALL || source == MediaSource.CAMERA_ONLY;
        } else {
            return source == MediaSource.ALL || source == MediaSource.GALLERY_ONLY;
        }
    }
}
