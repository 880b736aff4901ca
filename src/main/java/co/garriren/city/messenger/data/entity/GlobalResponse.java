/*
 * Generic status reply with a numeric code, a msg text and an error flag read from the lower-case
 * key haserror, not hasError.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GlobalResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("haserror")
    public boolean haserror;
}
