/*
 * Wraps a single MessageItemEntity.ItemsBean under data, so a reply parses into the same message
 * type as listed items.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

@Keep
public class ReplyMessageEntity {

    private MessageItemEntity.ItemsBean data;


    public MessageItemEntity.ItemsBean getData() {
        return data;
    }

}
