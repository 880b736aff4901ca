/*
 * Holds one batch of chat messages and their events, split for display. setEvents keeps the raw
 * events and puts the non-info ones in filteredEvents. processMessages then puts other users'
 * messages into messages and wraps the user's own messages named by a filtered event into records,
 * so setEvents must run first for records to fill.
 */
package app.chat.model;

import android.util.Log;

import app.cache.AccountStore;
import app.cache.CacheStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MessageBuffer {

    public final List<MessageObject> messages = new ArrayList<>();
    public final List<MessageEnvelope> records = new ArrayList<>();
    public List<Event> events = new ArrayList<>();
    public final List<Event> filteredEvents = new ArrayList<>();
    public final List<MessageEnvelope> queue = new ArrayList<>();
    public long latestEventTime = 0;

    public MessageBuffer(long time) {
        this.latestEventTime = time;
    }

    public final void addMessage(MessageObject messageObject) {
        messages.add(messageObject);
    }

    public long getLatestEventTime() {
        // With zero or one event the stored value is returned unchanged. Otherwise events is
        // sorted in place, newest first, and the first timestamp becomes the stored value;
        // timestamps 5, 9, 7 become 9, 7, 5 and 9 is kept.
        if (events != null && events.size() > 1) {
            //sort events by time, newest first
            Collections.sort(events, new Comparator<Event>() {
                @Override
                public int compare(Event o1, Event o2) {
                    Date dateTimeO1 = new Date(o1.getTimestamp());
                    Date dateTimeO2 = new Date(o2.getTimestamp());
                    return dateTimeO2.compareTo(dateTimeO1);
                }
            });

            this.latestEventTime = events.get(0).getTimestamp();
        }
        
        return this.latestEventTime;
    }

    public List<Event> getFilteredEvents() {
        return filteredEvents;
    }

    public List<MessageObject> getMessages() {
        return messages;
    }

    public List<MessageEnvelope> getRecords() {
        return records;
    }

    public void clear() {
        messages.clear();
        records.clear();
        events.clear();
        filteredEvents.clear();
        queue.clear();
    }

    public void setEvents(List<Event> eventList) {

        int i1 = 0;
        while (i1 < eventList.size()) {
        	Log.d("11111111111111111111", "message events: " + eventList.get(i1).getEvent() + ",,,,," + i1);
             i1++;
        }

        filteredEvents.clear();
        // events now refers to the caller's list itself, so later sorting and clear() act on that
        // list.
        events = eventList;
        for (Event event : eventList) {
            if (!event.getEvent().equals("info")) {
                filteredEvents.add(event);
            }
        }
        int i2 = 0;
        while (i2 < filteredEvents.size()) {
        	Log.d("message_events", "message events: " + filteredEvents.get(i2).getEvent() + ",,,,," + i2);
             i2++;
        }
    }

    public void processMessages(List<MessageObject> messageObjects) {
        // Both output lists are rebuilt from scratch on each call, so results from an earlier
        // batch never carry over.
        records.clear();
        messages.clear();

        for (MessageObject messageObject : messageObjects) {
            if (!messageObject.getSenderId().equals(AccountStore.getUserId())) {
                addMessage(messageObject);
            }
        }

        // One record is added per matching event and message pair, so two events naming the same
        // own message give two records. The record id is the cache's tag value for the message's
        // state id.
        for (Event event : filteredEvents) {
            for (MessageObject messageObject : messageObjects) {
                if (messageObject.getSenderId().equals(AccountStore.getUserId())) {
                    // The user's own message the event is about: a status update for its row.
                    if (messageObject.getId().equals(event.getDetails().getMessageId())) {
                        MessageEnvelope record = new MessageEnvelope();
                        record.message = messageObject;
                        record.id = CacheStore.getInstance().getTagValue(messageObject.getStateId());
                        records.add(record);
                    }
                }
            }
        }
    }
}
