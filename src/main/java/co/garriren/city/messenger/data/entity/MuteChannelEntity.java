/*
 * Reads a reply whose data object holds only a channel id. getData returns null if data is absent,
 * so check it before calling getChannelId.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MuteChannelEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean implements Serializable {
        private String channelId;

        public String getChannelId() {
            return channelId;
        }
    }
}
