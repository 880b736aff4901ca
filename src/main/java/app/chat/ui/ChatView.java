/*
 * Assembles the chat's bottom area: an attachment menu pinned to the bottom edge, the input view
 * resting on it, and a reply bar and an edit bar both anchored just above the input. The menu and
 * both bars start GONE, and the input's lock callback shows or hides the menu. Child callbacks
 * become ChatListener calls, and each is dropped while no listener is set. init builds the
 * children in the order their constraints need.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.chat.model.MessageObject;
import app.ui.style.UiUtils;
import ids.ViewIds;
import chat.attachment.AttachmentMenu;

import java.io.File;

public class ChatView extends ConstraintLayout {
    public ChatInputView sendMessageLayout;
    public AttachmentMenu addFileLayout;
    public ReplyBarView replyLayout;
    public ChatMessageView editLayout;
    /**
     * Null until setListener is called; every forwarder checks for null before calling it.
     */
    public ChatListener listener;

    public ChatView(Context context) {
        super(context);
        init();
    }

    private void onReplyCancel() {
        if (listener != null) {
            listener.onReplyCanceled();
        }
    }

    /**
     * Maps the menu's choice to a listener call: "image" goes to onImageRequested and "file" to
     * onFileRequested. Any other value does nothing.
     */
    private void onAddTypeSelected(String type) {
        if (type.equals("image")) {
            if (listener != null) {
                listener.onImageRequested();
            }
        } else if (type.equals("file")) {
            if (listener != null) {
                listener.onFileRequested();
            }
        }
    }

    /**
     * Wired as the edit bar's close callback, so closing that bar clears the input first and then
     * fires onSend; the listener sees the input after clearText.
     */
    private void sendMessage() {
        sendMessageLayout.clearText();

        if (listener != null) {
            listener.onSend();
        }
    }


    /**
     * Views get no permission results from the platform, so the host must pass them in here. They
     * go to the input view and are dropped if it has not been built.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (sendMessageLayout != null) {
            sendMessageLayout.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public AttachmentMenu getAddFileLayout() {
        return addFileLayout;
    }

    public ChatMessageView getEditLayout() {
        return editLayout;
    }

    public ReplyBarView getReplyLayout() {
        return replyLayout;
    }

    public ChatInputView getSendMessageLayout() {
        return sendMessageLayout;
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public final void init() {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height. fitsSystemWindows
        // lets the system insets pad this view.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
        setFitsSystemWindows(true);
        // Order matters. The input is constrained to the menu's top, and its lock callback uses
        // the menu. The reply and edit bars are constrained to the input's top. So each view must
        // exist before the next one is laid out.
        initAddFileLayout();
        initSendMessageLayout();
        initReplyLayout();
        initEditLayout();
    }

    public final void initAddFileLayout() {
        addFileLayout = new AttachmentMenu(getContext());
        addFileLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addFileLayout.setId(ViewIds.generateId());
        // While GONE, ConstraintLayout collapses the menu to a point at the parent's bottom, so
        // the input above it sits on the bottom edge.
        addFileLayout.setVisibility(View.GONE);
        addView(addFileLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(addFileLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(addFileLayout.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(addFileLayout.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
        // Menu choices arrive as type strings, which onAddTypeSelected handles.
        addFileLayout.setListener(this::onAddTypeSelected);
    }

    public final void initEditLayout() {
        editLayout = new ChatMessageView(getContext());
        editLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editLayout.setId(ViewIds.generateId());
        addView(editLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // Anchored at the same spot as the reply bar. If both were visible they would overlap, and
        // this later-added child would be drawn on top.
        constraintSet.connect(editLayout.getId(), ConstraintSet.BOTTOM, sendMessageLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(editLayout.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(editLayout.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
        editLayout.setVisibility(View.GONE);
        // The edit bar's close callback runs sendMessage.
        editLayout.setListener(this::sendMessage);
    }

    public final void initReplyLayout() {
        replyLayout = new ReplyBarView(getContext());
        replyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        replyLayout.setId(ViewIds.generateId());
        addView(replyLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(replyLayout.getId(), ConstraintSet.BOTTOM, sendMessageLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(replyLayout.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(replyLayout.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
        replyLayout.setVisibility(View.GONE);
        // Cancelling the reply bar reaches the host as onReplyCanceled.
        replyLayout.setListener(this::onReplyCancel);
    }

    public final void initSendMessageLayout() {
        sendMessageLayout = new ChatInputView(getContext());
        sendMessageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        sendMessageLayout.setId(ViewIds.generateId());
        // The input's event names differ from the host's: a voice send becomes onAttachmentPicked,
        // a blocked click becomes onAttachmentCleared, and a text send becomes onTextChanged.
        sendMessageLayout.setListener(new ChatInputListener() {
            @Override
            public void onVoiceSend(MessageObject messageObject, File file) {
                if (listener != null) {
                    listener.onAttachmentPicked(messageObject, file);
                }
            }

            // Touch-down is ignored here.
            @Override
            public void onTouchDown() {

            }

            @Override
            public void onBlockedClick() {
                if (listener != null) {
                    listener.onAttachmentCleared();
                }
            }

            @Override
            public void onTextSend(String text) {
                if (listener != null) {
                    listener.onTextChanged(text);
                }
            }

            // Shows the attachment menu while locked and hides it otherwise. Apart from the
            // initial GONE, this is the only place this class changes the menu's visibility.
            @Override
            public void onLockChanged(boolean isLocked) {
                if (isLocked) {
                    addFileLayout.setVisibility(VISIBLE);
                } else {
                    addFileLayout.setVisibility(GONE);
                }
            }
        });
        addView(sendMessageLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // The input's bottom rests on the menu's top, so showing the menu pushes the input, and
        // the bars anchored to it, upward.
        constraintSet.connect(sendMessageLayout.getId(), ConstraintSet.BOTTOM, addFileLayout.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(sendMessageLayout.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(sendMessageLayout.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
    }
}
