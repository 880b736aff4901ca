package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploadFileEntity {
    /**
     * Reads the same "fileName" key that the avatar entities store as hashCode.
     */
    @SerializedName("fileName")
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
