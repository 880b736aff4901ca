/*
 * Parses a polling reply into a list of events, each with an event name, a numeric timestamp and
 * details that may carry a message id, a subscriber count and users with an online flag and an
 * interim state string. Gson fills private fields by their Java names, so the JSON key for the
 * event list is items even though the getter is getEvents. @Keep stops a shrinker from renaming
 * these fields, which would break that name match and leave every value unset.
 */
package co.garriren.city.messenger.data.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ChannelPollingEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements Serializable {
        /**
         * JSON key is items; getEvents returns this list as parsed, null when the key is absent.
         */
        private List<Events> items;

        public List<Events> getEvents() {
            return items;
        }

        @Keep
        public static class Events implements Serializable {
            private String event;
            private long timestamp;
            private Details details;

            public Details getDetails() {
                return details;
            }

            public String getEvent() {
                return event;
            }

            public long getTimestamp() {
                return timestamp;
            }

            @Keep
            public static class Details implements Serializable {
                private String messageId;
                /**
                 * Primitive, so a missing key reads as 0 and cannot be told apart from a real
                 * count of zero.
                 */
                private int subscribers;
                private List<Users> users;

                public String getMessageId() {
                    return messageId;
                }

                public int getSubscribers() {
                    return subscribers;
                }

                public List<Users> getUsers() {
                    return users;
                }

                @Keep
                public static class Users implements Serializable {
                    private String userId;
                    /**
                     * Filled from the JSON key isOnline; the getter isIsOnline keeps the field
                     * name verbatim after the is prefix.
                     */
                    private boolean isOnline;
                    private InterimData interimData;

                    public InterimData getInterimData() {
                        return interimData;
                    }

                    public String getUserId() {
                        return userId;
                    }

                    public boolean isIsOnline() {
                        return isOnline;
                    }

                    @Keep
                    public static class InterimData implements Serializable {
                        private String state;

                        public String getState() {
                            return state;
                        }
                    }
                }
            }
        }
    }
}
