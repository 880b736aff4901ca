/*
 * Converts a MessageStateEntity response into a plain model that holds a list of items with an id
 * and a name. fromEntity wraps the data. MessageStateData.fromBean converts the data bean.
 * MessageStateItem.fromList and fromBean copy each item. Every level returns null for null input,
 * so a missing part of the response becomes a null field instead of an exception.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.MessageStateEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageState {


    public MessageStateData data;

    /**
     * Returns null only for a null entity. A non-null entity whose data is null still gives an
     * instance, with its data field left null.
     */
    public static MessageState fromEntity(MessageStateEntity registerEntity) {
        if (registerEntity == null) return null;
        MessageState messageState = new MessageState();
        messageState.data = MessageStateData.fromBean(registerEntity.getData());
        return messageState;
    }

    public MessageStateData getData() {
        return data;
    }

    public static class MessageStateData{
        public List<MessageStateItem> items;

        public static MessageStateData fromBean(MessageStateEntity.DataBean dataBean) {
            if (dataBean == null) return null;
            MessageStateData messageStateData = new MessageStateData();
            messageStateData.items = MessageStateItem.fromList(dataBean.getItems());
            return messageStateData;
        }

        public List<MessageStateItem> getItems() {
            return items;
        }

        public static class MessageStateItem{
            public String id;
            public String name;

            /**
             * Keeps the source order and length: items[i] comes from list[i]. A null element
             * becomes a null entry because fromBean returns null for it. An empty list gives an
             * empty list and a null list gives null.
             */
            public static List<MessageStateItem> fromList(List<MessageStateEntity.DataBean.ItemsBean> list) {
                if (list == null) return null;
                List<MessageStateItem> messageStateItemList = new ArrayList<>();
                for (MessageStateEntity.DataBean.ItemsBean itemsBean : list) {
                    MessageStateItem messageStateItem = MessageStateItem.fromBean(itemsBean);
                    messageStateItemList.add(messageStateItem);
                }
                return messageStateItemList;
            }

            /**
             * Copies only the id and name strings from the bean.
             */
            public static MessageStateItem fromBean(MessageStateEntity.DataBean.ItemsBean itemsBean) {
                if (itemsBean == null) return null;
                MessageStateItem messageStateItem = new MessageStateItem();
                messageStateItem.id = itemsBean.getId();
                messageStateItem.name = itemsBean.getName();
                return messageStateItem;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
