/*
 * Result of deleting a channel: an error flag and the channel id echoed in data; getData() is null
 * when the reply has no data object.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DeleteChannelEntity {
    private boolean hasError;
    private Data data;

    public Data getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    @Keep
    public static class Data implements Serializable {
        private String channelId;

        public String getChannelId() {
            return channelId;
        }
    }
}
