/*
 * Wraps a list of id and name pairs under data.items as beans read through getters. A missing
 * level makes getData or getItems return null rather than an empty value.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class MessageStateEntity {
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

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    private boolean hasError;
}
