/*
 * Holds a list of channel types, each an id and a name, read by Gson from data.items. getData() is
 * null when the reply has no data object, so it must be checked before calling getItems().
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ChannelTypeEntity {
    private Data data;
    private boolean hasError;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements Serializable {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        @Keep
        public static class Items implements Serializable {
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
}
