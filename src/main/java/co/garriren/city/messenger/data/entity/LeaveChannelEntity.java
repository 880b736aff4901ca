/*
 * Result of leaving a channel: hasError and the channel id in data; getData() is null when the
 * reply lacks a data object.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LeaveChannelEntity {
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
