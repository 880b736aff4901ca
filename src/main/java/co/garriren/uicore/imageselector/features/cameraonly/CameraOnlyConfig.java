package co.garriren.uicore.imageselector.features.cameraonly;

import android.os.Parcel;

import co.garriren.uicore.imageselector.features.common.BaseConfig;

/**
 * The camera-only launch's settings (camera.CameraLauncher sends it as an extra keyed by this
 * class's simple name): the save path and source of {@link BaseConfig}, nothing more.
 */
public class CameraOnlyConfig extends BaseConfig {

    public CameraOnlyConfig() {
    }

    public CameraOnlyConfig(Parcel in) {
        super(in);
    }

    public static final Creator<CameraOnlyConfig> CREATOR = new Creator<CameraOnlyConfig>() {
        @Override
        public CameraOnlyConfig createFromParcel(Parcel source) {
            return new CameraOnlyConfig(source);
        }

        @Override
        public CameraOnlyConfig[] newArray(int size) {
            return new CameraOnlyConfig[size];
        }
    };
}
