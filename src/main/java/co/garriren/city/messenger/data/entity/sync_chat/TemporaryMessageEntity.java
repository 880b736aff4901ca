/*
 * One temporary message entry: a string key and an int order, which stays 0 when absent.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class TemporaryMessageEntity implements Serializable {
    private String key;
    private int order;

    public String getKey() {
        return key;
    }

    public int getOrder() {
        return order;
    }
}
