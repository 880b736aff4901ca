package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import wz.w_2;

/**
 * Image upload body. width and height are ints here, unlike the float sizes in ImageMessageData.
 */
@Keep
public class UploadImageModel {
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
    @SerializedName("file")
    public w_2.b_2 file;


    public UploadImageModel(w_2.b_2 file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }
}
