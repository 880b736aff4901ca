/*
 * Converts a MessageTypeEntity response into a model holding a list of items, each with an id and
 * a name. Conversion goes entity to data bean to item list. Each step returns null for null input,
 * so nulls in the response end up as null fields, not failures.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.MessageTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MessageType {


    public MessageTypeData data;

    /**
     * Returns null only when the entity itself is null. Null data still produces a MessageType
     * whose data is null.
     */
    public static MessageType fromEntity(MessageTypeEntity registerEntity) {
        if (registerEntity == null) return null;
        MessageType messageType = new MessageType();
        messageType.data = MessageTypeData.fromBean(registerEntity.getData());
        return messageType;
    }

    public MessageTypeData getData() {
        return data;
    }

    public static class MessageTypeData{
        public List<MessageTypeItem> items;

        public static MessageTypeData fromBean(MessageTypeEntity.DataBean dataBean) {
            if (dataBean == null) return null;
            MessageTypeData messageTypeData = new MessageTypeData();
            messageTypeData.items = MessageTypeItem.fromList(dataBean.getItems());
            return messageTypeData;
        }

        public List<MessageTypeItem> getItems() {
            return items;
        }

        public static class MessageTypeItem{
            public String id;
            public String name;

            /**
             * The result matches the input one to one and in order: a null bean yields a null
             * entry, an empty list yields an empty list, and a null list yields null.
             */
            public static List<MessageTypeItem> fromList(List<MessageTypeEntity.DataBean.ItemsBean> list) {
                if (list == null) return null;
                List<MessageTypeItem> messageTypeItemList = new ArrayList<>();
                for (MessageTypeEntity.DataBean.ItemsBean itemsBean : list) {
                    MessageTypeItem messageTypeItem = MessageTypeItem.fromBean(itemsBean);
                    messageTypeItemList.add(messageTypeItem);
                }
                return messageTypeItemList;
            }

            /**
             * Only the id and name are taken from the bean.
             */
            public static MessageTypeItem fromBean(MessageTypeEntity.DataBean.ItemsBean itemsBean) {
                if (itemsBean == null) return null;
                MessageTypeItem messageTypeItem = new MessageTypeItem();
                messageTypeItem.id = itemsBean.getId();
                messageTypeItem.name = itemsBean.getName();
                return messageTypeItem;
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
