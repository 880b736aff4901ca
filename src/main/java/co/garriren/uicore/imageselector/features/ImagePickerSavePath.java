/*
 * Holds a save location and whether it is persistent, and passes both between components as a
 * Parcelable. writeToParcel writes path, then the flag as one byte, and the Parcel constructor
 * reads them in that order. Both fields are final, so a value cannot change once it is built.
 */
package co.garriren.uicore.imageselector.features;

import android.os.Parcel;
import android.os.Parcelable;

/** Where the picker saves captured images: a path, and whether it is kept (persistent) or temporary. */
public class ImagePickerSavePath implements Parcelable {

    private final String path;
    private final boolean persistent;

    public ImagePickerSavePath(String path, boolean persistent) {
        this.path = path;
        this.persistent = persistent;
    }

    ImagePickerSavePath(Parcel in) {
        this.path = in.readString();
        this.persistent = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        // This writes 1 for true and 0 for false, and the Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte((byte) (persistent ? 1 : 0));
    }

    public static final Creator<ImagePickerSavePath> CREATOR = new Creator<ImagePickerSavePath>() {
        @Override
        public ImagePickerSavePath createFromParcel(Parcel source) {
            return new ImagePickerSavePath(source);
        }

        @Override
        public ImagePickerSavePath[] newArray(int size) {
            return new ImagePickerSavePath[size];
        }
    };
}
