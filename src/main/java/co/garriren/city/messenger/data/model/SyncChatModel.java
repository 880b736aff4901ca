/*
 * Wraps the given token as user.id, so Gson writes {"user":{"id":...}}. Unlike UserModel, this
 * class does not extend VersionModel, so no version key is added.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SyncChatModel {

    public SyncChatModel(String token) {
        this.user = new User(token);
    }

    @SerializedName("user")
    public User user;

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
