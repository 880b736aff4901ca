/*
 * Converts a roles response entity into a model holding a list of role ids and names. transform
 * passes the entity's data to RolesData.transform, which passes the item list to
 * RoleItem.transform. Each level returns null for null input, so a missing data object or item
 * list shows up as a null field.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.GetRolesEntity;

import java.util.ArrayList;
import java.util.List;

public class RolesResponse {

    public RolesData data;

    public RolesData getData() {
        return data;
    }

    public static RolesResponse transform(GetRolesEntity getRolesEntity) {
        if (getRolesEntity == null) {
            return null;
        }
        RolesResponse rolesResponse = new RolesResponse();
        rolesResponse.data = RolesData.transform(getRolesEntity.getData());
        return rolesResponse;
    }

    public static class RolesData {
        public List<RoleItem> items;

        public static RolesData transform(GetRolesEntity.Data data) {
            if (data == null) {
                return null;
            }
            RolesData rolesData = new RolesData();
            rolesData.items = RoleItem.transform(data.getItems());
            return rolesData;
        }

        public List<RoleItem> getItems() {
            return items;
        }

        public static class RoleItem {
            public String id;
            public String name;

            /**
             * Builds a new list in source order with one entry per element; a null element becomes
             * a null entry, and a null list yields null rather than an empty list.
             */
            public static List<RoleItem> transform(List<GetRolesEntity.Data.Items> items) {
                if (items == null) {
                    return null;
                }

                List<RoleItem> roleItems = new ArrayList<>();

                for (GetRolesEntity.Data.Items item : items) {
                    roleItems.add(transform(item));
                }

                return roleItems;
            }

            /**
             * Copies the id and name unchanged from the entity item.
             */
            public static RoleItem transform(GetRolesEntity.Data.Items item) {
                if (item == null) {
                    return null;
                }
                RoleItem roleItem = new RoleItem();
                roleItem.id = item.getId();
                roleItem.name = item.getName();
                return roleItem;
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
