/*
 * Login reply with an error flag and an int code, primitives that default to false and 0 when
 * absent.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LoginEntity {
    @SerializedName("error")
    public boolean error;
    @SerializedName("code")
    public int code;
}
