/*
 * Maps a create-channel response entity into a model that carries the error flag plus the new
 * channel's id, an error code and a list of messages. The outer from copies hasError and passes
 * the data part to ChannelCreationData.from. Both return null for null input, so a caller has to
 * check hasError and a null data separately.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.CreateChannelEntity;

import java.util.List;

public class ChannelCreation {

    public ChannelCreationData data;
    public boolean hasError;


    public static ChannelCreation from(CreateChannelEntity entity) {

        if (entity == null)
            return null;

        ChannelCreation model = new ChannelCreation();
        model.data = ChannelCreationData.from(entity.getData());
        // hasError comes from the top-level entity and is set whether or not data is present.
        model.hasError = entity.isHasError();
        return model;
    }

    public ChannelCreationData getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }

    public static class ChannelCreationData {
        public String channelId;
        public String errorCode;

        public List<String> messages;


        /**
         * Returns null for a null bean; otherwise only errorCode, messages and channelId end up in
         * the result.
         */
        public static ChannelCreationData from(CreateChannelEntity.Data data) {
            if (data == null)
                return null;

            ChannelCreationData result = new ChannelCreationData();
            result.errorCode = data.getErrorCode();
            result.messages = data.getMessages();
            result.channelId = data.getChannelId();
            data.getName();
            data.getDescription();
            data.getLimit();
            data.getOwner();
            data.getLink();
            return result;

        }

        public String getChannelId() {
            return channelId;
        }

        public String getErrorCode() {
            return errorCode;
        }
    }
}
