/*
 * Maps a delete-channel response entity into an error flag plus the id of the affected channel.
 * The outer from copies hasError and passes the data part to ChannelDeletionData.from. Either
 * level yields null for null input.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.DeleteChannelEntity;

public class ChannelDeletion {

    public boolean hasError;
    public ChannelDeletionData data;

    public static ChannelDeletion from(DeleteChannelEntity entity) {
        if (entity == null)
            return null;

        ChannelDeletion channelDeletion = new ChannelDeletion();
        channelDeletion.hasError = entity.isHasError();
        // data is null when the entity has no data part, even though hasError was already copied.
        channelDeletion.data = ChannelDeletionData.from(entity.getData());
        return channelDeletion;
    }

    public ChannelDeletionData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class ChannelDeletionData {
        public String channelId;

        public static ChannelDeletionData from(DeleteChannelEntity.Data data) {
            if (data == null)
                return null;

            ChannelDeletionData dataBean = new ChannelDeletionData();
            dataBean.channelId = data.getChannelId();
            return dataBean;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
