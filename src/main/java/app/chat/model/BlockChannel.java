/*
 * Converts a block-channel response entity into a plain model that holds a channel id and that
 * channel's messages. The outer from hands the entity's data bean to BlockChannelData.from. Each
 * level returns null for null input, so a non-null BlockChannel can still carry null data.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.BlockChannelEntity;

import java.util.List;

public class BlockChannel {

    public BlockChannelData data;

    public static BlockChannel from(BlockChannelEntity entity) {
        if (entity == null)
            return null;

        BlockChannel result = new BlockChannel();
        result.data = BlockChannelData.from(entity.getData());
        return result;


    }

    public BlockChannelData getData() {
        return data;
    }

    public static class BlockChannelData {

        public String channelId;
        public List<MessageObject> messages;

        public static BlockChannelData from(BlockChannelEntity.DataBean dataBean) {

            if (dataBean == null)
                return null;

            BlockChannelData result = new BlockChannelData();
            result.channelId = dataBean.getChannelId();
            // Each message entry is converted by MessageObject.fromList, not here.
            result.messages = MessageObject.fromList(dataBean.getMessages());
            return result;
        }

        public String getChannelId() {
            return channelId;
        }

        public List<MessageObject> getMessages() {
            return messages;
        }
    }
}
