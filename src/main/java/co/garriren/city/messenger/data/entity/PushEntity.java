/*
 * Holds a push payload as an event string plus a Details object with a channel id and a list of
 * ids. The outer class and Details are both Serializable, so the whole payload can pass through
 * Java serialization. Missing keys leave details, ids or channelId null.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PushEntity implements Serializable {
    private String event;
    private Details details;

    public Details getDetails() {
        return details;
    }

    public String getEvent() {
        return event;
    }

    @Keep
    public static class Details implements Serializable {
        private ArrayList<String> ids;
        private String channelId;

        public String getChannelId() {
            return channelId;
        }

        public ArrayList<String> getIds() {
            return ids;
        }
    }
}
