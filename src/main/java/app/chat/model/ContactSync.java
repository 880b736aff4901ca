/*
 * Turns a contact-sync response entity into ContactSync, which wraps ContactSyncData and its list
 * of contact items with id, name, phone and label. Conversion flows from the outer from through
 * ContactSyncData.from to ContactSyncItem.fromList and from for each item, returning null at any
 * level whose input is null. label is never filled from the entity; it is only set later through
 * setLabel.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.SyncContactEntity;

import java.util.ArrayList;
import java.util.List;

public class ContactSync {

    public ContactSyncData data;

    public static ContactSync from(SyncContactEntity entity) {
        if (entity == null)
            return null;

        ContactSync result = new ContactSync();
        result.data = ContactSyncData.from(entity.getData());
        return result;
    }

    public ContactSyncData getData() {
        return data;
    }

    public static class ContactSyncData {

        public List<ContactSyncItem> items;

        public static ContactSyncData from(SyncContactEntity.DataBean dataBean) {
            if (dataBean == null)
                return null;

            ContactSyncData data = new ContactSyncData();
            data.items = ContactSyncItem.fromList(dataBean.getItems());
            return data;
        }

        public List<ContactSyncItem> getItems() {
            return items;
        }

        public static class ContactSyncItem {

            public String id;
            public String label;
            public String name;
            public String phone;

            /**
             * Null input gives null, empty gives an empty list, and order is kept; null elements
             * turn into null entries because from returns null for them.
             */
            public static List<ContactSyncItem> fromList(List<SyncContactEntity.DataBean.ItemsBean> entry) {
                if (entry == null)
                    return null;

                List<ContactSyncItem> list = new ArrayList<>();
                for (SyncContactEntity.DataBean.ItemsBean itemsBean : entry)
                    list.add(from(itemsBean));

                return list;
            }

            /**
             * label is left null here; callers assign it through setLabel afterwards.
             */
            public static ContactSyncItem from(SyncContactEntity.DataBean.ItemsBean itemsBean) {

                if (itemsBean == null)
                    return null;

                ContactSyncItem result = new ContactSyncItem();
                result.id = itemsBean.getId();
                result.name = itemsBean.getName();
                result.phone = itemsBean.getPhone();
                return result;
            }


            public String getLabel() {
                return label;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            /**
             * The only mutator in these classes; every other field is filled once by from.
             */
            public void setLabel(String label) {
                this.label = label;
            }
        }
    }
}
