/*
 * Keeps a status code and error flag from a reply. Both are primitives, so missing keys read as 0
 * and false.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class RegisterEntity {
    @SerializedName("code")
    public int code;

    @SerializedName("error")
    public boolean error;
}
