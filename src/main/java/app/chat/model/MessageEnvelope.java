/*
 * Pairs a message with a string id; both fields are public and nothing here fills them.
 */
package app.chat.model;

public class MessageEnvelope {

    public MessageObject message;

    public String id;

    public MessageObject getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }
}
