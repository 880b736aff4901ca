/*
 * Holds a reply whose data names a channel and carries its messages in the
 * MessageItemEntity.ItemsBean shape; Gson fills the private fields by their Java names, and @Keep
 * stops a shrinker from renaming them.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class BlockChannelEntity {
    private boolean hasError;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean implements Serializable {
        private String channelId;
        private List<MessageItemEntity.ItemsBean> messages;

        public String getChannelId() {
            return channelId;
        }

        public List<MessageItemEntity.ItemsBean> getMessages() {
            return messages;
        }
    }
}
