/*
 * Gson request body with avatar, name and description, all public and null until the caller
 * assigns them.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CreateChannelModel {
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
}
