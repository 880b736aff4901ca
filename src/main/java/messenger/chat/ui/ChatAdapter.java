package messenger.chat.ui;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheStore;
import app.chat.header.StickyHeaderDecoration;
import app.chat.item.MessageView;
import app.chat.model.EditMessage;
import app.chat.model.MessageObject;
import app.locale.CalendarUtils;
import app.ui.banner.TitledBannerView;
import ui.card.TitleCard;
import ui.common.CommonUtils;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

import messenger.core.IdRes;
import messenger.core.LayoutRes;

import base.BaseFragment;

/**
 * List adapter over ChatModel rows. New rows go in at low positions, and a date HEADER sits right
 * after the message that introduced it (index + 1). getHeaderPosition and removeMessage both
 * depend on that placement.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderDecoration.Callback {

    public final ArrayList<ChatModel> items;
    public BaseFragment chatView;
    public ChatActionListener actionListener;
    public String chatId;
    public boolean hasUnread = false;
    public boolean loading = false;
    /**
     * Stays -1 until set. addMessages with hasUnread true inserts at this position, so it must lie
     * within 0..items.size() at that moment.
     */
    public int unreadPosition = -1;
    public String currentUserId;
    public String senderId;
    public String threadId;
    public int updateCount = 0;

    public ChatAdapter(BaseFragment chatView) {
        this.chatView = chatView;
        chatView.getContext();
        items = new ArrayList<>();
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setActionListener(ChatActionListener listener) {
        this.actionListener = listener;
    }

    public void setUnreadPosition(int position) {
        this.unreadPosition = position;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    /**
     * Looks the row up by prevMessageId when it is non-null and non-empty, otherwise by the
     * message's own id. The row keeps its position but takes the new id, model and status. Returns
     * the index, or -1 when no row matches.
     */
    public int updateMessage(String prevMessageId, MessageObject message) {
        String id = message.getId();
        if (prevMessageId != null) {
            if (!prevMessageId.equals("")) {
                id = prevMessageId;
            }
        }
        int index = indexOfId(id);
        if (index != -1) {
            ChatModel oldValue = items.get(index);
            // A null row is left as is, but its index is still returned.
            if (oldValue == null) {
                return index;
            }
            oldValue = oldValue
                    .setModel(message)
                    .setId(message.getId())
                    .setStatus(CacheStore.getInstance().getTagValue(message.getStateId()));

            items.set(index, oldValue);

            String status = CacheStore.getInstance().getTagValue(message.getStateId());
            if (status != null) {
                if (!status.isEmpty()) {
                    // For "delivered" or "seen", the message is stored in the cache under its new
                    // id, and the cached copy and download under prevMessageId are deleted.
                    if (status.equals("delivered") || status.equals("seen")) {
                        CacheStore.getInstance().saveDraft(chatId, message.getId(), message);
                        CacheStore.getInstance().deleteMessage(chatId, prevMessageId);
                        CacheStore.getInstance().deleteDownload(chatId, prevMessageId);
                    }
                }
            }

            notifyItemChanged(index);
        }
        return index;
    }

    /**
     * Acts only when the status actually changes. It then deletes the cached message whose payload
     * has the same local timestamp as this row's message.
     */
    public void updateStatus(String prevMessageId, String status) {
        int index = indexOfId(prevMessageId);
        if (index != -1) {
            ChatModel oldValue = items.get(index);
            if (oldValue != null) {
                if (!oldValue.getStatus().equals(status)) {
                    items.set(index, oldValue.setStatus(status));
                    notifyItemChanged(index);

                    String newId = "";
                    MessageObject previousMessage = (MessageObject) oldValue.getModel();
                    List<MessageObject> list = CacheStore.getInstance().getMessages(chatId);
                    if (list != null) {
                        // For each cached message, the first payload kind present in both messages
                        // decides; later kinds are not compared. When several match, the last
                        // match wins.
                        for (MessageObject tempMessage : list) {
                            if (tempMessage.getInfo().getData().getImageMessageData() != null &&
                                    previousMessage.getInfo().getData().getImageMessageData() != null) {
                                if (previousMessage.getInfo().getData().getImageMessageData().getLocalTimestamp() ==
                                        tempMessage.getInfo().getData().getImageMessageData().getLocalTimestamp()) {
                                    newId = tempMessage.getId();
                                }
                            } else if (tempMessage.getInfo().getData().getVoiceMessageData() != null &&
                                    previousMessage.getInfo().getData().getVoiceMessageData() != null) {
                                if (previousMessage.getInfo().getData().getVoiceMessageData().getLocalTimestamp() ==
                                        tempMessage.getInfo().getData().getVoiceMessageData().getLocalTimestamp()) {
                                    newId = tempMessage.getId();
                                }
                            } else if (tempMessage.getInfo().getData().getFileMessageData() != null &&
                                    previousMessage.getInfo().getData().getFileMessageData() != null) {
                                if (previousMessage.getInfo().getData().getFileMessageData().getLocalTimestamp() ==
                                        tempMessage.getInfo().getData().getFileMessageData().getLocalTimestamp()) {
                                    newId = tempMessage.getId();
                                }
                            } else if (tempMessage.getInfo().getData().getTextMessageData() != null &&
                                    previousMessage.getInfo().getData().getTextMessageData() != null) {
                                if (previousMessage.getInfo().getData().getTextMessageData().getLocalTimestamp() ==
                                        tempMessage.getInfo().getData().getTextMessageData().getLocalTimestamp()) {
                                    newId = tempMessage.getId();
                                }
                            } else if (tempMessage.getInfo().getData().getChannelMessageData() != null &&
                                    previousMessage.getInfo().getData().getChannelMessageData() != null) {
                                if (previousMessage.getInfo().getData().getChannelMessageData().getLocalTimestamp() ==
                                        tempMessage.getInfo().getData().getChannelMessageData().getLocalTimestamp()) {
                                    newId = tempMessage.getId();
                                }
                            }
                        }
                    }

                    CacheStore.getInstance().deleteMessage(chatId, newId);
                    CacheStore.getInstance().deleteDownload(chatId, newId);
                }
            }
        }
    }

    /**
     * The message must already be in items. Otherwise indexOfId gives -1 and items.get(-1) throws
     * IndexOutOfBoundsException.
     */
    public void clearDraft(MessageObject message) {
        if (message != null) {
            int index = indexOfId(message.getId());
            ChatModel oldValue = items.get(index);
            if (oldValue != null) {
                items.set(index, oldValue.setFromDraft(false));
                notifyItemChanged(index);
            }
        }
    }

    // true when no header with this date exists yet
    public final boolean isHeaderMissing(String datetime) {
        // The header model is a String compared with equals, so datetime must be non-null.
        for (ChatModel objects : items) {
            if (objects.getType() == ChatModel.HEADER) {
                if (datetime.equals(objects.getModel())) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public Boolean isSticky(int position) {
        // Negative positions report not sticky instead of indexing.
        if (items.size() > 0) {
            if (position >= 0) {
                return items.get(position).getType() == ChatModel.HEADER;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public Integer getHeaderLayout(int headerPosition) {
        return LayoutRes.header_layout;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void bindHeader(View headerView, int headerPosition) {
        if (items.size() > 0) {
            TextView title = headerView.findViewById(IdRes.tvHeader);
            title.setTypeface(title.getTypeface(), Typeface.BOLD);
            String data = "";
            if (items.get(headerPosition).getType() == ChatModel.HEADER) {
                data = (String) items.get(headerPosition).getModel();
            }
            title.setText(data);

            // An empty date hides the sticky title instead of showing a blank bar.
            if (data.equals("")) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Integer getHeaderPosition(int itemPosition) {
        // Scans forward from itemPosition because a day's header sits after its messages. Returns
        // 0 when no header follows.
        for (int i = itemPosition; i < items.size(); i++) {
            if (isSticky(i)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same precondition as clearDraft: the edited id must be present. The model is rebuilt as a
     * text message from the edit data only. replyOf is never set here.
     */
    public void applyMessageUpdate(EditMessage editMessage) {
        int index = indexOfId(editMessage.getData().getId());
        ChatModel oldValue = items.get(index);
        if (oldValue != null) {
            MessageObject message = new MessageObject();
            message.setId(editMessage.getData().getId());
            message.setStateId(editMessage.getData().getStateId());
            message.setReplies(editMessage.getData().getReplies());
            message.setCreatedAt(editMessage.getData().getCreatedAt());
            message.setSenderId(editMessage.getData().getSenderId());
            message.setChannelId(editMessage.getData().getChannelId());
            message.setUpdatedAt(editMessage.getData().getUpdatedAt());

            MessageObject.MessageInfo info = new MessageObject.MessageInfo();
            MessageObject.MessageInfo.MessageData data = new MessageObject.MessageInfo.MessageData();
            MessageObject.MessageInfo.MessageData.TextMessageData textMessageData = new MessageObject.MessageInfo.MessageData.TextMessageData();
            textMessageData.setText(editMessage.getData().getInfo().getData().getText());
            textMessageData.setEdited(editMessage.getData().getInfo().getData().isEdited());
            // The local timestamp is taken from createdAt parsed as UTC, in epoch milliseconds.
            textMessageData.setLocalTimestamp(CommonUtils.parseUtcDate(editMessage.getData().getCreatedAt()).getTime());
            data.setTextMessageData(textMessageData);

            info.setType(editMessage.getData().getInfo().getType());
            info.setData(data);
            data.setTextMessageData(textMessageData);

            message.setInfo(info);

            oldValue.setModel(message);
            items.set(index, oldValue);
            notifyItemChanged(index);
            // The cached copy (saved when it was delivered) takes the new text: a chat opened again shows it first.
            CacheStore.getInstance().saveDraft(chatId, message.getId(), message);
        }
    }

    public MessageObject findMessage(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return (MessageObject) items.get(i).getModel();
            }
        }
        return null;
    }

    /**
     * Linear scan, first match wins. Every row id must be non-null. A null id argument returns -1,
     * because equals(null) is false.
     */
    public int indexOfId(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ChatModel.HEADER) {
            String data = (String) items.get(position).getModel();
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.titleView.setTypeface(viewHolder.titleView.getTypeface(), Typeface.BOLD);
            viewHolder.titleView.setText(data);
        }
        if (getItemViewType(position) == ChatModel.CELL) {
            ChatModel chatModel = items.get(position);
            MessageObject requestedMessage = (MessageObject) items.get(position).getModel();
            MessageObject replyOf = null;
            // indexOfId(null) is -1, so a message that is not a reply skips both branches and
            // replyOf stays null.
            int requestedMessageIn = indexOfId(requestedMessage.getReplyOf());
            if (requestedMessageIn >= 0) {
                ChatModel replyModel = items.get(requestedMessageIn);
                if (replyModel != null) {
                    if (replyModel.getModel() != null) {
                        if (replyModel.getType() == ChatModel.CELL) {
                            replyOf = (MessageObject) replyModel.getModel();
                        }
                    }
                }
            } else {
                // A reply whose target is not loaded gets a "Deleted" placeholder instead.
                if (requestedMessage.getReplyOf() != null) {
                    replyOf = createDeletedMessage();
                }
            }
            CellViewHolder viewHolder = (CellViewHolder) holder;
            // Cells bound during a bulk load (loading true) are selectable.
            viewHolder.cellView.setSelectable(loading);
            viewHolder.cellView.setMessage(requestedMessage, replyOf, chatModel.getStatus(), currentUserId, chatModel.isFromDraft());
            viewHolder.cellView.setTag(requestedMessage);
        }
        if (getItemViewType(position) == ChatModel.UNREAD_CELL) {
            MessageObject requestedMessage = (MessageObject) items.get(position).getModel();
            UnreadViewHolder viewHolder = (UnreadViewHolder) holder;
            viewHolder.unreadView.setTitle("Unread Message");
            viewHolder.unreadView.setTag(requestedMessage);
        }
        if (getItemViewType(position) == ChatModel.BLOCK_CELL) {
            BlockViewHolder viewHolder = (BlockViewHolder) holder;
            viewHolder.blockView.setTitle(Strings.block_chat);
        }
        // Counts every bind call, of any row type.
        updateCount++;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ChatModel.HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(LayoutRes.header_layout, parent, false);
            return new HeaderViewHolder(view);
        }
        if (viewType == ChatModel.UNREAD_CELL) {
            TitledBannerView unreadView = new TitledBannerView(parent.getContext(), chatId);
            return new UnreadViewHolder(unreadView);
        }
        if (viewType == ChatModel.BLOCK_CELL) {
            TitleCard blockView = new TitleCard(parent.getContext(), chatId);
            return new BlockViewHolder(blockView);
        }
        // Any view type not matched above becomes a message cell. Long-click is enabled only
        // outside a thread (threadId null).
        MessageView cellView = new MessageView(chatView, parent.getContext(), senderId, chatId);
        cellView.setLongClickEnable(threadId == null);
        return new CellViewHolder(cellView);
    }

    public final ArrayList<Integer> indicesOfReplies(String messageId) {
        ArrayList<Integer> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == ChatModel.CELL) {
                MessageObject message = (MessageObject) items.get(i).getModel();
                if (message.getReplyOf() != null) {
                    if (message.getReplyOf().equals(messageId)) {
                        result.add(i);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Placeholder with only text set; it has no id, sender or dates.
     */
    public final MessageObject createDeletedMessage() {
        MessageObject deletedObj = new MessageObject();
        MessageObject.MessageInfo messageInfo = new MessageObject.MessageInfo();
        MessageObject.MessageInfo.MessageData messageData = new MessageObject.MessageInfo.MessageData();
        MessageObject.MessageInfo.MessageData.TextMessageData textData = new MessageObject.MessageInfo.MessageData.TextMessageData();
        textData.setText("Deleted");
        messageData.setTextMessageData(textData);
        messageInfo.setData(messageData);
        deletedObj.setInfo(messageInfo);
        return deletedObj;
    }

    public final boolean hasHeaderAt(int position) {
        // The size check allows position == size, such as the row after the last one.
        return items.size() > position && items.get(position).getType() == ChatModel.HEADER;
    }

    /**
     * An id already present is routed to updateMessage, so nothing is inserted twice.
     */
    public void insertMessage(int index, MessageObject message, boolean fromDraft) {
        if (indexOfId(message.getId()) != -1) {
            updateMessage(message.getId(), message);
            return;
        }
        loading = false;

        String status = CacheStore.getInstance().getTagValue(message.getStateId());
        // This must be computed before the insert, while position 0 still holds the previous
        // newest row. It compares against position 0 even when index is not 0.
        boolean headerFeed = needsHeader(message);
        if (indexOfId(message.getId()) == -1) {
            items.add(index, new ChatModel(ChatModel.CELL, message.getId(), message, true, status, fromDraft));
            notifyItemInserted(index);
        }

        if (headerFeed) {
            String headerDate = CalendarUtils.formatDateTime(CommonUtils.parseUtcDate(message.getCreatedAt()).getTime());
            if (isHeaderMissing(headerDate)) {
                // The header goes directly after the new message, and only if no header with the
                // same date string exists anywhere in the list.
                items.add(index + 1, new ChatModel(ChatModel.HEADER, ChatModel.NO_ID, headerDate, true, "sent", false));
                notifyItemInserted(index + 1);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addMessages(List<MessageObject> messages, boolean hasBlock, boolean hasOther) {
        loading = true;
        if (messages != null) {
            if (messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    boolean headerFeed = needsHeader(messages.get(i));
                    String status = CacheStore.getInstance().getTagValue(messages.get(i).getStateId());
                    int index = indexOfId(messages.get(i).getId());
                    if (index == -1) {
                        items.add(0, new ChatModel(ChatModel.CELL, messages.get(i).getId(), messages.get(i), true, status, false));
                    } else {
                        items.set(index, new ChatModel(ChatModel.CELL, messages.get(i).getId(), messages.get(i), true, status, false));
                    }
                    if (headerFeed) {
                        String headerDate = CalendarUtils.formatDateTime(CommonUtils.parseUtcDate(messages.get(i).getCreatedAt()).getTime());
                        if (isHeaderMissing(headerDate)) {
                            // Position 1 is directly after the message just placed at 0.
                            items.add(1, new ChatModel(ChatModel.HEADER, ChatModel.NO_ID, headerDate, true, "sent", false));
                        }
                    }
                }
            }
        }

        if (hasUnread) {
            // The unread marker is placed after all messages are added, so unreadPosition refers
            // to the final list. Clearing the flag keeps a later call from adding it again.
            items.add(unreadPosition, new ChatModel(ChatModel.UNREAD_CELL, ChatModel.NO_ID, null, true, "", false));
            hasUnread = false;
        }

        if (hasBlock) {
            items.add(0, new ChatModel(ChatModel.BLOCK_CELL, "", null, true, "sent", false));
        }

        // With both flags true, two BLOCK_CELL rows are added. removeBlockCell removes one per
        // call.
        if (hasOther) {
            items.add(0, new ChatModel(ChatModel.BLOCK_CELL, "", null, true, "sent", false));
        }

        notifyDataSetChanged();
    }

    public void addBlockCell() {
        items.add(0, new ChatModel(ChatModel.BLOCK_CELL, "", null, true, "sent", false));
        notifyItemInserted(0);
    }

    /**
     * Returns true for an empty list and false when position 0 has a null model (block or unread
     * rows). The cast assumes position 0 is never a HEADER, whose model is a String.
     */
    public final boolean needsHeader(MessageObject message) {
        if (items.size() > 0) {
            MessageObject prevMessage = (MessageObject) items.get(0).getModel();
            if (prevMessage != null) {
                long messageDate = CommonUtils.parseUtcDate(message.getCreatedAt()).getTime();
                long prevDate = CommonUtils.parseUtcDate(prevMessage.getCreatedAt()).getTime();
                // Example: 23:50 on one day followed by 00:10 on the next needs a header even
                // though they are 20 minutes apart.
                return !CalendarUtils.isSameDay(messageDate, prevDate);
            }

            return false;
        }
        return true;
    }

    public void setHasUnread(boolean value) {
        this.hasUnread = value;
    }

    public final void notifyItemsChanged(ArrayList<Integer> indices) {
        for (int i = 0; i < indices.size(); i++) {
            notifyItemChanged(indices.get(i));
        }
    }

    public int removeMessage(String id) {
        int index = indexOfId(id);
        if (index != -1) {
            // Checked before removal: a header right after the message belongs to it and goes too.
            boolean header = hasHeaderAt(index + 1);
            ArrayList<Integer> messageIndices = indicesOfReplies(id);
            items.remove(index);
            // Reply rows are notified before notifyItemRemoved, so their pre-removal positions are
            // still correct.
            notifyItemsChanged(messageIndices);
            notifyItemRemoved(index);
            if (header) {
                // After the first remove, the header has shifted down to index.
                items.remove(index);
                notifyItemRemoved(index);
            }
        }
        return index;
    }

    public void removeBlockCell() {
        // Needs a non-empty list, since getItemViewType(0) indexes items.
        if (getItemViewType(0) == ChatModel.BLOCK_CELL) {
            items.remove(0);
            notifyItemRemoved(0);
        }
    }

    public interface ChatActionListener {
        void onForward(MessageView view);

        void onReply(MessageView replyView);

        void onEdit(MessageView messageView);

        void onDelete(MessageView messageView);

        void onPin(MessageView messageView);

        void onSelect(MessageView messageView);
    }

    public static class BlockViewHolder extends RecyclerView.ViewHolder {
        public TitleCard blockView;

        public BlockViewHolder(TitleCard blockView) {
            super(blockView);
            this.blockView = blockView;
        }
    }

    public static class UnreadViewHolder extends RecyclerView.ViewHolder {
        public TitledBannerView unreadView;

        public UnreadViewHolder(TitledBannerView unreadView) {
            super(unreadView);
            this.unreadView = unreadView;
        }
    }

    public class CellViewHolder extends RecyclerView.ViewHolder {
        public MessageView cellView;

        public CellViewHolder(MessageView cellView) {
            super(cellView);
            this.cellView = cellView;
            cellView.setClickListener(index -> handleClick(cellView, index));
        }

        /**
         * Menu index mapping: 1 reply, 2 select, 3 edit, 4 delete, 5 forward, 6 pin. Other values
         * are ignored, and so is everything when no listener is set.
         */
        private void handleClick(MessageView view, int index) {
            if (actionListener != null) {
                if (index == 1) {
                    actionListener.onReply(view);
                }
                if (index == 2) {
                    actionListener.onSelect(view);
                }
                if (index == 3) {
                    actionListener.onEdit(view);
                } else if (index == 4) {
                    actionListener.onDelete(view);
                } else if (index == 5) {
                    actionListener.onForward(view);
                } else if (index == 6) {
                    actionListener.onPin(view);
                }
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(IdRes.tvHeader);
        }
    }
}
