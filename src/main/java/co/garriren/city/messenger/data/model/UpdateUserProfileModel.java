/*
 * Carries the editable profile fields as a JSON body. The constructor takes them in the order
 * name, userName, avatar, bio, which differs from the order the fields are declared in, so callers
 * must follow the parameter list.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UpdateUserProfileModel {
    @SerializedName("userName")
    public String userName;

    @SerializedName("name")
    public String name;

    @SerializedName("bio")
    public String bio;

    @SerializedName("avatar")
    public String avatar;

    public UpdateUserProfileModel(String name, String userName, String avatar, String bio) {
        this.name = name;
        this.userName = userName;
        this.avatar = avatar;
        this.bio = bio;
    }
}
