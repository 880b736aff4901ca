/*
 * Callbacks through which the chat input bar reports text and voice sends, touches, lock changes
 * and blocked taps.
 */
package app.chat.ui;

import java.io.File;

import app.chat.model.MessageObject;

public interface ChatInputListener {
    void onTextSend(String text);
    void onTouchDown();
    void onVoiceSend(MessageObject messageObject, File file);
    void onLockChanged(boolean flag);
    void onBlockedClick();

}
