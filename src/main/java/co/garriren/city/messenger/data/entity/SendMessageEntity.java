/*
 * Wraps the sent message as a MessageItemEntity.ItemsBean under data, with a hasError flag that
 * reads false when the key is missing.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

@Keep
public class SendMessageEntity {

    private MessageItemEntity.ItemsBean data;
    private boolean hasError;

    public MessageItemEntity.ItemsBean getData() {
        return data;
    }

    public boolean isHasError() {
        return hasError;
    }
}
