/*
 * Result of deleting a message: the hasError flag and a data object carrying channelId and an
 * errorCode string, each null when its key is missing from the JSON.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class DeleteMessageEntity {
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
        private String errorCode;
        private String channelId;

        public String getChannelId() {
            return channelId;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
