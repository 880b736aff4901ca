/*
 * Container of TemporaryMessageEntity entries plus a type string; a channel item holds at most one
 * such container.
 */
package co.garriren.city.messenger.data.entity.sync_chat;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class TemporaryMessagesEntity implements Serializable {
    private List<TemporaryMessageEntity> items;
    private String type;

    public List<TemporaryMessageEntity> getItems() {
        return items;
    }

    public String getType() {
        return type;
    }
}
