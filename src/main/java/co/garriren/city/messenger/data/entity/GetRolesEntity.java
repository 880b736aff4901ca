/*
 * Role list reply: data.items holds entries with an id and a name, read by Gson through the
 * private field names. It has the same shape as ChannelTypeEntity but separate types, so a list of
 * one cannot be passed where the other is expected.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class GetRolesEntity {
    private boolean hasError;
    private Data data;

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
            private String name;
            private String id;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
