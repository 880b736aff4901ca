/*
 * Carries the gallery picker's options inside an Intent as a Parcelable, with its own fields added
 * after BaseConfig's. writeToParcel writes the base state first, then mode, limit, folderName,
 * folderMode and cameraEnabled. The Parcel constructor reads them back in that same order, so a
 * field added on one side must be added on the other at the same place. Each boolean travels as
 * one byte.
 */
package co.garriren.uicore.imageselector.features;

import android.os.Parcel;

import co.garriren.uicore.imageselector.features.common.BaseConfig;

/**
 * The gallery picker's settings: selection mode (1 single, 2 multiple, as PickerConfigUtils and
 * ImagePickerController read it), selection limit, folder name and folder mode, camera cell shown.
 */
public class ImagePickerConfig extends BaseConfig {

    public int mode;
    public int limit;
    public String folderName;
    public boolean folderMode;
    public boolean cameraEnabled;

    public ImagePickerConfig() {
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any mode other than 1 counts as not single, including the 0 left by the no-argument
     * constructor.
     */
    public boolean isSingleMode() {
        return mode == 1;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Returns the same value as getLimit.
     */
    public int getSelectionLimit() {
        return limit;
    }

    public String getFolderName() {
        return folderName;
    }

    public boolean isFolderMode() {
        return folderMode;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    /**
     * Returns the source kept by BaseConfig.
     */
    public MediaSource getMediaSource() {
        return getSource();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mode);
        dest.writeInt(limit);
        dest.writeString(folderName);
        dest.writeByte((byte) (folderMode ? 1 : 0));
        dest.writeByte((byte) (cameraEnabled ? 1 : 0));
    }

    public ImagePickerConfig(Parcel in) {
        super(in);
        mode = in.readInt();
        limit = in.readInt();
        folderName = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        folderMode = in.readByte() != 0;
        cameraEnabled = in.readByte() != 0;
    }

    public static final Creator<ImagePickerConfig> CREATOR = new Creator<ImagePickerConfig>() {
        @Override
        public ImagePickerConfig createFromParcel(Parcel source) {
            return new ImagePickerConfig(source);
        }

        @Override
        public ImagePickerConfig[] newArray(int size) {
            return new ImagePickerConfig[size];
        }
    };
}
