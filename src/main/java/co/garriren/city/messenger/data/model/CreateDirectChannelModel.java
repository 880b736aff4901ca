/*
 * Gson request body that carries only a receiverId string, written under the key "receiverId".
 */
package co.garriren.city.messenger.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CreateDirectChannelModel {

    @SerializedName("receiverId")
    public String receiverId;

    public CreateDirectChannelModel(String receiverId) {
        this.receiverId = receiverId;
    }
}
