/*
 * Wraps a message list at data.items, reusing MessageItemEntity.ItemsBean for each item; getData()
 * and getItems() return null when those keys are absent.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class GetMessagesEntity {
    private boolean hasError;
    private DataBeanMain data;

    public DataBeanMain getData() {
        return data;
    }

    @Keep
    public static class DataBeanMain implements Serializable {
        private List<MessageItemEntity.ItemsBean> items;

        public List<MessageItemEntity.ItemsBean> getItems() {
            return items;
        }
    }
}
