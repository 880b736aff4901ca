package app.chat.model;

/**
 * toString leaves out timestamp.
 */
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
        return "Events{" +
                "event='" + event + '\'' +
                ", details=" + details +
                '}';
    }

    /**
     * Has no fields, so it prints in the default object form.
     */
    public static class EventDetails {
    }
}
