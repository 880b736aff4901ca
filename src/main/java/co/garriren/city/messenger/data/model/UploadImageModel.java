/*
 * Groups an OkHttp multipart file part with the image's integer width and height. The constructor
 * takes the part first, then width, then height.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import okhttp3.MultipartBody;

@Keep
public class UploadImageModel {
    @SerializedName("height")
    public int height;
    @SerializedName("width")
    public int width;
    @SerializedName("file")
    public MultipartBody.Part file;


    public UploadImageModel(MultipartBody.Part file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }
}
