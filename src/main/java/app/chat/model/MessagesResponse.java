/*
 * Converts a get-messages response entity into MessagesResponse, which wraps MessagesData and its
 * list of messages. The message entries themselves are converted by MessageObject.fromList. Each
 * from returns null for null input, so data can be null inside a non-null response.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.GetMessagesEntity;

import java.util.List;

public class MessagesResponse {

    public static MessagesResponse from(GetMessagesEntity entity) {

        if (entity == null)
            return null;

        MessagesResponse result = new MessagesResponse();
        result.data = MessagesData.from(entity.getData());
        return result;
    }

    public MessagesData data;

    public MessagesData getData() {
        return data;
    }

    @Override
    public String toString() {
        // The printed labels are GetMessagesObject and DataBeanMain, not these class names.
        return "GetMessagesObject{" +
                "data=" + data +
                '}';
    }

    public static class MessagesData {
        public List<MessageObject> items;

        public static MessagesData from(GetMessagesEntity.DataBeanMain data) {
            if (data == null)
                return null;

            MessagesData result = new MessagesData();
            result.items = MessageObject.fromList(data.getItems());
            return result;
        }

        public List<MessageObject> getItems() {
            return items;
        }

        @Override
        public String toString() {
            // items prints through the list's own toString, which shows each MessageObject in
            // turn.
            return "DataBeanMain{" +
                    "items=" + items +
                    '}';
        }
    }
}
