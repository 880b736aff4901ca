/*
 * Reply holding a single user id at data.id; getData() is null if the JSON has no data object, so
 * check it before getId().
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GetUserIdEntity {
    private boolean hasError;
    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
