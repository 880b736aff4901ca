/*
 * Holds events from a channel polling response: each Event has an event name, a timestamp and
 * details that give a message id and a subscriber count. fromEntity reads the entity's event list
 * in order and builds one Event per entry. The details object is always created, even when the
 * entry has none.
 */
package app.chat.model;

import co.garriren.city.messenger.data.entity.ChannelPollingEntity;

import java.util.ArrayList;
import java.util.List;

public class Event {

    public String event;
    public EventDetails details;
    public long timestamp;

    public EventDetails getDetails() {
        return details;
    }

    public String getEvent() {
        return event;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // The timestamp is left out of this text, so two events that differ only in time print the
        // same.
        return "Events{" +
                "event='" + event + '\'' +
                ", details=" + details +
                '}';
    }

    /** The polled channel's events, in the server's order; none without data. */
    public static List<Event> fromEntity(ChannelPollingEntity entity) {
        List<Event> events = new ArrayList<>();
        if (entity == null || entity.getData() == null || entity.getData().getEvents() == null) {
            return events;
        }
        for (ChannelPollingEntity.Data.Events item : entity.getData().getEvents()) {
            Event event = new Event();
            event.event = item.getEvent();
            event.timestamp = item.getTimestamp();
            // details is never null on an Event built here; when the entry has no details,
            // messageId stays null and subscribers stays 0.
            event.details = new EventDetails();
            if (item.getDetails() != null) {
                event.details.messageId = item.getDetails().getMessageId();
                event.details.subscribers = item.getDetails().getSubscribers();
            }
            events.add(event);
        }
        return events;
    }

    /**
     * The message an event is about, or (for "info") the channel's member count. Prints in the
     * default object form.
     */
    public static class EventDetails {
        public String messageId;
        /**
         * Defaults to 0 whenever the entry carried no details.
         */
        public int subscribers;

        public String getMessageId() {
            return messageId;
        }

        public int getSubscribers() {
            return subscribers;
        }
    }
}
