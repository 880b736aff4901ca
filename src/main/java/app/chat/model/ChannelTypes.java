/*
 * Converts a channel-type listing entity into nested models: ChannelTypes wraps ChannelTypeData,
 * which holds a list of id/name items. Conversion runs from the outer from through
 * ChannelTypeData.from to ChannelTypeItem.fromList and then from for each item. Every step returns
 * null for null input instead of an empty value.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.ChannelTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class ChannelTypes {

    public ChannelTypeData data;


    public static ChannelTypes from(ChannelTypeEntity entity) {
        if (entity == null)
            return null;

        ChannelTypes channelTypes = new ChannelTypes();
        channelTypes.data = ChannelTypeData.from(entity.getData());
        return channelTypes;
    }

    public ChannelTypeData getData() {
        return data;
    }

    public static class ChannelTypeData {
        public List<ChannelTypeItem> items;

        public static ChannelTypeData from(ChannelTypeEntity.Data dataBean) {
            if (dataBean == null)
                return null;

            ChannelTypeData data = new ChannelTypeData();
            data.items = ChannelTypeItem.fromList(dataBean.getItems());
            return data;
        }

        public List<ChannelTypeItem> getItems() {
            return items;
        }



        public static class ChannelTypeItem {

            public String id;
            public String name;


            /**
             * A null source list yields null and an empty one yields an empty list; order is kept,
             * and a null element becomes a null entry, so [a, null] maps to [item(a), null].
             */
            public static List<ChannelTypeItem> fromList(List<ChannelTypeEntity.Data.Items> channelTypeEntityData) {

                if (channelTypeEntityData == null)
                    return null;

                List<ChannelTypeItem> list = new ArrayList<>();
                for (ChannelTypeEntity.Data.Items channelTypeData : channelTypeEntityData) {
                    list.add(from(channelTypeData));
                }
                return list;
            }

            /**
             * Copies only id and name; a null bean gives null, which fromList adds to its list as
             * is.
             */
            public static ChannelTypeItem from(ChannelTypeEntity.Data.Items itemsBean) {

                if (itemsBean == null)
                    return null;

                ChannelTypeItem result = new ChannelTypeItem();
                result.id = itemsBean.getId();
                result.name = itemsBean.getName();

                return result;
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
