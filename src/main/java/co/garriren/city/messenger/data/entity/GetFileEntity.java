/*
 * Single-field reply: Gson reads fileName into a private field, which stays null when the key is
 * absent.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GetFileEntity {
    @SerializedName("fileName")
    private String fileName;

    public String getFileName() {
        return fileName;
    }
}
