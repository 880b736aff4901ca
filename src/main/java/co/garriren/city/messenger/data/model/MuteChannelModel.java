/*
 * Gson request body shaped as {channelId, user: {id}}, the same shape as BlockChannelModel but a
 * separate type.
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MuteChannelModel {
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("user")
    public User user;

    /**
     * The nested User is built with its id; the outer fields are public and are set directly.
     */
    @Keep
    public static class User {
        @SerializedName("id")
        public String id;

        public User(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
