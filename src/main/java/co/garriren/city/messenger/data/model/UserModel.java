/*
 * Wraps one id in a nested user object, giving JSON of the form {"user":{"id":...}}, plus the
 * version key inherited from VersionModel.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserModel extends VersionModel {
    @SerializedName("user")
    public User user;

    public UserModel(String id) {
        this.user = new User(id);
    }

    @Keep
    public static class User {
        public User(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        @SerializedName("id")
        public String id;
    }

}
