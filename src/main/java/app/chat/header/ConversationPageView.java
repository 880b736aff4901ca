/*
 * Builds one conversation screen entirely in code as a ConstraintLayout: a header, a spacer, two
 * shadows, a reversed message RecyclerView, the composer, a hidden banner, a small progress view
 * and a scroll-down button, each placed with its own ConstraintSet pass. The constructor builds
 * the views and registers LiveData observers on ChannelViewModel and ChatsPageModel, both scoped
 * to the navigator fragment. setSelectedChat must then bind a chat, which creates the handler and
 * status tracker and starts loading messages. Outgoing messages are shown and stored locally
 * first, then found again by their local timestamp when the server answers. Media goes through
 * upload, then the upload result, then send or reply, while a one-second loop ticks the tracker
 * until finishSending stops it.
 */
package app.chat.header;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import app.cache.AccountStore;
import app.cache.CacheStore;
import app.cache.SessionManager;
import messenger.chat.ui.ChatAdapter;
import messenger.chat.ui.SyncItemAdapter;
import app.chat.item.MessageView;
import app.chat.model.BlockChannel;
import app.chat.model.Caption;
import app.chat.model.ChannelDeletion;
import app.chat.model.EditMessage;
import app.chat.model.Event;
import app.chat.model.FileUpload;
import app.chat.model.InterimResult;
import app.chat.model.LeaveChannelResult;
import app.chat.model.MessageBuffer;
import app.chat.model.MessageDeletion;
import app.chat.model.MessageEnvelope;
import app.chat.model.MessageObject;
import app.chat.model.MuteChannel;
import app.chat.model.PreviewChannel;
import app.chat.model.ReplyMessage;
import app.chat.model.SendMessageResult;
import app.chat.ui.ChatListener;
import app.chat.ui.ChatView;
import app.chat.ui.UploadProgressView;
import app.chat.ui2.ChatItemView;
import app.controls.PinnedToolbar;
import imagepicker.ImagePicker;
import androidx.core.content.res.ResourcesCompat;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import toast.MessageToast;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.InterimStatusSender;
import app.view.callbacks.ViewCallbacks;
import app.voice.VoiceManager;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.BlockChannelModel;
import co.garriren.city.messenger.data.model.DeleteMessageModel;
import co.garriren.city.messenger.data.model.EditMessageModel;
import co.garriren.city.messenger.data.model.GetMessagesModel;
import co.garriren.city.messenger.data.model.ReplyMessageModel;
import co.garriren.city.messenger.data.model.SendMessageModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.PreviewChannelFragment;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;
import co.garriren.uicore.imageselector.model.Files;

import com.google.gson.Gson;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import messenger.core.DrawableIds;
import messenger.core.MessengerManager;
import messenger.viewmodel.ChannelViewModel;

import ui.common.CommonUtils;
import ui.loading.LoadingView;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes a BaseFragment
 * next to the Context, so this view can only be created from code, never inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class ConversationPageView extends ConstraintLayout implements ViewCallbacks {
    /**
     * Composer holding the send, reply and edit layouts; most handlers null-check it, but
     * onTextChanged and onRetry dereference it directly.
     */
    public ChatView chatView;
    public ComposerListener composerListener;
    /**
     * Small progress view near the list's bottom corner; hidden from the start, and reset and
     * hidden again by hideTyping.
     */
    public UploadProgressView typingView;
    public LoadingView loadingView;
    public ImageView topBackground;
    public ImageView bottomBackground;
    /**
     * Uses a reversed LinearLayoutManager, so adapter position 0 is the newest message at the
     * bottom and scrolling to 0 means jumping to the latest message.
     */
    public RecyclerView messageList;
    public LinearLayoutManager messageLayoutManager;
    /**
     * Holds the visible rows; local placeholders, server copies, block cells, unread markers and
     * draft state all go through it.
     */
    public ChatAdapter messageAdapter;
    /**
     * Set only by setSelectedChat; most handlers read it without a null check, so no observed
     * result may reach them before a chat is bound.
     */
    public Data.SyncChatItem chat;
    public PinnedToolbar bannerView;
    public Button scrollDownButton;
    /**
     * Sticky date header; the scroll listener turns drawing on while the list is dragged or
     * settling and off again when it goes idle.
     */
    public StickyHeaderDecoration dateDecoration;
    /**
     * Both view models come from a ViewModelProvider on the navigator fragment, so they are shared
     * with any other code that asks that fragment for them.
     */
    public ChannelViewModel chatViewModel;
    public ChatsPageModel chatsPageModel;
    public List<MessageObject> messages;
    /**
     * Fragment hosting this view: lifecycle owner for every observer, ViewModel store, source of
     * the activity, and the target of openFragment, openChat and close.
     */
    public BaseFragment navigator;
    /**
     * Created in setSelectedChat, not in the constructor; pollRunnable, scheduleSend,
     * finishSending and onDetachedFromWindow use it, so they all assume a chat has been bound.
     */
    public Handler handler;
    /**
     * Created lazily by loadMessages the first time it finds no ids to fetch, seeded with
     * lastDate; until then onEvents ignores multi-event batches and bindMessages skips unread
     * tracking and resending.
     */
    public MessageBuffer unreadTracker;
    /**
     * Message being answered; onReply sets it, while onReplyCanceled and a plain text send clear
     * it. Image, file and voice picks read its id but leave it set.
     */
    public MessageObject replyTarget;
    /**
     * Message being edited, set by onSelect; onTextChanged reads it while the edit layout is
     * visible, and it must be non-null at that point.
     */
    public MessageObject editTarget;
    /**
     * Message whose deletion onDelete last requested; onDeleteMessage removes it from the list
     * when the server reports success.
     */
    public MessageObject pendingTarget;
    /**
     * Per-channel status sender, created with the channel id in setSelectedChat; pollRunnable
     * ticks it, and finishSending and onDetachedFromWindow stop it.
     */
    public InterimStatusSender sessionTracker;
    /**
     * Join id taken from a channel-invite message by onPin; onSyncChat opens the matching chat
     * once and sets this back to null.
     */
    public String selectedChatId;
    /**
     * First visible position, captured when the user starts dragging or the list starts settling.
     */
    public int firstVisiblePosition;
    /**
     * Pixels of the anchor item lying outside the list, derived in onScrolled from visibleFraction
     * and anchorHeight.
     */
    public int hiddenOffset;
    /**
     * Becomes true at the first drag or settle of the list.
     */
    public boolean userScrolling;
    /**
     * Empty spacer with the header's height; the message list's top is constrained to its bottom,
     * so the list starts below the header.
     */
    public RelativeLayout topContainer;
    /**
     * Conversation header; its listener is this page, and onInfoEvent and setSelectedChat write
     * its status line.
     */
    public ChatItemView header;
    /**
     * Ids still to fetch, each carried in a Caption's text; setSelectedChat fills it with unread
     * ids missing from the cache, and loadMessages adds them to the next fetch and then empties
     * it.
     */
    public List<Caption> pendingMessages;
    /**
     * Messages already stored for this channel; setSelectedChat replaces it with CacheStore's
     * pending messages, which must not be null, and bindMessages appends new batches to it when
     * asked to.
     */
    public List<MessageObject> cachedMessages;
    /**
     * Shared result list of findFilesByName; every caller clears it first, so each search replaces
     * the previous result and returns this same list object.
     */
    public final List<File> foundFiles;
    public Runnable pollRunnable;
    /**
     * First visible adapter position, updated on every scroll; 0 means the newest message is in
     * view, which addMessageToList uses to decide whether to follow new messages down.
     */
    public int anchorPosition;
    /**
     * Last visible position, passed to the date decoration on each scroll step.
     */
    public int lastVisiblePosition;
    /**
     * Height in pixels of the anchor item, or 0 when its view is not laid out.
     */
    public int anchorHeight;
    /**
     * Percent from 0 to 100 of the anchor item that is visible, truncated by integer division.
     */
    public int visibleFraction;
    /**
     * Position of the first unread row; showMessages uses it once while pendingScroll is true and
     * then resets it to 0.
     */
    public int pendingScrollPosition;
    /**
     * Epoch milliseconds. setSelectedChat seeds it with the newest known message date, or 0 when
     * cached messages exist; onEvents moves it to the tracker's newest event time; loadMessages
     * passes it to a new MessageBuffer.
     */
    public long lastDate;
    /**
     * One-shot switch read by showMessages: when true, the unread position is marked and scrolled
     * to instead of the newest message.
     */
    public boolean pendingScroll;
    /**
     * Set by onEvents when the tracker reports filtered events; from then on bindMessages takes
     * its incremental branch instead of the full bind.
     */
    public boolean hasPendingSync;
    /**
     * Set by the scroll-down button, so the next incremental bind also snaps to the newest message
     * and hides the button.
     */
    public boolean scrollToTopRequested;

    /**
     * Assigns the lists and pollRunnable before initialize, because initialize builds the views
     * and registers observers whose handlers read this state. The Handler built in the first
     * statement is not kept, so the handler field stays null until setSelectedChat.
     */
    public ConversationPageView(Context context, BaseFragment navigator) {
        super(context);
        new Handler();
        pendingMessages = new ArrayList<>();
        new ArrayList<>();
        cachedMessages = new ArrayList<>();
        foundFiles = new ArrayList<>();
        // Reports the upload status every second while a file is being sent.
        pollRunnable = new Runnable() {
            // The first run happens directly on the thread that called scheduleSend; later runs
            // come from handler, on the looper of the thread that ran setSelectedChat.
            @Override
            public void run() {
                try {
                    // The tick and the composer update need the tracker that setSelectedChat
                    // creates; without it the body does nothing.
                    if (sessionTracker != null) {
                        sessionTracker.startUploading(System.currentTimeMillis());
                        if (chatView != null) {
                            // Re-enables composer input on every tick; finishSending disables it
                            // again once the matching upload has been sent.
                            chatView.getSendMessageLayout().setInputEnabled(true);
                        }
                    }
                } finally {
                    // The reschedule sits in finally so the loop keeps running even if send
                    // throws. Only handler.removeCallbacks in finishSending, or the page leaving
                    // the window, stops it. handler is assigned only in setSelectedChat, so this
                    // must not run before that.
                    handler.postDelayed(ConversationPageView.this.pollRunnable, 1000L);
                }
            }
        };
        // Scroll-anchor and sync state start cleared; scrolling, onEvents, setSelectedChat,
        // showMessages and the scroll-down button change them later.
        anchorPosition = 0;
        lastVisiblePosition = 0;
        anchorHeight = 0;
        visibleFraction = 0;
        pendingScrollPosition = 0;
        lastDate = 0L;
        pendingScroll = false;
        hasPendingSync = false;
        scrollToTopRequested = false;
        // Runs last, so every field above exists before views are added and observers start.
        initialize(context, navigator);
    }

    /**
     * Scrolls by how far the list's bottom edge moved up: when the bottom goes from 1800 to 1200
     * px, the content is scrolled by 600 px to make up for the lost height.
     */
    private void scrollMessagesBy(int oldBottom, int bottom) {
        messageList.scrollBy(0, oldBottom - bottom);
    }

    /**
     * Only shrinking is handled; when the list grows back nothing is scrolled. The scroll is
     * posted, so it runs after the layout pass that reported the change has finished.
     */
    private void onMessageListLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom) {
            messageList.post(() -> scrollMessagesBy(oldBottom, bottom));
        }
    }

    /**
     * Smooth-scrolls to position 0, the newest message in this reversed list; the flag lets the
     * next incremental bindMessages jump there again once new rows arrive.
     */
    private void onScrollDownClick(View view) {
        messageList.smoothScrollToPosition(0);
        scrollToTopRequested = true;
    }

    /**
     * Scheduled 5 s after onEvents finds the composer's input disabled or the batch empty; the
     * composer is null-checked again when it runs.
     */
    private void resumeSending() {
        if (chatView != null && chatView.getSendMessageLayout() != null) {
            chatView.getSendMessageLayout().setInputEnabled(true);
        }
    }

    /**
     * Runs 4 s after a batch made of a single "info" event. The chat title looked up for the
     * current user decides the branch: a channel's header shows the event's member count (Persian
     * digits in RTL), a service channel's shows nothing.
     */
    private void onInfoEvent(List<Event> events) {
        // The "direct" branch only reads the event's details and leaves the header unchanged.
        // Example for a non-service channel with 12 subscribers: the status becomes "12 " followed
        // by Strings.member, and when UiUtils reports direction 1 the "12" first goes through
        // CommonUtils.extractPersianDigits. The chat is read when the delayed call runs, not when
        // the event arrived.
        if (CacheStore.getInstance().getChatTitle(chat.getChannelInfo().getType()).equals("direct")) {
            events.get(0).getDetails();
        } else {
            if (chat.getChannelInfo().getService() == null && UiUtils.getLayoutDirection() == 1) {
                header.setStatus(CommonUtils.extractPersianDigits(String.valueOf(events.get(0).getDetails().getSubscribers())) + " " + Strings.member);
                return;
            }
            if (chat.getChannelInfo().getService() == null) {
                header.setStatus(events.get(0).getDetails().getSubscribers() + " " + Strings.member);
                return;
            }
            header.setStatus(null);
        }
    }

    /**
     * Three independent checks run on the same batch: the composer's state, a lone "info" event
     * for the header, and batches of two or more events for the unread tracker.
     */
    private void onEvents(List<Event> events) {
        if (chatView != null && chatView.getSendMessageLayout() != null) {
            if (chatView.getSendMessageLayout().isInputEnabled() && events != null && events.size() > 0) {
                events.get(0).getDetails();
            } else {
                // Each call that lands here posts its own 5 s resume. A null or empty batch also
                // lands here, so the progress view is hidden at once in those cases.
                new Handler().postDelayed(() -> resumeSending(), 5000L);
                hideTyping(null);
            }
        }
        // A lone "info" event updates the header 4 s later through onInfoEvent; the same list
        // object is read when that runs.
        if (events != null && events.size() == 1 && events.get(0).getEvent().equals("info") && header != null) {
            new Handler().postDelayed(() -> onInfoEvent(events), 4000L);
        }
        // Only batches of two or more events reach the tracker; a single event other than "info"
        // changes nothing past the composer check above.
        if (events != null && events.size() > 1) {
            MessageBuffer buffer = unreadTracker;
            if (buffer != null) {
                buffer.setEvents(events);
                lastDate = unreadTracker.getLatestEventTime();
                // Example: filtered events of a "delete" for A and two other events for B and C
                // remove A from the adapter and drafts, then fetch [B, C]. If every filtered event
                // is a delete, a fetch with an empty id list is still sent.
                if (unreadTracker.getFilteredEvents() != null && unreadTracker.getFilteredEvents().size() > 0) {
                    hasPendingSync = true;
                    ArrayList<String> ids = new ArrayList<>();
                    Iterator<Event> iterator = unreadTracker.getFilteredEvents().iterator();
                    // A deleted message leaves the list; every other event's message is fetched again.
                    while (iterator.hasNext()) {
                        Event event = iterator.next();
                        if (event.getEvent().equals("delete")) {
                            removeMessage(event.getDetails().getMessageId());
                            continue;
                        }
                        ids.add(event.getDetails().getMessageId());
                    }
                    // The fetched messages come back through observeMessageList to onSendMessages
                    // and then bindMessages, which now sees hasPendingSync and takes its
                    // incremental branch.
                    GetMessagesModel model = new GetMessagesModel(chat.getChannelInfo().getChannelId(), ids);
                    chatViewModel.fetchMessages(model);
                }
            }
        }
    }

    /**
     * Success means a non-null result without the error flag; errors are dropped without a toast.
     * The join-setting key is the session key followed by "channel/join/" and the channel id, the
     * same key onLeaveChannel and onPin build.
     */
    private void onDeleteChannel(ChannelDeletion deletion) {
        if (deletion != null && !deletion.isHasError()) {
            CacheStore.getInstance().deleteChatData(deletion.getData().getChannelId());
            CacheStore.getInstance().deleteSetting(deletion.getData().getChannelId(), SessionManager.getInstance().getSessionKey() + "channel/join/" + deletion.getData().getChannelId());
            if (navigator != null) {
                navigator.close();
            }
        }
    }

    /**
     * On success with a remembered target, the row and its draft go away through removeMessage.
     * Every other outcome reaches the toasts: a result flagged as an error with a non-null error
     * code shows the time-out toast, and all others show the generic error toast.
     */
    private void onDeleteMessage(MessageDeletion deletion) {
        if (deletion != null && !deletion.isHasError()) {
            MessageObject target = pendingTarget;
            if (target != null) {
                removeMessage(target.getId());
                return;
            }
        }
        // Exceptions raised while building or showing a toast are caught and dropped, so the toast
        // code cannot break the observer.
        try {
            if (deletion != null && deletion.getData() != null && deletion.getData().getErrorCode() != null) {
                if (deletion.isHasError()) {
                    MessageToast.from(getContext()).type(MessageToast.MessageType.Info).message(Strings.toast_message_time_out).build().show();
                } else {
                    MessageToast.from(getContext()).type(MessageToast.MessageType.Info).message(Strings.toast_error_occured).build().show();
                }
            } else {
                MessageToast.from(getContext()).type(MessageToast.MessageType.Info).message(Strings.toast_error_occured).build().show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Success hands the result to the adapter through updateStatusOfEdit and clears the composer.
     * An error whose data id is "0812" shows the time-out toast; a null result or any other error
     * shows the generic one. An error result must carry data, since its id is read without a
     * check.
     */
    private void onEditMessage(EditMessage edit) {
        if (edit != null && !edit.isHasError()) {
            updateStatusOfEdit(edit);
            if (chatView != null && chatView.getSendMessageLayout() != null) {
                chatView.getSendMessageLayout().clearText();
            }
        } else if (edit != null && edit.isHasError() && edit.getData().getId().equals("0812")) {
            MessageToast.from(getContext()).type(MessageToast.MessageType.Info).message(Strings.toast_message_time_out).build().show();
        } else {
            MessageToast.from(getContext()).type(MessageToast.MessageType.Info).message(Strings.toast_error_occured).build().show();
        }
    }

    /**
     * Success is read from a non-empty channel id in the result, not from an error flag. The
     * blocked flag is written into chat and persisted through updateChatData before the adapter
     * and composer change.
     */
    private void onBlock(BlockChannel block) {
        if (block != null && block.getData() != null && block.getData().getChannelId() != null && !block.getData().getChannelId().isEmpty()) {
            chat.getChannelInfo().setBlocked(true);
            CacheStore.getInstance().updateChatData(chat.getChannelInfo().getChannelId(), chat);
            messageAdapter.addBlockCell();
            if (chatView != null && chatView.getSendMessageLayout() != null) {
                chatView.getSendMessageLayout().setBlocked(true);
            }
            // The view model's block result is cleared last, after every local update.
            chatViewModel.clearBlockResult();
        }
    }

    /**
     * Each message is stored as a draft under its channel and message id before binding. append is
     * true, so they are also added to cachedMessages. Only this chat's messages, and only while
     * shown: a page under another (paused, still observing, the same chat's too) leaves the list
     * to the page they were fetched for.
     */
    private void onSendMessages(List<MessageObject> messages) {
        // The list must be non-null and non-empty, its first message must belong to this channel,
        // and the navigator must not be hidden. Only the first message's channel is compared, so a
        // list that passes is taken whole.
        if (messages != null && messages.size() > 0 && chat.getChannelInfo().getChannelId().equals(messages.get(0).getChannelId()) && !navigator.isHidden()) {
            if (chatView != null && chatView.getSendMessageLayout() != null) {
                // Composer input is disabled for the bind, the same state finishSending leaves it
                // in.
                chatView.getSendMessageLayout().setInputEnabled(false);
            }
            for (MessageObject message : messages) {
                CacheStore.getInstance().saveDraft(message.getChannelId(), message.getId(), message);
            }
            bindMessages(messages, true);
            // clearMessageList is called only after the batch has been stored as drafts and bound.
            chatViewModel.clearMessageList();
        }
    }

    /**
     * Unlike onBlock, only the in-memory flag changes and nothing is written to CacheStore. This
     * is the only mute or block handler that null-checks chat.
     */
    private void onMute(MuteChannel mute) {
        if (chat != null && mute != null && mute.getData() != null && mute.getData().getChannelId() != null && !mute.getData().getChannelId().isEmpty()) {
            chat.getChannelInfo().setMuted(true);
            chatViewModel.clearMuteResult();
        }
    }

    /**
     * Same success test as onMute, but chat is read without a null check, so a bound chat is
     * required.
     */
    private void onUnmute(MuteChannel mute) {
        if (mute != null && mute.getData() != null && mute.getData().getChannelId() != null && !mute.getData().getChannelId().isEmpty()) {
            chat.getChannelInfo().setMuted(false);
            chatViewModel.clearUnmuteResult();
        }
    }

    /**
     * Mirrors onBlock: the flag is cleared and persisted, the block cell removed and the composer
     * unlocked. The result's message list must be non-null; each message is stored as a draft,
     * then all are shown with blocked and deleted both false.
     */
    private void onUnblock(BlockChannel block) {
        if (block != null && block.getData() != null && block.getData().getChannelId() != null && !block.getData().getChannelId().isEmpty()) {
            chatViewModel.clearUnblockResult();
            chat.getChannelInfo().setBlocked(false);
            CacheStore.getInstance().updateChatData(chat.getChannelInfo().getChannelId(), chat);
            messageAdapter.removeBlockCell();
            if (chatView != null && chatView.getSendMessageLayout() != null) {
                chatView.getSendMessageLayout().setBlocked(false);
            }
            for (MessageObject message : block.getData().getMessages()) {
                CacheStore.getInstance().saveDraft(message.getChannelId(), message.getId(), message);
            }
            showMessages(block.getData().getMessages(), false, false);
        }
    }

    /**
     * Static, so it reads no page state; it only queries the result's error flag.
     */
    public static void onInterimResult(InterimResult result) {
        if (result != null) {
            result.isHasError();
        }
    }

    /**
     * Same flow as onDeleteChannel, except that the cached chat data stays; only the channel's
     * join setting is deleted before the page closes.
     */
    private void onLeaveChannel(LeaveChannelResult result) {
        if (result != null && !result.isHasError()) {
            CacheStore.getInstance().deleteSetting(result.getData().getChannelId(), SessionManager.getInstance().getSessionKey() + "channel/join/" + result.getData().getChannelId());
            if (navigator != null) {
                navigator.close();
            }
        }
    }

    /**
     * The whole preview result is serialized with Gson under the SELECTED_CHAT argument, the key
     * this class also uses when opening ChatFragment and ProfileFragment.
     */
    private void onPreviewChannel(PreviewChannel preview) {
        if (preview != null && preview.getData() != null && !preview.isHasError()) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_CHAT", new Gson().toJson(preview));
            PreviewChannelFragment fragment = new PreviewChannelFragment();
            fragment.setArguments(bundle);
            if (navigator != null) {
                navigator.openFragment(fragment);
            }
        }
    }

    /**
     * Builds a server copy from the reply data, then searches this channel's cached messages for
     * the local placeholder with the same media kind and local timestamp, and swaps the copy in
     * through setMessageOnList. reply and its data are read without a null check. If several
     * cached items match, the last one wins; if none does, localId stays "" and setMessageOnList
     * gets that.
     */
    private void onReplyResult(ReplyMessage reply) {
        MessageObject message = new MessageObject();
        message.setChannelId(reply.getData().getChannelId());
        message.setCreatedAt(reply.getData().getCreatedAt());
        message.setId(reply.getData().getId());
        message.setInfo(reply.getData().getInfo());
        message.setReplies(reply.getData().getReplies());
        message.setReplyOf(reply.getData().getReplyOf());
        message.setSenderId(reply.getData().getSenderId());
        message.setStateId(reply.getData().getStateId());
        message.setUpdatedAt(reply.getData().getUpdatedAt());
        List<MessageObject> cached = CacheStore.getInstance().getMessages(chat.getChannelInfo().getChannelId());
        String localId = "";
        if (cached != null) {
            for (MessageObject item : cached) {
                // Each cached item is classified by its first non-null kind, in the order image,
                // voice, file, text; the continue keeps a media item from also being tested as
                // text. Example: a cached image with local timestamp 500 matches only a reply
                // whose image data also has timestamp 500.
                if (item.getInfo().getData().getImageMessageData() != null) {
                    if (reply.getData().getInfo() != null && reply.getData().getInfo().getData() != null
                            && reply.getData().getInfo().getData().getImageMessageData() != null
                            && reply.getData().getInfo().getData().getImageMessageData().getLocalTimestamp() == item.getInfo().getData().getImageMessageData().getLocalTimestamp()) {
                        localId = item.getId();
                    }
                    continue;
                }
                if (item.getInfo().getData().getVoiceMessageData() != null) {
                    if (reply.getData().getInfo() != null && reply.getData().getInfo().getData() != null
                            && reply.getData().getInfo().getData().getVoiceMessageData() != null
                            && reply.getData().getInfo().getData().getVoiceMessageData().getLocalTimestamp() == item.getInfo().getData().getVoiceMessageData().getLocalTimestamp()) {
                        localId = item.getId();
                    }
                    continue;
                }
                if (item.getInfo().getData().getFileMessageData() != null) {
                    if (reply.getData().getInfo() != null && reply.getData().getInfo().getData() != null
                            && reply.getData().getInfo().getData().getFileMessageData() != null
                            && reply.getData().getInfo().getData().getFileMessageData().getLocalTimestamp() == item.getInfo().getData().getFileMessageData().getLocalTimestamp()) {
                        localId = item.getId();
                    }
                    continue;
                }
                // For a text item, the reply's text data is read without a null check once the
                // reply's info and data exist.
                if (item.getInfo().getData().getTextMessageData() != null && reply.getData().getInfo() != null && reply.getData().getInfo().getData() != null
                        && reply.getData().getInfo().getData().getTextMessageData().getLocalTimestamp() == item.getInfo().getData().getTextMessageData().getLocalTimestamp()) {
                    localId = item.getId();
                }
            }
        }
        setMessageOnList(localId, message);
    }

    /**
     * Same matching as onReplyResult, but the result is null- and error-checked first. Each branch
     * needs both sides to have the same kind, so an item of another kind moves on to the next test
     * instead of being skipped.
     */
    private void onSendResult(SendMessageResult result) {
        if (result != null && !result.isHasError() && result.getData() != null) {
            MessageObject message = new MessageObject();
            message.setChannelId(result.getData().getChannelId());
            message.setCreatedAt(result.getData().getCreatedAt());
            message.setId(result.getData().getId());
            message.setInfo(result.getData().getInfo());
            message.setReplies(result.getData().getReplies());
            message.setReplyOf(result.getData().getReplyOf());
            message.setSenderId(result.getData().getSenderId());
            message.setStateId(result.getData().getStateId());
            message.setUpdatedAt(result.getData().getUpdatedAt());
            List<MessageObject> cached = CacheStore.getInstance().getMessages(chat.getChannelInfo().getChannelId());
            String localId = "";
            if (cached != null) {
                for (MessageObject item : cached) {
                    if (result.getData().getInfo() != null && result.getData().getInfo().getData() != null && result.getData().getInfo().getData().getImageMessageData() != null
                            && item.getInfo().getData().getImageMessageData() != null) {
                        if (result.getData().getInfo().getData().getImageMessageData().getLocalTimestamp() == item.getInfo().getData().getImageMessageData().getLocalTimestamp()) {
                            localId = item.getId();
                        }
                        continue;
                    }
                    // From here on the result's info and data are dereferenced without checks, so
                    // a result lacking them throws at this voice test.
                    if (result.getData().getInfo().getData().getVoiceMessageData() != null && item.getInfo().getData().getVoiceMessageData() != null) {
                        if (result.getData().getInfo().getData().getVoiceMessageData().getLocalTimestamp() == item.getInfo().getData().getVoiceMessageData().getLocalTimestamp()) {
                            localId = item.getId();
                        }
                        continue;
                    }
                    if (result.getData().getInfo().getData().getFileMessageData() != null && item.getInfo().getData().getFileMessageData() != null) {
                        if (result.getData().getInfo().getData().getFileMessageData().getLocalTimestamp() == item.getInfo().getData().getFileMessageData().getLocalTimestamp()) {
                            localId = item.getId();
                            // Only file sends also record the server id against the local
                            // timestamp in CacheStore.
                            CacheStore.getInstance().updateStateRecord(result.getData().getId(), result.getData().getInfo().getData().getFileMessageData().getLocalTimestamp());
                        }
                        continue;
                    }
                    if (result.getData().getInfo().getData().getTextMessageData() != null && item.getInfo().getData().getTextMessageData() != null
                            && result.getData().getInfo().getData().getTextMessageData().getLocalTimestamp() == item.getInfo().getData().getTextMessageData().getLocalTimestamp()) {
                        localId = item.getId();
                    }
                }
            }
            setMessageOnList(localId, message);
        }
    }

    /**
     * Acts only after onPin set selectedChatId, once: the id is cleared at its match, so a later
     * sync (a share's, while this page is under others) opens nothing again. The first matching
     * chat is opened: a "channel" chat through openChat, unless it is deleted, in which case a toast
     * is shown; any other chat through openFragment.
     */
    private void onSyncChat(List<Data.SyncChatItem> chats) {
        // The loop compares against the field, not the local copy, so once a match clears it no
        // later item can match; a deactivated channel therefore ends with a toast and nothing
        // opened.
        if (chats != null && chats.size() > 0) {
            String chatId = this.selectedChatId;
            if (chatId != null && !chatId.equals("")) {
                for (Data.SyncChatItem item : chats) {
                    if (item.getChannelInfo().getChannelId().equals(this.selectedChatId)) {
                        this.selectedChatId = null;
                        Bundle bundle = new Bundle();
                        bundle.putString("SELECTED_CHAT", new Gson().toJson(item));
                        ChatFragment fragment = new ChatFragment();
                        fragment.setArguments(bundle);
                        if (CacheStore.getInstance().getChatTitle(item.getChannelInfo().getType()).equals("channel")) {
                            if (!item.getChannelInfo().isDeactivate()) {
                                if (navigator != null) {
                                    navigator.openChat(fragment);
                                    return;
                                }
                            } else {
                                MessageToast.from(getContext())
                                        .type(MessageToast.MessageType.Info)
                                        .message(Strings.toast_telete_channel)
                                        .build()
                                        .show();
                            }
                        } else if (navigator != null) {
                            navigator.openFragment(fragment);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs when an upload returns a file id. The cached message whose id equals the upload's
     * message id is sent for real, as a reply if replyOf is non-empty. upload.getContentType() must
     * be non-null.
     */
    private void onUploadFile(FileUpload upload) {
        // A cached message matches when the upload's getContentType() equals its id; the same id
        // is passed to uploadFile when the upload starts, so each result is matched only to its
        // own message. The upload's file name fills the model slot that the resend path in
        // bindMessages fills with a stored hash code.
        List<MessageObject> cached = CacheStore.getInstance().getMessages(chat.getChannelInfo().getChannelId());
        if (upload != null && upload.getFileName() != null && !upload.getFileName().equals("") && cached != null && cached.size() > 0) {
            for (MessageObject message : cached) {
                if (message != null && message.getInfo() != null && message.getInfo().getData() != null) {
                    if (message.getInfo().getData().getVoiceMessageData() != null && upload.getContentType().equals(message.getId())) {
                        MessageObject.MessageInfo.MessageData.VoiceMessageData voice = message.getInfo().getData().getVoiceMessageData();
                        String label = CacheStore.getInstance().getLabelKey("voice");
                        // Copies the voice fields into a fresh data object and builds the model
                        // from that copy.
                        MessageObject.MessageInfo.MessageData.VoiceMessageData copy = new MessageObject.MessageInfo.MessageData.VoiceMessageData();
                        copy.setName(voice.getName());
                        copy.setDuration(voice.getDuration());
                        copy.setSize(voice.getSize());
                        copy.setType(voice.getType());
                        copy.setLocalTimestamp(voice.getLocalTimestamp());
                        // Unlike the image and file branches, replyOf is not null-checked here, so
                        // a voice message that is not a reply must carry "" rather than null.
                        if (!message.getReplyOf().equals("")) {
                            ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(), chat.getChannelInfo().getChannelId(), label, copy.getName(), copy.getDuration(),
                                    copy.getType(), copy.getSize(), copy.getLocalTimestamp(), upload.getFileName());
                            chatViewModel.replyMessage(model);
                        } else {
                            SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label, copy.getName(), copy.getDuration(), copy.getType(),
                                    copy.getSize(), copy.getLocalTimestamp(), upload.getFileName());
                            chatViewModel.sendMessage(model);
                        }
                        chatViewModel.clearUploadFileResult();
                        // Voice matches skip finishSending; voice uploads are started without
                        // scheduleSend, so they start no status loop of their own.
                        continue;
                    }
                    if (message.getInfo().getData().getImageMessageData() != null && upload.getContentType().equals(message.getId())) {
                        MessageObject.MessageInfo.MessageData.ImageMessageData image = message.getInfo().getData().getImageMessageData();
                        String label = CacheStore.getInstance().getLabelKey("image");
                        if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                            ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(), chat.getChannelInfo().getChannelId(), label, image.getName(), image.getType(),
                                    image.getSize(), image.getLocalTimestamp(), upload.getFileName());
                            chatViewModel.replyMessage(model);
                        } else {
                            SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label, image.getName(), image.getType(), image.getSize(), image.getLocalTimestamp(),
                                    upload.getFileName(), image.getWidth(), image.getHeight());
                            chatViewModel.sendMessage(model);
                        }
                        chatViewModel.clearUploadFileResult();
                        finishSending(message);
                        continue;
                    }
                    if (message.getInfo().getData().getFileMessageData() != null && upload.getContentType().equals(message.getId())) {
                        MessageObject.MessageInfo.MessageData.FileMessageData file = message.getInfo().getData().getFileMessageData();
                        String label = CacheStore.getInstance().getLabelKey("file");
                        if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                            ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(), chat.getChannelInfo().getChannelId(), label, file.getName(), file.getType(),
                                    file.getSize(), file.getLocalTimestamp(), upload.getFileName(), true);
                            chatViewModel.replyMessage(model);
                        } else {
                            SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label, file.getName(), file.getType(), file.getSize(), file.getLocalTimestamp(),
                                    upload.getFileName(), true);
                            chatViewModel.sendMessage(model);
                        }
                        chatViewModel.clearUploadFileResult();
                        finishSending(message);
                    }
                }
            }
        }
    }

    /**
     * Image-only twin of the image branch in onUploadFile, fed by the image-upload result; it
     * matches by the same content-type-equals-id rule and ends each match with finishSending.
     */
    private void onUploadImage(FileUpload upload) {
        List<MessageObject> cached = CacheStore.getInstance().getMessages(chat.getChannelInfo().getChannelId());
        if (upload != null && upload.getFileName() != null && !upload.getFileName().equals("") && cached != null && cached.size() > 0) {
            for (MessageObject message : cached) {
                if (message != null && message.getInfo() != null && message.getInfo().getData() != null && message.getInfo().getData().getImageMessageData() != null
                        && upload.getContentType().equals(message.getId())) {
                    MessageObject.MessageInfo.MessageData.ImageMessageData image = message.getInfo().getData().getImageMessageData();
                    String label = CacheStore.getInstance().getLabelKey("image");
                    if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                        ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(), chat.getChannelInfo().getChannelId(), label, image.getName(), image.getType(), image.getSize(),
                                image.getLocalTimestamp(), upload.getFileName());
                        chatViewModel.replyMessage(model);
                    } else {
                        SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label, image.getName(), image.getType(), image.getSize(), image.getLocalTimestamp(),
                                upload.getFileName(), image.getWidth(), image.getHeight());
                        chatViewModel.sendMessage(model);
                    }
                    chatViewModel.clearUploadFileResult();
                    finishSending(message);
                }
            }
        }
    }

    /**
     * Only the first picked entry is used. The path is resolved, a file message is built with its
     * size and guessed type, the path is remembered in CacheStore under channel, name and local
     * timestamp, the request is registered with SessionManager, and the placeholder is shown
     * before the upload and status loop start. A path that does not exist makes the pick do
     * nothing.
     */
    private void onFilePicked(List<Files> list) {
        if (list != null && list.size() > 0) {
            Files files = list.get(0);
            // The picker answers with a uri: its file's path and name, as the gallery's pick.
            files.path = CommonUtils.getPathFromUri(files.getPath(), navigator.requireActivity());
            // The name is taken from the resolved path, so it names the file on disk.
            files.name = new File(files.path).getName();
            File file = new File(files.getPath());
            if (file.exists()) {
                ChatView view = chatView;
                if (view != null) {
                    view.getReplyLayout().setVisibility(GONE);
                }
                // Guessed from the file name's extension; it can be null.
                String contentType = URLConnection.guessContentTypeFromName(files.getPath());
                long length = file.length();
                MessageObject message = MessageObject.createFileMessage(chat.getChannelInfo().getChannelId(), files.getName(), files.getPath(), length, contentType);
                CacheStore.getInstance().saveFilePath(chat.getChannelInfo().getChannelId(), files.getName(), files.getPath(), message.getInfo().getData().getFileMessageData().getLocalTimestamp());
                // The reply id goes to SessionManager and onto the message; replyTarget stays set
                // afterwards.
                SessionManager.getInstance().sendRequest(chat.getChannelInfo().getChannelId(), message, replyTarget != null ? replyTarget.getId() : "");
                message.setReplyOf(replyTarget != null ? replyTarget.getId() : "");
                addMessageToList(0, message, true);
                if (contentType == null) {
                    contentType = "*";
                } else if (contentType.contains("/")) {
                    contentType = contentType.split("/")[0];
                }
                RequestBody body = RequestBody.create(MediaType.parse(contentType + "/*"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", files.getName(), body);
                // The message id passed here is what onUploadFile later compares with the upload's
                // content type.
                chatViewModel.uploadFile(part, chat.getChannelInfo().getChannelId(), message.getId());
                // Starts the one-second status loop; finishSending in onUploadFile stops it when
                // the file is sent.
                scheduleSend();
            }
        }
    }

    /**
     * Parses both UTC strings and compares the second with the first, so sorting with it puts the
     * newest date first: for 09:00 and 10:00 it returns a positive number and 10:00 sorts ahead.
     * Either string failing to parse throws NullPointerException.
     */
    public static int compareDates(String first, String second) {
        Date date = CommonUtils.parseUtcDate(first);
        Objects.requireNonNull(date);
        long time = date.getTime();
        Date firstDate = new Date(time);
        Date date2 = CommonUtils.parseUtcDate(second);
        Objects.requireNonNull(date2);
        long time2 = date2.getTime();
        return new Date(time2).compareTo(firstDate);
    }

    /**
     * Null is ignored. Each message is inserted at position 0 in list order, so the last one ends
     * up newest at the bottom: [A, B, C] leaves C at 0, B at 1 and A at 2. Insertions are not
     * marked new, and each may scroll the list to the bottom through addMessageToList.
     */
    private void setList(List<MessageObject> messages) {
        if (messages == null) {
            return;
        }
        ChatAdapter adapter = messageAdapter;
        if (adapter != null) {
            adapter.getItemCount();
        }
        this.messages = messages;
        for (MessageObject message : messages) {
            addMessageToList(0, message, false);
        }
    }

    /**
     * Two modes. While hasPendingSync is false it is a full bind: show the messages, queue the
     * next fetch, feed unread ones to the tracker and resend everything stored locally. Once
     * onEvents has set hasPendingSync, it only feeds the tracker, adds the tracker's messages and
     * applies status records. Nothing happens before the adapter exists, and an empty batch only
     * hides the loading view.
     */
    public final void bindMessages(List<MessageObject> messages, boolean append) {
        if (messageAdapter != null) {
            setLoadingVisible(false);
            if (messages != null && messages.size() > 0) {
                if (!hasPendingSync) {
                    // With append the batch joins cachedMessages and only the batch is added to
                    // the adapter; without it the whole of cachedMessages is shown, which is how
                    // setSelectedChat binds the cache.
                    if (append) {
                        cachedMessages.addAll(messages);
                        showMessages(messages, chat.getChannelInfo().isBlocked(), chat.getChannelInfo().isDeactivate());
                    } else {
                        showMessages(cachedMessages, chat.getChannelInfo().isBlocked(), chat.getChannelInfo().isDeactivate());
                    }
                    // Skips unread ids and fetches the chat's listed messages plus
                    // pendingMessages, clearing both; with nothing left to fetch it creates the
                    // tracker if none exists yet.
                    loadMessages(0, true);
                    if (unreadTracker != null) {
                        List<MessageObject> unseen = new ArrayList<>();
                        for (MessageObject message : messages) {
                            // A message counts as unread unless its state id maps to the "seen"
                            // tag value.
                            if (!CacheStore.getInstance().getTagValue(message.getStateId()).equals("seen")) {
                                unseen.add(message);
                            }
                        }
                        unreadTracker.processMessages(unseen);
                        // Re-send messages that were stored locally but not delivered yet.
                        for (MessageObject message : CacheStore.getInstance().getMessages(chat.getChannelInfo().getChannelId())) {
                            // Each stored message is handled by its info type. Every listed type
                            // deletes its stored copy at the end, whether or not it was found or
                            // sent again; other types are left in CacheStore.
                            // CacheStore.getMessages must not return null here.
                            String type = message.getInfo().getType();
                            switch (type) {
                                case "file": {
                                    foundFiles.clear();
                                    // The whole external storage tree is searched for names
                                    // containing the stored file name, and only the first hit is
                                    // used. If nothing is found, the message is neither shown nor
                                    // sent, and its stored copy is still deleted below.
                                    List<File> found = findFilesByName(new File(Environment.getExternalStorageDirectory().getAbsolutePath()),
                                            message.getInfo().getData().getFileMessageData().getName());
                                    if (found != null && found.size() > 0) {
                                        addMessageToList(0, message, true);
                                        // A stored hash code fills the model slot that
                                        // onUploadFile fills with the upload's file name, so with
                                        // one the message is sent without uploading again; without
                                        // one the file is uploaded first.
                                        if (message.getInfo().getData().getFileMessageData().getHashCode() != null
                                                && !message.getInfo().getData().getFileMessageData().getHashCode().equals("")) {
                                            String label = CacheStore.getInstance().getLabelKey("file");
                                            // Only messages with no download record for this
                                            // channel and id are sent again.
                                            if (CacheStore.getInstance().getDownload(chat.getChannelInfo().getChannelId(), message.getId()) == null) {
                                                if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                                                    ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(),
                                                            chat.getChannelInfo().getChannelId(), label, message.getInfo().getData().getFileMessageData().getName(),
                                                            message.getInfo().getData().getFileMessageData().getType(),
                                                            message.getInfo().getData().getFileMessageData().getSize(),
                                                            message.getInfo().getData().getFileMessageData().getLocalTimestamp(),
                                                            message.getInfo().getData().getFileMessageData().getHashCode(), true);
                                                    chatViewModel.replyMessage(model);
                                                } else {
                                                    SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label,
                                                            message.getInfo().getData().getFileMessageData().getName(),
                                                            message.getInfo().getData().getFileMessageData().getType(),
                                                            message.getInfo().getData().getFileMessageData().getSize(),
                                                            message.getInfo().getData().getFileMessageData().getLocalTimestamp(),
                                                            message.getInfo().getData().getFileMessageData().getHashCode(), true);
                                                    chatViewModel.sendMessage(model);
                                                }
                                            }
                                            finishSending(message);
                                        } else if (CacheStore.getInstance().getDownload(chat.getChannelInfo().getChannelId(), message.getId()) == null) {
                                            String contentType = URLConnection.guessContentTypeFromName(found.get(0).getPath());
                                            if (contentType != null) {
                                                // Same coarse type as onFilePicked; a file whose
                                                // type cannot be guessed is not uploaded.
                                                RequestBody body = RequestBody.create(MediaType.parse(contentType.split("/")[0] + "/*"), found.get(0));
                                                MultipartBody.Part part = MultipartBody.Part.createFormData("file", found.get(0).getName(), body);
                                                chatViewModel.uploadFile(part, chat.getChannelInfo().getChannelId(), message.getId());
                                                scheduleSend();
                                            }
                                        }
                                    }
                                    CacheStore.getInstance().deleteMessage(chat.getChannelInfo().getChannelId(), message.getId());
                                    continue;
                                }
                                case "text": {
                                    addMessageToList(0, message, true);
                                    String label = CacheStore.getInstance().getLabelKey("text");
                                    if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                                        ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(), chat.getChannelInfo().getChannelId(), label,
                                                message.getInfo().getData().getTextMessageData().getText(), message.getInfo().getData().getTextMessageData().getLocalTimestamp());
                                        chatViewModel.replyMessage(model);
                                        // Reply texts, like plain texts, are deleted after resending.
                                        CacheStore.getInstance().deleteMessage(chat.getChannelInfo().getChannelId(), message.getId());
                                        continue;
                                    }
                                    SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label, message.getInfo().getData().getTextMessageData().getText(),
                                            message.getInfo().getData().getTextMessageData().getLocalTimestamp());
                                    chatViewModel.sendMessage(model);
                                    CacheStore.getInstance().deleteMessage(model.channelId, message.getId());
                                    continue;
                                }
                                case "image": {
                                    foundFiles.clear();
                                    List<File> found = findFilesByName(new File(Environment.getExternalStorageDirectory().getAbsolutePath()),
                                            message.getInfo().getData().getImageMessageData().getName());
                                    if (found != null && found.size() > 0) {
                                        addMessageToList(0, message, true);
                                        if (message.getInfo().getData().getImageMessageData().getHashCode() != null
                                                && !message.getInfo().getData().getImageMessageData().getHashCode().equals("")) {
                                            String label = CacheStore.getInstance().getLabelKey("image");
                                            if (CacheStore.getInstance().getDownload(chat.getChannelInfo().getChannelId(), message.getId()) == null) {
                                                if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                                                    ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(),
                                                            chat.getChannelInfo().getChannelId(), label, message.getInfo().getData().getImageMessageData().getName(),
                                                            message.getInfo().getData().getImageMessageData().getType(),
                                                            message.getInfo().getData().getImageMessageData().getSize(),
                                                            message.getInfo().getData().getImageMessageData().getLocalTimestamp(),
                                                            message.getInfo().getData().getImageMessageData().getHashCode());
                                                    chatViewModel.replyMessage(model);
                                                } else {
                                                    SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label,
                                                            message.getInfo().getData().getImageMessageData().getName(),
                                                            message.getInfo().getData().getImageMessageData().getType(),
                                                            message.getInfo().getData().getImageMessageData().getSize(),
                                                            message.getInfo().getData().getImageMessageData().getLocalTimestamp(),
                                                            message.getInfo().getData().getImageMessageData().getHashCode(),
                                                            message.getInfo().getData().getImageMessageData().getWidth(),
                                                            message.getInfo().getData().getImageMessageData().getHeight());
                                                    chatViewModel.sendMessage(model);
                                                }
                                                finishSending(message);
                                            }
                                        } else if (CacheStore.getInstance().getDownload(chat.getChannelInfo().getChannelId(), message.getId()) == null) {
                                            RequestBody body = RequestBody.create(MediaType.parse("image/*"), found.get(0));
                                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", found.get(0).getName(), body);
                                            chatViewModel.uploadImage(part, 50, 50, chat.getChannelInfo().getChannelId(), message.getId());
                                            scheduleSend();
                                        }
                                    }
                                    CacheStore.getInstance().deleteMessage(chat.getChannelInfo().getChannelId(), message.getId());
                                    continue;
                                }
                                case "voice": {
                                    foundFiles.clear();
                                    List<File> found = findFilesByName(new File(Environment.getExternalStorageDirectory().getAbsolutePath()),
                                            message.getInfo().getData().getVoiceMessageData().getName());
                                    if (found != null && found.size() > 0) {
                                        addMessageToList(0, message, true);
                                        if (message.getInfo().getData().getVoiceMessageData().getHashCode() != null
                                                && !message.getInfo().getData().getVoiceMessageData().getHashCode().equals("")) {
                                            String label = CacheStore.getInstance().getLabelKey("voice");
                                            if (CacheStore.getInstance().getDownload(chat.getChannelInfo().getChannelId(), message.getId()) == null) {
                                                if (message.getReplyOf() != null && !message.getReplyOf().equals("")) {
                                                    ReplyMessageModel model = new ReplyMessageModel(message.getReplyOf(),
                                                            chat.getChannelInfo().getChannelId(), label, message.getInfo().getData().getVoiceMessageData().getName(),
                                                            message.getInfo().getData().getVoiceMessageData().getDuration(),
                                                            message.getInfo().getData().getVoiceMessageData().getType(),
                                                            message.getInfo().getData().getVoiceMessageData().getSize(),
                                                            message.getInfo().getData().getVoiceMessageData().getLocalTimestamp(),
                                                            message.getInfo().getData().getVoiceMessageData().getHashCode());
                                                    chatViewModel.replyMessage(model);
                                                } else {
                                                    SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label,
                                                            message.getInfo().getData().getVoiceMessageData().getName(),
                                                            message.getInfo().getData().getVoiceMessageData().getDuration(),
                                                            message.getInfo().getData().getVoiceMessageData().getType(),
                                                            message.getInfo().getData().getVoiceMessageData().getSize(),
                                                            message.getInfo().getData().getVoiceMessageData().getLocalTimestamp(),
                                                            message.getInfo().getData().getVoiceMessageData().getHashCode());
                                                    chatViewModel.sendMessage(model);
                                                }
                                            }
                                        } else if (CacheStore.getInstance().getDownload(chat.getChannelInfo().getChannelId(), message.getId()) == null) {
                                            RequestBody body = RequestBody.create(MediaType.parse("audio/*"), found.get(0));
                                            MultipartBody.Part part = MultipartBody.Part.createFormData("file", found.get(0).getName(), body);
                                            chatViewModel.uploadFile(part, chat.getChannelInfo().getChannelId(), message.getId());
                                        }
                                    }
                                    CacheStore.getInstance().deleteMessage(chat.getChannelInfo().getChannelId(), message.getId());
                                    continue;
                                }
                                // Channel invites are sent again from their join id, description,
                                // name and local timestamp; there is no reply form for them.
                                case "channel": {
                                    addMessageToList(0, message, true);
                                    String label = CacheStore.getInstance().getLabelKey("channel");
                                    SendMessageModel model = new SendMessageModel(chat.getChannelInfo().getChannelId(), label, message.getInfo().getData().getChannelMessageData().getJoinId(),
                                            message.getInfo().getData().getChannelMessageData().getDescription(), message.getInfo().getData().getChannelMessageData().getName(),
                                            message.getInfo().getData().getChannelMessageData().getLocalTimestamp());
                                    chatViewModel.sendMessage(model);
                                    CacheStore.getInstance().deleteMessage(chat.getChannelInfo().getChannelId(), message.getId());
                                    continue;
                                }
                                // Types not listed above keep their stored copy.
                                default:
                                    continue;
                            }
                        }
                    }
                } else if (unreadTracker != null) {
                    // Incremental branch: the batch's unread messages go to the tracker, the
                    // tracker's messages are added through setList, and each record's message is
                    // made present before its status is updated.
                    List<MessageObject> unseen = new ArrayList<>();
                    for (MessageObject message : messages) {
                        if (!CacheStore.getInstance().getTagValue(message.getStateId()).equals("seen")) {
                            unseen.add(message);
                        }
                    }
                    unreadTracker.processMessages(unseen);
                    if (unreadTracker.getMessages() != null && unreadTracker.getMessages().size() > 0) {
                        // A copy, so setList keeps its own list however the tracker changes later.
                        setList(new ArrayList<>(unreadTracker.getMessages()));
                    }
                    if (unreadTracker.getRecords() != null && unreadTracker.getRecords().size() > 0) {
                        for (MessageEnvelope envelope : unreadTracker.getRecords()) {
                            // A message not yet in the adapter is inserted at 0 before its status
                            // is updated with the envelope's id.
                            if (messageAdapter.indexOfId(envelope.getMessage().getId()) == -1) {
                                addMessageToList(0, envelope.getMessage(), false);
                            }
                            messageAdapter.updateStatus(envelope.getMessage().getId(), envelope.getId());
                        }
                    }
                    // Honors a scroll-down tap made before this bind: snaps to the newest row
                    // without animation and hides the button.
                    if (scrollToTopRequested) {
                        scrollToTopRequested = false;
                        messageList.scrollToPosition(0);
                        setScrollDownVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Every observe call adds a new observer tied to the navigator's lifecycle, so LiveData
     * delivers only while that fragment is at least started and drops the observer when the
     * fragment is destroyed.
     */
    public final void observeUnmute() {
        chatViewModel.observeUnmuteResult().observe(navigator, result -> onUnmute(result));
    }

    // Recursively collects files whose name contains the given text into foundFiles.
    public final List<File> findFilesByName(File directory, String name) {
        // listFiles returns null for a directory that cannot be read or a path that is not a
        // directory, and such entries are skipped. Recursion has no depth limit, and every match
        // at any depth lands in the same foundFiles list. Example: the name "a.jpg" matches both
        // "a.jpg" and "copy_a.jpg".
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    findFilesByName(file, name);
                } else if (file.getName().contains(name)) {
                    foundFiles.add(file);
                }
            }
        }
        return foundFiles;
    }

    public final void observeUnblock() {
        chatViewModel.observeUnblockResult().observe(navigator, result -> onUnblock(result));
    }

    /**
     * true creates and adds a fresh LoadingView each time before showing it; false hides the
     * current one and removes it. false needs a view from an earlier true, which initialize
     * provides.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            initLoading();
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
            removeView(loadingView);
        }
    }

    public final void observeInterim() {
        chatViewModel.observeInterimData().observe(navigator, result -> onInterimResult(result));
    }

    /**
     * Build order matters: the spacer and composer must exist before the message list, which
     * constrains its top and bottom to them, the list must exist before the typing view, and the
     * header before the banner and top shadow. The view models are reset before observers are
     * added, and the bringToFront calls lift header, top shadow, composer and banner above the
     * list; the bottom shadow, added last, already draws on top.
     */
    public final void initialize(Context context, BaseFragment navigator) {
        this.navigator = navigator;
        chatViewModel = new ViewModelProvider(navigator).get(ChannelViewModel.class);
        chatsPageModel = new ViewModelProvider(navigator).get(ChatsPageModel.class);
        // -1 and -1 are MATCH_PARENT for both width and height.
        setLayoutParams(new ConstraintLayout.LayoutParams(-1, -1));
        setLayoutTransition(new LayoutTransition());
        initHeader();
        initTopBackground();
        initTopImage();
        initComposer();
        initMessageList();
        initBanner();
        initTypingView();
        initScrollDownButton();
        VoiceManager.initialize(getContext());
        // Shown until the first bind or an empty fetch hides it.
        setLoadingVisible(true);
        chatViewModel.reset();
        chatsPageModel.init(true);
        observeAll();
        header.bringToFront();
        topBackground.bringToFront();
        chatView.bringToFront();
        bannerView.bringToFront();
        initBottomImage();
    }

    public final void observeLeaveChannel() {
        chatViewModel.leaveChannel().observe(navigator, result -> onLeaveChannel(result));
    }

    public final void observePreviewChannel() {
        chatViewModel.observeChannelDetail().observe(navigator, preview -> onPreviewChannel(preview));
    }

    public final void observeReply() {
        chatViewModel.observeReplyResult().observe(navigator, reply -> onReplyResult(reply));
    }

    /**
     * A reversed LinearLayoutManager with stackFromEnd keeps position 0, the newest message, at
     * the bottom and fills the list from there. A height of 0 lets the constraints below size the
     * list, and the 36 dp bottom padding with clipToPadding off lets rows scroll through the
     * padding.
     */
    public final void initMessageList() {
        messageLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        messageLayoutManager.setStackFromEnd(true);
        messageList = new RecyclerView(getContext());
        messageList.setId(ViewIds.generateId());
        messageList.setHasFixedSize(true);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(-1, 0);
        messageList.setLayoutParams(params);
        messageList.setBackgroundColor(Colors.rawWhite);
        messageList.setLayoutManager(messageLayoutManager);
        messageList.setPadding(0, 0, 0, UiUtils.dpToPx(36.0F));
        messageList.setClipToPadding(false);
        messageAdapter = new ChatAdapter(navigator);
        // The adapter's six actions map as follows: onForward jumps to the replied-to message,
        // onReply starts a reply, onEdit copies a message's text, onDelete asks the server to
        // delete, onPin opens a shared channel, and onSelect starts an edit.
        messageAdapter.setActionListener(new ChatAdapter.ChatActionListener() {
            @Override
            public void onForward(MessageView view) {
                MessageObject data = view.getData();
                // Nothing happens when the replied-to message is not loaded in the adapter.
                MessageObject replied = messageAdapter.findMessage(data.getReplyOf());
                if (replied == null) {
                    return;
                }
                if (messageAdapter.indexOfId(replied.getId()) == -1) {
                    return;
                }
                messageList.smoothScrollToPosition(messageAdapter.indexOfId(replied.getId()));
            }

            @Override
            public void onReply(MessageView view) {
                if (chatView != null) {
                    // Reply and edit exclude each other: starting a reply closes an open edit and
                    // clears the composer text.
                    if (chatView.getEditLayout().getVisibility() == VISIBLE) {
                        chatView.getEditLayout().setVisibility(GONE);
                        chatView.getSendMessageLayout().clearText();
                    }
                    replyTarget = view.getData();
                    chatView.getReplyLayout().setVisibility(VISIBLE);
                    chatView.getReplyLayout().showMessage(chat.getChannelInfo().getUserId(), view.getData());
                }
            }

            @Override
            public void onEdit(MessageView view) {
                // Only messages with text data reach the clipboard; other kinds are ignored.
                if (view != null && view.getData() != null && view.getData().getInfo() != null && view.getData().getInfo().getData() != null
                        && view.getData().getInfo().getData().getTextMessageData() != null && view.getData().getInfo().getData().getTextMessageData().getText() != null) {
                    ((ClipboardManager) ConversationPageView.this.getContext().getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("text message", view.getData().getInfo().getData().getTextMessageData().getText()));
                }
            }

            @Override
            public void onDelete(MessageView view) {
                if (view != null && view.getData() != null) {
                    // Remembered so onDeleteMessage can remove this row when the server confirms.
                    pendingTarget = view.getData();
                    DeleteMessageModel model = new DeleteMessageModel(chat.getChannelInfo().getChannelId(), view.getData().getId());
                    chatViewModel.deleteMessage(model);
                }
            }

            @Override
            public void onPin(MessageView view) {
                MessageObject data = view.getData();
                // The invite's join id is remembered for onSyncChat. When
                // CacheStore.hasImage(joinUrl) is false and another user sent the invite, the
                // channel detail is fetched and onPreviewChannel opens a preview; otherwise chats
                // are synced and onSyncChat opens the chat. The message must carry channel-message
                // data.
                selectedChatId = data.getInfo().getData().getChannelMessageData().getJoinId();
                String joinUrl = SessionManager.getInstance().getSessionKey() + "channel/join/" + selectedChatId;
                CacheStore.getInstance().deleteSetting(chat.getChannelInfo().getChannelId(),
                        SessionManager.getInstance().getSessionKey() + "channel/join/" + data.getInfo().getData().getChannelMessageData().getJoinId());
                if (!CacheStore.getInstance().hasImage(joinUrl) && !data.getSenderId().equals(AccountStore.getUserId())) {
                    chatViewModel.fetchChannelDetail(data.getInfo().getData().getChannelMessageData().getJoinId());
                } else {
                    chatsPageModel.syncChat();
                }
            }

            @Override
            public void onSelect(MessageView view) {
                if (chatView != null) {
                    // Mirror of onReply: starting an edit closes an open reply and clears the
                    // composer first.
                    if (chatView.getReplyLayout().getVisibility() == VISIBLE) {
                        chatView.getReplyLayout().setVisibility(GONE);
                        chatView.getSendMessageLayout().clearText();
                    }
                    editTarget = view.getData();
                    chatView.getEditLayout().setVisibility(VISIBLE);
                    chatView.getEditLayout().bind(chat.getChannelInfo().getUserId(), view.getData());
                    // The selected message must have text data, since its text is copied into the
                    // composer.
                    chatView.getSendMessageLayout().setText(view.getData().getInfo().getData().getTextMessageData().getText());
                }
            }
        });
        messageList.setAdapter(messageAdapter);
        dateDecoration = new StickyHeaderDecoration(messageAdapter);
        messageList.addItemDecoration(dateDecoration);
        messageList.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                onMessageListLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle, 1 dragging and 2 settling; the date header is drawn only while
                // the list moves.
                if (newState != 0) {
                    if (newState == 1 || newState == 2) {
                        Log.d("state_scroll", "onScrollStateChanged:................... ");
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        Objects.requireNonNull(layoutManager);
                        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        userScrolling = true;
                        dateDecoration.setDrawEnabled(true);
                    }
                } else {
                    dateDecoration.setDrawEnabled(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager);
                // Recomputes the anchor on every scroll step: its position, its height and how
                // much of it is visible.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                dateDecoration.setCurrentPosition(lastVisiblePosition);
                anchorPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int fraction = 0;
                // The button shows whenever the first visible item is not the newest one.
                setScrollDownVisible(anchorPosition != 0);
                View anchorView = messageLayoutManager.findViewByPosition(anchorPosition);
                if (anchorView == null) {
                    anchorHeight = 0;
                } else {
                    anchorHeight = anchorView.getHeight();
                }
                Rect listRect = new Rect();
                messageList.getGlobalVisibleRect(listRect);
                Rect anchorRect = new Rect();
                // If the anchor view is not laid out, anchorRect stays empty and the fraction
                // below stays 0.
                if (messageLayoutManager.findViewByPosition(anchorPosition) != null) {
                    View view = messageLayoutManager.findViewByPosition(anchorPosition);
                    Objects.requireNonNull(view);
                    view.getGlobalVisibleRect(anchorRect);
                }
                // Visible part of the first visible item, in pixels and then in percent.
                int anchorBottom = anchorRect.bottom;
                int listBottom = listRect.bottom;
                // Example: list visible from 300 to 1500 px and anchor from 1400 to 1600 px; the
                // anchor runs past the list's bottom, so 1500 - 1400 = 100 px show. With a 200 px
                // anchor that is 50 percent, and hiddenOffset becomes (100 - 50) * 200 / 100 = 100
                // px.
                int visibleHeight = anchorBottom >= listBottom ? listBottom - anchorRect.top : anchorBottom - listRect.top;
                if (messageLayoutManager.findViewByPosition(anchorPosition) != null) {
                    View view = messageLayoutManager.findViewByPosition(anchorPosition);
                    Objects.requireNonNull(view);
                    // Integer division truncates: 150 px visible of 400 gives 37, not 37.5.
                    fraction = visibleHeight * 100 / view.getHeight();
                }
                visibleFraction = fraction;
                hiddenOffset = (100 - visibleFraction) * anchorHeight / 100;
            }
        });
        addView(messageList);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        // ConstraintSet side 3 is TOP and 4 is BOTTOM: the list runs from the spacer's bottom to
        // the composer's top and spans both horizontal sides.
        set.connect(messageList.getId(), 3, topContainer.getId(), 4, 0);
        set.connect(messageList.getId(), 4, chatView.getId(), 3, 0);
        set.connect(messageList.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(messageList.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
    }

    public final void observeSend() {
        chatViewModel.observeSendMessageResult().observe(navigator, result -> onSendResult(result));
    }

    /**
     * 34 dp button floating 4 dp above the composer and 14 dp from one side, the side chosen from
     * UiUtils' layout direction. It starts GONE; setScrollDownVisible makes it VISIBLE and
     * animates it in.
     */
    @SuppressLint("RestrictedApi")
    public final void initScrollDownButton() {
        scrollDownButton = new Button(getContext());
        scrollDownButton.setId(ViewIds.generateId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(34.0F), UiUtils.dpToPx(34.0F));
        // 17 is Gravity.CENTER.
        params.gravity = 17;
        scrollDownButton.setLayoutParams(params);
        scrollDownButton.setBackgroundResource(DrawableIds.scrollDownBackground);
        scrollDownButton.setOnClickListener(view -> onScrollDownClick(view));
        addView(scrollDownButton);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(scrollDownButton.getId(), 4, chatView.getId(), 3, UiUtils.dpToPx(4.0F));
        if (UiUtils.getLayoutDirection() == 1) {
            set.connect(scrollDownButton.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(14.0F));
        } else {
            set.connect(scrollDownButton.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(14.0F));
        }
        set.applyTo(this);
        scrollDownButton.setVisibility(GONE);
    }

    public final void observeSyncChat() {
        chatsPageModel.getSyncChat().observe(navigator, chats -> onSyncChat(chats));
    }

    /**
     * Full width, wrap height, pinned to the parent's bottom; it must exist before the message
     * list, scroll-down button and bottom shadow constrain to it.
     */
    public final void initComposer() {
        chatView = new ChatView(getContext());
        chatView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        chatView.setId(ViewIds.generateId());
        addView(chatView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(chatView.getId(), 4, 0, 4, 0);
        set.connect(chatView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(chatView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
        // The composer's callbacks go to this page's ComposerListener.
        composerListener = new ComposerListener();
        chatView.setListener(composerListener);
    }

    /**
     * Registers every handler once; calling it again would add a second observer for each
     * LiveData.
     */
    public final void observeAll() {
        observeSyncChat();
        observeEditMessage();
        observeMessages();
        observeEvents();
        observeInterim();
        observeUploadFile();
        observeUploadImage();
        observeSend();
        observeReply();
        observeDeleteMessage();
        observeDeleteChannel();
        observeLeaveChannel();
        observePreviewChannel();
        observeMute();
        observeUnmute();
        observeBlock();
        observeUnblock();
    }

    /**
     * Shown again after a page over it (a preview, a chat, a share page), whose reset swapped in new
     * live objects: they are reset once more, so that none hands this page the other page's last
     * result, and the swapped ones are observed again.
     */
    public final void observeAgain() {
        // Only seven observers are added again; sync chat, message list, file and image uploads,
        // reply, preview, mute, unmute, block and unblock keep the observers from observeAll.
        chatViewModel.reset();
        observeEditMessage();
        observeEvents();
        observeInterim();
        observeSend();
        observeDeleteMessage();
        observeDeleteChannel();
        observeLeaveChannel();
    }

    /**
     * Pinned to the parent's top, full width and header height; the transition name lets a
     * shared-element transition find it. This page is its listener, so onCancel, onRetry and
     * bindView serve as the header's callbacks.
     */
    public final void initHeader() {
        header = new ChatItemView(getContext());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(new ConstraintLayout.LayoutParams(-1, UiUtils.dpToPx(Dimens.headerHeight)));
        header.setLayoutParams(params);
        header.setId(ViewIds.generateId());
        header.setTransitionName("chatPageHeader");
        addView(header);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(header.getId(), 3, 0, 3, 0);
        set.connect(header.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(header.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
        header.setListener(this);
    }

    public final void observeUploadFile() {
        chatViewModel.observeUploadFileResult().observe(navigator, upload -> onUploadFile(upload));
    }

    /**
     * No vertical constraint, so ConstraintLayout places it at the top; it only reserves header
     * height so the message list starts below it.
     */
    public final void initTopBackground() {
        topContainer = new RelativeLayout(getContext());
        topContainer.setId(ViewIds.generateId());
        topContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, UiUtils.dpToPx(Dimens.headerHeight)));
        addView(topContainer);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(topContainer.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(topContainer.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.applyTo(this);
    }

    public final void observeUploadImage() {
        chatViewModel.observeUploadImageResult().observe(navigator, upload -> onUploadImage(upload));
    }

    /**
     * Centered by constraining all four sides to the parent, sized to wrap its content, and hidden
     * until setLoadingVisible(true).
     */
    public final void initLoading() {
        loadingView = new LoadingView(getContext());
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        loadingView.setId(ViewIds.generateId());
        addView(loadingView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(loadingView.getId(), 4, 0, 4, 0);
        set.connect(loadingView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.connect(loadingView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.connect(loadingView.getId(), 3, 0, 3, 0);
        set.applyTo(this);
        loadingView.setVisibility(GONE);
    }

    /**
     * Same picker as the composer's file request.
     */
    public void openFiles() {
        showFilePicker();
    }

    /**
     * Only for a chat with a temporary message: a horizontal list of SyncItemAdapter rows sits 16
     * px above the composer with 8 px side margins (raw pixels, not dp), and the message list's
     * bottom moves onto its top. It needs chat, chatView and messageList, so setSelectedChat calls
     * it last.
     */
    public final void initReplyRecycler() {
        SyncItemAdapter adapter = new SyncItemAdapter(this);
        if (chat.getTemporaryMessage() == null) {
            return;
        }
        RecyclerView view = new RecyclerView(getContext());
        view.setId(ViewIds.generateId());
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        addView(view);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(view.getId(), 4, chatView.getId(), 3, 16);
        set.connect(view.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 8);
        set.connect(view.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 8);
        set.connect(messageList.getId(), 4, view.getId(), 3, 0);
        set.applyTo(this);
        view.setAdapter(adapter);
        view.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Permission results are passed on to the composer when it exists.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ChatView view = chatView;
        if (view != null) {
            view.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 35 dp strip directly under the header, hidden from the start.
     */
    public final void initBanner() {
        bannerView = new PinnedToolbar(getContext());
        bannerView.setId(ViewIds.generateId());
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.dpToPx(35.0F)));
        addView(bannerView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(bannerView.getId(), 3, header.getId(), 4, 0);
        set.connect(bannerView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.connect(bannerView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.applyTo(this);
        bannerView.setVisibility(GONE);
    }

    /**
     * Shadow sitting on the composer's top edge; added last in initialize, so it draws above the
     * list.
     */
    public final void initBottomImage() {
        bottomBackground = new ImageView(getContext());
        bottomBackground.setId(ViewIds.generateId());
        bottomBackground.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.bottomShadow, null));
        bottomBackground.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.getShadowHeight(getContext())));
        addView(bottomBackground);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(bottomBackground.getId(), 4, chatView.getId(), 3, 0);
        set.connect(bottomBackground.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.connect(bottomBackground.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.applyTo(this);
    }

    /**
     * Files only; onFilePicked uses the first item of the result.
     */
    public final void showFilePicker() {
        new ImagePicker.Builder(navigator).allowFiles(true).onPicked(list -> onFilePicked(list)).show();
    }

    /**
     * Shadow hanging from the header's bottom edge; initialize brings it to the front.
     */
    public final void initTopImage() {
        topBackground = new ImageView(getContext());
        topBackground.setId(ViewIds.generateId());
        topBackground.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.topShadow, null));
        topBackground.setLayoutParams(new LinearLayout.LayoutParams(-1, UiUtils.getShadowHeight(getContext())));
        addView(topBackground);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(topBackground.getId(), 3, header.getId(), 4, 0);
        set.connect(topBackground.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), 0);
        set.connect(topBackground.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), 0);
        set.applyTo(this);
    }

    /**
     * Collects ids to fetch: unread ids unless skipUnread is set, the chat's listed message ids,
     * and the ids carried in pendingMessages, which is then emptied. The chat's message list is
     * cleared and must not be null. Example from setSelectedChat with an empty cache and no unread
     * ids: the first call fetches the listed ids and clears them; the second finds nothing, hides
     * the loading view and creates the tracker from lastDate.
     */
    public final void loadMessages(int count, boolean skipUnread) {
        List<String> ids = new ArrayList<>();
        if (!skipUnread && chat.getUnseen() != null && chat.getUnseen().size() > 0) {
            for (Data.SyncChatItem.UnseenMessage ref : chat.getUnseen()) {
                ids.add(ref.getId());
            }
        }
        if (chat.getMessages() != null && chat.getMessages().size() > 0) {
            for (Data.SyncChatItem.ChatMessage ref : chat.getMessages()) {
                ids.add(ref.getId());
            }
        }
        List<Caption> pending = pendingMessages;
        if (pending != null && pending.size() > 0) {
            for (Caption caption : pendingMessages) {
                ids.add(caption.getText());
            }
            pendingMessages.clear();
        }
        List<Data.SyncChatItem.ChatMessage> eventRefs = chat.getMessages();
        Objects.requireNonNull(eventRefs);
        eventRefs.clear();
        GetMessagesModel model = new GetMessagesModel(chat.getChannelInfo().getChannelId(), ids);
        // Only a non-empty id list is fetched; an empty one creates the tracker if none exists
        // yet.
        if (ids.size() > 0) {
            chatViewModel.fetchMessages(model);
        } else {
            setLoadingVisible(false);
            if (unreadTracker == null) {
                unreadTracker = new MessageBuffer(lastDate);
                unreadTracker.clear();
            }
        }
    }

    /**
     * Removes the row when the adapter exists, and deletes this channel's draft for the id in
     * either case.
     */
    public final void removeMessage(String messageId) {
        ChatAdapter adapter = messageAdapter;
        if (adapter != null) {
            adapter.removeMessage(messageId);
        }
        CacheStore.getInstance().deleteDraftFor(chat.getChannelInfo().getChannelId(), messageId);
    }

    /**
     * 60 by 24 dp, 5 dp from the list's bottom and from the opposite-direction side; hidden at the
     * start.
     */
    public final void initTypingView() {
        typingView = new UploadProgressView(getContext());
        typingView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(60.0F), UiUtils.dpToPx(24.0F)));
        typingView.setId(ViewIds.generateId());
        addView(typingView);
        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(typingView.getId(), 4, messageList.getId(), 4, UiUtils.dpToPx(5.0F));
        set.connect(typingView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5.0F));
        set.applyTo(this);
        typingView.setVisibility(GONE);
    }

    /**
     * Goes through onTextChanged, so the text is sent as a new message, or as an edit when the
     * edit layout is open.
     */
    public void sendText(String text) {
        composerListener.onTextChanged(text);
    }

    /**
     * Inserts at the given position, 0 being the newest row. The list follows to the bottom only
     * when the message is the current user's or the newest row was already in view, so incoming
     * messages do not pull a reader away from older ones.
     */
    public final void addMessageToList(int position, MessageObject message, boolean isNew) {
        messageAdapter.getItemCount();
        messageAdapter.insertMessage(position, message, isNew);
        messageAdapter.getItemCount();
        if (AccountStore.getUserId().equals(message.getSenderId()) || anchorPosition == 0) {
            messageLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Showing needs at least one row. Hiding only animates alpha and scale to zero over 50 ms; the
     * visibility flag stays as it was.
     */
    public final void setScrollDownVisible(boolean visible) {
        if (visible && messageAdapter.getItemCount() > 0) {
            scrollDownButton.setVisibility(VISIBLE);
            scrollDownButton.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(50L).start();
        } else {
            scrollDownButton.animate().alpha(0.0F).scaleX(0.0F).scaleY(0.0F).setDuration(50L).start();
        }
    }

    /**
     * With pendingScroll set, the adapter gets the unread marker and the list scrolls to the
     * position just before it: unread position 5 scrolls to 4, and position 0 stays 0. Both fields
     * reset, so this happens once; otherwise the list jumps to the newest row.
     */
    public final void showMessages(List<MessageObject> messages, boolean blocked, boolean deleted) {
        boolean pending = this.pendingScroll;
        if (pending) {
            messageAdapter.setHasUnread(pending);
            messageAdapter.setUnreadPosition(this.pendingScrollPosition);
            messageAdapter.addMessages(messages, blocked, deleted);
            RecyclerView list = messageList;
            int position = this.pendingScrollPosition;
            list.scrollToPosition(position == 0 ? 0 : position - 1);
            setScrollDownVisible(true);
            this.pendingScroll = false;
            this.pendingScrollPosition = 0;
        } else {
            messageAdapter.addMessages(messages, blocked, deleted);
            messageList.scrollToPosition(0);
        }
    }

    /**
     * The event argument is ignored; the view is reset and hidden.
     */
    public final void hideTyping(Event event) {
        typingView.reset();
        typingView.setVisibility(GONE);
    }

    /**
     * Runs pollRunnable at once on the calling thread, and it reposts itself every 1000 ms. A
     * second call starts a second chain, but removeCallbacks in finishSending drops every pending
     * post of the runnable, so one call ends them all. Requires the handler from setSelectedChat.
     */
    public void scheduleSend() {
        if (Build.VERSION.SDK_INT >= 29) {
            handler.hasCallbacks(pollRunnable);
        }
        pollRunnable.run();
    }

    /**
     * Stops the tracker and the status loop, disables composer input and clears the message's
     * draft state in the adapter. sessionTracker and handler must already exist, so a chat must be
     * bound.
     */
    public void finishSending(MessageObject message) {
        sessionTracker.stop();
        handler.removeCallbacks(pollRunnable);
        ChatView view = chatView;
        if (view != null) {
            view.getSendMessageLayout().setInputEnabled(false);
        }
        ChatAdapter adapter = messageAdapter;
        if (adapter != null) {
            adapter.indexOfId(message.getId());
            messageAdapter.clearDraft(message);
        }
    }

    /**
     * A page closed while an upload is pending: the upload-status loop and the tracker's ticks stop
     * with it instead of reposting for good. Both start again with the next upload (scheduleSend).
     */
    @Override
    protected void onDetachedFromWindow() {
        // A non-null tracker means setSelectedChat has run, which also guarantees the handler
        // exists.
        if (sessionTracker != null) {
            sessionTracker.stop();
            handler.removeCallbacks(pollRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the row whose id is localId with the server copy; localId is "" when no placeholder
     * matched.
     */
    public final void setMessageOnList(String localId, MessageObject message) {
        messageAdapter.updateMessage(localId, message);
    }

    /**
     * Same request as fetchMessages; results arrive through onSendMessages.
     */
    public void syncMessages(ArrayList<String> ids) {
        GetMessagesModel model = new GetMessagesModel(chat.getChannelInfo().getChannelId(), ids);
        chatViewModel.fetchMessages(model);
    }

    /**
     * Header callback: opens ProfileFragment with the bound chat serialized under SELECTED_CHAT.
     */
    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        bundle.putString("SELECTED_CHAT", new Gson().toJson(chat));
        if (navigator != null) {
            ProfileFragment fragment = new ProfileFragment();
            fragment.setArguments(bundle);
            navigator.openFragment(fragment);
        }
    }

    public void fetchMessages(ArrayList<String> ids) {
        GetMessagesModel model = new GetMessagesModel(chat.getChannelInfo().getChannelId(), ids);
        chatViewModel.fetchMessages(model);
    }

    /**
     * Must run once after construction, before any observed result is handled. It records the
     * channel as current in CacheStore, builds the handler and tracker, loads the channel's
     * pending messages, seeds lastDate, lists unread ids missing from the cache, then either
     * fetches (empty cache) or binds the cache, and finally configures the composer, adapter and
     * reply strip.
     */
    public void setSelectedChat(Data.SyncChatItem chat) {
        this.chat = chat;
        CacheStore.getInstance().setCurrentChannel(chat.getChannelInfo().getChannelId());
        ChatAdapter adapter = messageAdapter;
        if (adapter != null) {
            // The name a reply's quote shows for the other user's messages.
            adapter.setSenderId(chat.getChannelInfo().getName());
        }
        handler = new Handler();
        header.setChat(chat);
        String channelId = chat.getChannelInfo().getChannelId();
        sessionTracker = new InterimStatusSender(channelId);
        // Must not be null: its size is read below.
        cachedMessages = CacheStore.getInstance().getPendingMessages(chat.getChannelInfo().getChannelId());
        List<String> dates = new ArrayList<>();
        if (chat.getMessages() != null && chat.getMessages().size() > 0) {
            for (Data.SyncChatItem.ChatMessage ref : chat.getMessages()) {
                if (ref.getCreatedAt() != null) {
                    dates.add(ref.getCreatedAt());
                }
            }
        }
        if (chat.getLastMessage() != null && chat.getLastMessage().getCreatedAt() != null) {
            dates.add(chat.getLastMessage().getCreatedAt());
        }
        // Newest first, so index 0 gives lastDate: for dates at 09:00, 10:00 and 11:00 it becomes
        // 11:00 in epoch milliseconds.
        Collections.sort(dates, (first, second) -> compareDates(first, second));
        if (dates.size() > 0) {
            Date date = CommonUtils.parseUtcDate(dates.get(0));
            Objects.requireNonNull(date);
            lastDate = date.getTime();
        }
        pendingMessages = new ArrayList<>();
        List<MessageObject> cached = cachedMessages;
        if (cached != null && cached.size() > 0 && chat.getUnseen() != null) {
            // Unread messages that are not cached yet still have to be fetched.
            for (Data.SyncChatItem.UnseenMessage ref : chat.getUnseen()) {
                // Linear search for each unread id; each missing one becomes a Caption holding its
                // id and creation time.
                boolean isCached = false;
                for (MessageObject message : cachedMessages) {
                    if (message.getId().equals(ref.getId())) {
                        isCached = true;
                        break;
                    }
                }
                if (!isCached) {
                    String messageId = ref.getId();
                    Date date = CommonUtils.parseUtcDate(ref.getCreatedAt());
                    Objects.requireNonNull(date);
                    long time = date.getTime();
                    pendingMessages.add(new Caption(messageId, time, true));
                }
            }
        }
        if (chat.getMessages() != null && chat.getMessages().size() > 0) {
            // Oldest first here, the reverse of compareDates; a missing or unparsable date counts
            // as 0 and sorts first.
            Collections.sort(chat.getMessages(), new Comparator<Data.SyncChatItem.ChatMessage>() {
                @Override
                public int compare(Data.SyncChatItem.ChatMessage first, Data.SyncChatItem.ChatMessage second) {
                    Date date = CommonUtils.parseUtcDate(first.getCreatedAt() != null ? first.getCreatedAt() : "");
                    Date firstDate = new Date(date != null ? date.getTime() : 0L);
                    Date date2 = CommonUtils.parseUtcDate(second.getCreatedAt() != null ? second.getCreatedAt() : "");
                    return firstDate.compareTo(new Date(date2 != null ? date2.getTime() : 0L));
                }
            });
        }
        // An empty cache starts a fetch that includes unread ids. Otherwise lastDate is reset to 0
        // and the cache is bound in full, which also queues a fetch that skips unread ids.
        if (cachedMessages.size() == 0) {
            loadMessages(0, false);
        } else {
            lastDate = 0L;
            bindMessages(cachedMessages, false);
        }
        // With no unread ids a second load runs; the earlier load already cleared the listed ids,
        // so it finds none and creates the tracker if none exists.
        if (chat.getUnseen() == null || chat.getUnseen().size() == 0) {
            loadMessages(20, false);
        }
        new SyncContactModel();
        ChatView view = chatView;
        if (view != null) {
            view.getSendMessageLayout().setChatId(chat.getChannelInfo().getChannelId());
            chatView.getSendMessageLayout().setUserId(AccountStore.getUserId());
            chatView.getSendMessageLayout().setChannelId(chat.getChannelInfo().getChannelId());
            chatView.getSendMessageLayout().setChatPageModel(chatViewModel);
            chatView.getSendMessageLayout().setBlocked(chat.getChannelInfo().isBlocked());
            // Members get no composer: the send layout is hidden when the role maps to "member".
            if (CacheStore.getInstance().getChannelValue(chat.getChannelInfo().getRole()).equals("member")) {
                chatView.getSendMessageLayout().setVisibility(GONE);
            }
            // Service chats show no status line.
            if (chat.getChannelInfo().getService() != null) {
                header.setStatus(null);
            }
        }
        messageAdapter.setChatId(chat.getChannelInfo().getChannelId());
        messageAdapter.setCurrentUserId(chat.getChannelInfo().getType());
        messageAdapter.setThreadId(chat.getChannelInfo().getService());
        // Last, because it needs chat, chatView and messageList.
        initReplyRecycler();
    }

    /**
     * Header callback for leaving: hides the keyboard, clears the composer if an edit is open,
     * stops MessengerManager and presses back on the activity.
     */
    @Override
    public void onRetry() {
        CommonUtils.hideKeyboardFor(navigator);
        if (chatView.getEditLayout().getVisibility() == VISIBLE) {
            chatView.getSendMessageLayout().clearText();
        }
        MessengerManager.getInstance().stopAll();
        navigator.getParentFragment().equals(BaseFragment.class);
        CommonUtils.hideKeyboardFor(navigator);
        navigator.requireActivity().onBackPressed();
    }

    /**
     * Event batches from the view model's channel list go to onEvents.
     */
    public final void observeEvents() {
        chatViewModel.observeChannelList().observe(navigator, events -> onEvents(events));
    }

    public final void observeDeleteChannel() {
        chatViewModel.deleteChannel().observe(navigator, deletion -> onDeleteChannel(deletion));
    }

    public final void observeDeleteMessage() {
        chatViewModel.observeDeleteMessageResult().observe(navigator, deletion -> onDeleteMessage(deletion));
    }

    public final void observeEditMessage() {
        chatViewModel.observeEditMessageResult().observe(navigator, edit -> onEditMessage(edit));
    }

    public final void observeBlock() {
        chatViewModel.observeBlockResult().observe(navigator, block -> onBlock(block));
    }

    /**
     * Each id goes through removeMessage, so its draft is deleted too.
     */
    public void removeMessages(ArrayList<String> ids) {
        for (String id : ids) {
            removeMessage(id);
        }
    }

    public final void observeMessages() {
        chatViewModel.observeMessageList().observe(navigator, messages -> onSendMessages(messages));
    }

    public final void updateStatusOfEdit(EditMessage edit) {
        messageAdapter.applyMessageUpdate(edit);
    }

    public final void observeMute() {
        chatViewModel.observeMuteResult().observe(navigator, mute -> onMute(mute));
    }

    public void onShown() {}

    @Override
    public void bindView(View view) {}

    /**
     * Receives the composer's actions. Text becomes a send, reply or edit; picked images and voice
     * files become local placeholders plus uploads; onAttachmentCleared sends a block request; the
     * remaining callbacks manage the reply and edit targets or open pickers.
     */
    public class ComposerListener implements ChatListener {
        /**
         * Image flow for the first picked entry: resolve the path, read only the bounds so width
         * and height are known without decoding pixels, convert them to dp, then build, register,
         * show and upload the placeholder with its MIME type. The upload result reaches
         * onUploadImage, which sends the message and ends the status loop.
         */
        private void handleGalleryFiles(List<Files> list) {
            if (list != null && list.size() > 0) {
                Files files = list.get(0);
                files.path = CommonUtils.getPathFromUri(files.getPath(), navigator.requireActivity());
                File file = new File(files.getPath());
                if (file.exists()) {
                    if (chatView != null) {
                        chatView.getReplyLayout().setVisibility(GONE);
                    }
                    String contentType = URLConnection.guessContentTypeFromName(files.getPath());
                    long length = file.length();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    int outHeight = options.outHeight;
                    int outWidth = options.outWidth;
                    MessageObject message = MessageObject.createImageMessage(chat.getChannelInfo().getChannelId(), files.getName(), files.getPath(), length, contentType,
                            CommonUtils.pxToDp(outWidth, getContext()), CommonUtils.pxToDp(outHeight, getContext()));
                    // Here replyOf is set before SessionManager gets the message, the reverse of
                    // the order in onFilePicked.
                    message.setReplyOf(replyTarget != null ? replyTarget.getId() : "");
                    SessionManager.getInstance().sendRequest(chat.getChannelInfo().getChannelId(), message, replyTarget != null ? replyTarget.getId() : "");
                    addMessageToList(0, message, true);
                    RequestBody body = RequestBody.create(MediaType.parse(CommonUtils.getMimeType(Uri.fromFile(file), getContext())), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("file", files.getName(), body);
                    chatViewModel.uploadImage(part, 50, 50, chat.getChannelInfo().getChannelId(), message.getId());
                    scheduleSend();
                }
            }
        }

        /**
         * Only clears the edit target.
         */
        @Override
        public void onSend() {
            editTarget = null;
        }

        @Override
        public void onAttachmentPicked(MessageObject message, File file) {
            if (chatView != null) {
                chatView.getReplyLayout().setVisibility(GONE);
            }
            SessionManager.getInstance().sendRequest(chat.getChannelInfo().getChannelId(), message, replyTarget != null ? replyTarget.getId() : "");
            message.setReplyOf(replyTarget != null ? replyTarget.getId() : "");
            addMessageToList(0, message, true);
            RequestBody body = RequestBody.create(MediaType.parse("audio/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
            chatViewModel.uploadFile(part, chat.getChannelInfo().getChannelId(), message.getId());
        }

        /**
         * Removes the adapter's block cell and asks the server to block this channel for the
         * current user; onBlock adds a block cell again when the result names the channel.
         */
        @Override
        public void onAttachmentCleared() {
            messageAdapter.removeBlockCell();
            BlockChannelModel blockModel = new BlockChannelModel();
            blockModel.user = new BlockChannelModel.User(AccountStore.getUserId());
            blockModel.channelId = chat.getChannelInfo().getChannelId();
            chatViewModel.blockChannel(blockModel);
        }

        /**
         * An open edit layout turns the text into an edit of editTarget, which must be set then.
         * Otherwise a text placeholder is registered, shown, and sent as a reply when replyTarget
         * is set or as a plain message; onReplyResult or onSendResult later swaps in the server
         * copy by its local timestamp.
         */
        @Override
        public void onTextChanged(String text) {
            if (chatView != null) {
                chatView.getReplyLayout().setVisibility(GONE);
            }
            String replyId;
            if (replyTarget != null) {
                replyId = replyTarget.getId();
            } else {
                replyId = "";
            }
            ChatView view = chatView;
            // Unlike the check above, a missing composer throws here.
            Objects.requireNonNull(view);
            if (view.getEditLayout().getVisibility() == VISIBLE) {
                chatView.getEditLayout().setVisibility(GONE);
                EditMessageModel editMessageModel = new EditMessageModel(chat.getChannelInfo().getChannelId(), editTarget.getId(),
                        editTarget.getInfo().getType(), text, true);
                if (chatViewModel != null) {
                    chatViewModel.editMessage(editMessageModel);
                }
                editTarget = null;
            } else {
                MessageObject textMessage = MessageObject.createTextMessage(chat.getChannelInfo().getChannelId(), text, replyId);
                textMessage.setReplyOf(replyTarget != null ? replyTarget.getId() : "");
                SessionManager.getInstance().sendRequest(chat.getChannelInfo().getChannelId(), textMessage, replyTarget != null ? replyTarget.getId() : "");
                addMessageToList(0, textMessage, true);
                String labelKey = CacheStore.getInstance().getLabelKey("text");
                if (replyId != null && !replyId.equals("")) {
                    ReplyMessageModel replyMessageModel = new ReplyMessageModel(replyId, chat.getChannelInfo().getChannelId(), labelKey,
                            textMessage.getInfo().getData().getTextMessageData().getText(), textMessage.getInfo().getData().getTextMessageData().getLocalTimestamp());
                    chatViewModel.replyMessage(replyMessageModel);
                } else {
                    SendMessageModel sendMessageModel = new SendMessageModel(chat.getChannelInfo().getChannelId(), labelKey, textMessage.getInfo().getData().getTextMessageData().getText(),
                            textMessage.getInfo().getData().getTextMessageData().getLocalTimestamp());
                    chatViewModel.sendMessage(sendMessageModel);
                }
                // Only this plain-text path clears the reply target after sending.
                replyTarget = null;
            }
        }

        /**
         * Only clears replyTarget.
         */
        @Override
        public void onReplyCanceled() {
            replyTarget = null;
        }

        @Override
        public void onFileRequested() {
            showFilePicker();
        }

        /**
         * Images from the gallery or the camera, handled by handleGalleryFiles.
         */
        @Override
        public void onImageRequested() {
            new ImagePicker.Builder(navigator).allowImages(true).allowCamera(true).onPicked(list -> handleGalleryFiles(list)).show();
        }
    }
}
