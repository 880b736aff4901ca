/*
 * Reply carrying one file id at data.fileId; hasError maps to the boxed field error, which is null
 * rather than false when the key is missing.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FileIdResponseEntity {
    @SerializedName("hasError")
    public Boolean error;
    @SerializedName("data")
    public FileIdData data;

    public static class FileIdData {
        @SerializedName("fileId")
        public String fileId;
    }
}
