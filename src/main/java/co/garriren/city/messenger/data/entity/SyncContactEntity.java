package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of user/sync/contacts: the sent contacts, each with the user id when the phone number
 * belongs to a registered user (no id otherwise).
 */
@Keep
public class SyncContactEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean implements Serializable {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        @Keep
        public static class ItemsBean implements Serializable {
            private String id;
            private String name;
            private String phone;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }
        }
    }

    private boolean hasError;
}
