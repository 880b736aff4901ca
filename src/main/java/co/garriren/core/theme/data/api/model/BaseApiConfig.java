/*
 * Carries one API endpoint setting, a URL, a certificate file name and a list of pin strings,
 * which Gson can fill from JSON by the SerializedName keys and which can be passed between Android
 * components as a Parcelable.
 */
package co.garriren.core.theme.data.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseApiConfig implements Parcelable {

    @SerializedName("urlName")
    public String urlName;

    @SerializedName("url")
    public String url;

    @SerializedName("certfile")
    public String certFile;

    @SerializedName("pins")
    public List<String> pins;

    public BaseApiConfig(String url, String certFile, List<String> pins) {
        this.url = url;
        this.certFile = certFile;
        this.pins = pins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url, certFile, then pins; a Parcel holds values by position, not by name, so the
        // Parcel constructor must read them in this same order.
        dest.writeString(this.url);
        dest.writeString(this.certFile);
        dest.writeStringList(this.pins);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any change to one method must be
     * mirrored in the other.
     */
    public BaseApiConfig(Parcel in) {
        this.url = in.readString();
        this.certFile = in.readString();
        this.pins = in.createStringArrayList();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<BaseApiConfig> CREATOR = new Parcelable.Creator<BaseApiConfig>() {
        @Override
        public BaseApiConfig createFromParcel(Parcel source) {
            return new BaseApiConfig(source);
        }

        @Override
        public BaseApiConfig[] newArray(int size) {
            return new BaseApiConfig[size];
        }
    };
}
