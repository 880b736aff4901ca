/*
 * Wraps a list of Files so a set of media entries can be parcelled as one object.
 */
package co.garriren.uicore.imageselector.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import navigation.NavigationServantViewModel;

public class  ImageCaptureModel implements Parcelable {

    /**
     * Starts empty for objects built with the view-model constructor. The Parcel constructor
     * replaces it with the list it reads back.
     */
    public List<Files> files = new ArrayList<>();

    public ImageCaptureModel(NavigationServantViewModel viewModel) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores each entry through Files.writeToParcel, and createTypedArrayList
        // below rebuilds them with Files.CREATOR, so the two calls must stay paired.
        dest.writeTypedList(this.files);
    }

    public ImageCaptureModel(Parcel in) {
        this.files = in.createTypedArrayList(Files.CREATOR);
    }

    public static final Creator<ImageCaptureModel> CREATOR = new Creator<ImageCaptureModel>() {
        @Override
        public ImageCaptureModel createFromParcel(Parcel source) {
            return new ImageCaptureModel(source);
        }

        @Override
        public ImageCaptureModel[] newArray(int size) {
            return new ImageCaptureModel[size];
        }
    };
}
