/*
 * Same mapping as RandomAvatar2Entity: the "fileName" key fills hashCode, read back by
 * getHashCode, which returns null if the key is absent.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RandomAvatarEntity {
    @SerializedName("fileName")
    private String hashCode;

    public String getHashCode() {
        return hashCode;
    }
}
