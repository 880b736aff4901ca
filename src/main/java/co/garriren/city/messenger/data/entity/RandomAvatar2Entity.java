/*
 * Reads the JSON key "fileName" into a field named hashCode and returns it through getHashCode,
 * which gives null when the key is missing.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RandomAvatar2Entity {
    @SerializedName("fileName")
    private String hashCode;

    public String getHashCode() {
        return hashCode;
    }
}
