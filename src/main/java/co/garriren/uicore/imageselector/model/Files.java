/*
 * Describes one media file by timestamp, path and display name, and can be parcelled between
 * components. Equality depends only on the name, compared case-insensitively, so entries with
 * different paths but names such as "IMG.jpg" and "img.jpg" count as equal.
 */
package co.garriren.uicore.imageselector.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Files implements Parcelable {

    public long timestamp;
    public String path;
    public String name;

    public Files(long timestamp, String path, String name) {
        this.timestamp = timestamp;
        this.path = path;
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Files target = (Files) obj;
        // Timestamp and path are ignored here, and target.getName() is dereferenced, so both names
        // must be non-null.
        return target.getName().equalsIgnoreCase(getName());
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as timestamp, path, name, and the Parcel constructor reads them back
        // in that order. Changing either side alone would misassign the values.
        dest.writeLong(this.timestamp);
        dest.writeString(this.path);
        dest.writeString(this.name);
    }

    public Files(Parcel in) {
        this.timestamp = in.readLong();
        this.path = in.readString();
        this.name = in.readString();
    }

    /**
     * Parcel readers use this to rebuild each entry, including createTypedArrayList in
     * ImageCaptureModel.
     */
    public static final Parcelable.Creator<Files> CREATOR = new Parcelable.Creator<Files>() {
        @Override
        public Files createFromParcel(Parcel source) {
            return new Files(source);
        }

        @Override
        public Files[] newArray(int size) {
            return new Files[size];
        }
    };
}
