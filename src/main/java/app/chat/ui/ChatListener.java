/*
 * Callbacks through which ChatView hands reply cancels, sends, text changes, file and image
 * requests and attachment events to its host.
 */
package app.chat.ui;

import app.chat.model.MessageObject;

import java.io.File;

public interface ChatListener {
    void onReplyCanceled();

    void onSend();

    void onTextChanged(String text);

    void onFileRequested();

    void onImageRequested();

    void onAttachmentPicked(MessageObject messageObject, File file);

    void onAttachmentCleared();
}
