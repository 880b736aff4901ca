/*
 * Holds picker settings, a save location and a media source, and carries them between Android
 * components as a Parcelable. The temp and persistent setters differ only in the flag they pass to
 * ImagePickerSavePath. writeToParcel and the Parcel constructor must keep the same field order.
 */
package co.garriren.uicore.imageselector.features.common;

import android.os.Parcel;
import android.os.Parcelable;

import co.garriren.uicore.imageselector.features.ImagePickerSavePath;
import co.garriren.uicore.imageselector.features.MediaSource;

public class BaseConfig implements Parcelable {

    public ImagePickerSavePath savePath;
    public MediaSource source;

    public BaseConfig() {
    }

    public MediaSource getSource() {
        return source;
    }

    public void setTempSavePath(String path) {
        this.savePath = new ImagePickerSavePath(path, false);
    }

    public void setPersistentSavePath(String path) {
        this.savePath = new ImagePickerSavePath(path, true);
    }

    public void setSource(MediaSource source) {
        this.source = source;
    }

    public void setSavePath(ImagePickerSavePath savePath) {
        this.savePath = savePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.savePath, flags);
        // A null source is written as -1 because ordinals start at 0. The Parcel constructor maps
        // -1 back to null.
        dest.writeInt(this.source == null ? -1 : this.source.ordinal());
    }

    public BaseConfig(Parcel in) {
        this.savePath = in.readParcelable(ImagePickerSavePath.class.getClassLoader());
        int tmpSource = in.readInt();
        // The ordinal indexes MediaSource.values(), so both ends must share the same constant
        // order; for example, 2 restores CAMERA_ONLY.
        this.source = tmpSource == -1 ? null : MediaSource.values()[tmpSource];
    }

    public static final Parcelable.Creator<BaseConfig> CREATOR = new Parcelable.Creator<BaseConfig>() {
        @Override
        public BaseConfig createFromParcel(Parcel source) {
            return new BaseConfig(source);
        }

        @Override
        public BaseConfig[] newArray(int size) {
            return new BaseConfig[size];
        }
    };
}
