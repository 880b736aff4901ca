/*
 * Single callback that delivers one message string to the implementer.
 */
package app.listener2;

public interface MessageCallback {
    void onMessage(String message);
}
