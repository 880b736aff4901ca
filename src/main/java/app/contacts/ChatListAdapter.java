/*
 * Shows sync chat items in a RecyclerView, keeping two lists: items is what is shown and allItems
 * is the unfiltered list. They are the same list object until a non-empty search makes items a
 * filtered copy. Inserts, updates and removals made during a search are also written to allItems
 * when the two differ, so clearing the search keeps them. A row can be hidden at once and removed
 * after a delay. pendingRemovalItems marks hidden rows for onBindViewHolder, and pendingRemovals
 * keeps each posted Runnable so cancelPendingRemoval can take it back. Temporary channels are
 * pruned when a list is set and refused on insert.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import chatlist.ui.SyncChatContainerView;
import chatlist.ui.SyncChatItemView;
import app.callback4.ChatItemListener;
import co.garriren.city.messenger.data.object.sync_chat.Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatListAdapter
        extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    public List<Data.SyncChatItem> allItems;
    /**
     * Keyed by the item itself, so lookups depend on the item's equals and hashCode.
     */
    public HashMap<Data.SyncChatItem, Runnable> pendingRemovals = new HashMap<>();
    public final List<Data.SyncChatItem> pendingRemovalItems = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * delayed removals run on that thread.
     */
    public final Handler handler = new Handler();
    public List<Data.SyncChatItem> items;

    /**
     * May be null; every call site checks it before use.
     */
    public ChatItemListener chatClickListener;

    public final String currentUserId;
    public final Context context;

    public ChatListAdapter(Context context, List<Data.SyncChatItem> items, String currentUserId) {

        // Prunes the caller's list in place before keeping it, so the caller's list loses its
        // temporary channels too.
        removeHiddenItems(items);
        this.items = items;
        this.allItems = items;
        this.context = context;
        this.currentUserId = currentUserId;
    }

    /**
     * Runs when a delayed removal fires. If the item is still shown, removeItemAt drops the row
     * and notifies the listener.
     */
    private void removeItemNow(final Data.SyncChatItem item) {
        int position = items.indexOf(item);
        if (position >= 0) removeItemAt(position);
        else {
            // Already out of the shown list (a search or a new list): the chat is still deleted
            // or left, and leaves the unfiltered list.
            pendingRemovalItems.remove(item);
            allItems.remove(item);
            if (chatClickListener != null) chatClickListener.onItemUpdated(item.getChannelInfo());
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The item is removed by object, not by index, and then inserted. Moving from 3 to 0, for
        // example, shifts the old rows 0 to 2 down one.
        final Data.SyncChatItem item = items.get(fromPosition);
        items.remove(item);
        items.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        // Every row is rebound because all positions between the two ends shifted.
        notifyItemRangeChanged(0, items.size());
    }

    public void cancelPendingRemoval(Data.SyncChatItem item) {
        // The Runnable is taken off the Handler before it fires. Leaving the pending list makes
        // the rebind below show the row again.
        Runnable pendingRemovalRunnable = pendingRemovals.get(item);
        pendingRemovals.remove(item);
        if (pendingRemovalRunnable != null) {
            handler.removeCallbacks(pendingRemovalRunnable);
        }
        pendingRemovalItems.remove(item);

        notifyItemChanged(items.indexOf(item));
    }

    public void updateItem(String id, Data.SyncChatItem syncItem, boolean move) {
        // Matches by channel id in the shown list. A match is replaced in place, then moved to the
        // top or just rebound. An id that is not shown is skipped here but still looked for in
        // allItems.
        int index = indexOfItemId(id);
        if (index >= 0) {
            items.set(index, syncItem);
            if (move) moveItem(index, 0);
            else notifyItemChanged(index);
        }
        // While a search shows a filtered copy, the unfiltered list takes the update too, so
        // clearing the search keeps it.
        if (items != allItems) {
            for (int i = 0; i < allItems.size(); i++) {
                if (allItems.get(i).getChannelInfo().getChannelId().equals(id)) {
                    allItems.remove(i);
                    // With move the update goes to the head of allItems; otherwise it returns to
                    // index i.
                    allItems.add(move ? 0 : i, syncItem);
                    break;
                }
            }
        }
    }

    public final void removeHiddenItems(List<Data.SyncChatItem> items) {

        try {
            // Walks by index. After a removal, i steps back so the element that slid into slot i
            // is checked too. For example, [temp, temp, chat] loses both temps: i=0 removes the
            // first, i returns to 0, and the second is removed.
            for (int i = 0; i < items.size(); i++) {
                if (isHidden(items.get(i))) {
                    items.remove(i);
                    i--;
                }
            }
        } catch (Exception e) {
            // failures while pruning are ignored; the list is kept as far as it got
        }
    }

    /**
     * A non-empty filter keeps the rows whose channel name contains it, ignoring case, in a new
     * list built from allItems. An empty filter shows allItems itself again. Every row is rebound
     * because the list object is replaced.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void filter(String filter) {

        List<Data.SyncChatItem> list = new ArrayList<>();
        if (!filter.equals("")) {
            items = allItems;
            if (items != null && items.size() > 0) {
                for (Data.SyncChatItem item : items) {
                    if (item.getChannelInfo().getName().toLowerCase().contains(filter.toLowerCase())) {
                        list.add(item);
                    }
                }
            }
            items = list;
        } else {
            items = allItems;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChatListAdapter.ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same container view; the holder takes its regular item from it.
        return new ChatViewHolder(new SyncChatContainerView(context));
    }

    @Override
    public void onBindViewHolder(@NonNull final ChatListAdapter.ChatViewHolder holder, final int position) {

        final Data.SyncChatItem item = items.get(position);

        // items waiting for delayed removal are hidden
        if (pendingRemovalItems.contains(item)) {
            // Visibility is set both ways because holders are recycled; otherwise a row hidden for
            // removal would stay GONE when reused for another chat.
            holder.regularItem.setVisibility(View.GONE);
        } else {
            holder.regularItem.setVisibility(View.VISIBLE);
            holder.regularItem.bind(
                    item,
                    currentUserId,
                    item.getChannelInfo().getChannelId(),
                    item.getChannelInfo().getType());
        }
    }


    @Override
    public int getItemCount() {
        // Zero when no list is set.
        return items != null ? items.size() : 0;
    }

    public Data.SyncChatItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Linear search by channel id over the shown list. It returns -1 when the id is absent or the
     * list is null or empty, so callers check it before using it as a position.
     */
    public final int indexOfItemId(String itemId) {

        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getChannelInfo().getChannelId().equals(itemId)) return i;
            }
        }
        return -1;
    }

    public final boolean isHidden(Data.SyncChatItem syncItem) {
        // Temporary channels count as hidden: they are pruned from new lists and refused by
        // insertItem.
        return syncItem.getChannelInfo().isTemporary();
    }

    public void insertItem(int position, Data.SyncChatItem syncItem) {
        // A hidden chat is dropped without any notification.
        if (isHidden(syncItem)) return;
        items.add(position, syncItem);
        // While a search shows a filtered copy, the new chat goes into the unfiltered list too.
        if (items != allItems) allItems.add(position, syncItem);
        notifyItemInserted(position);
    }

    /**
     * Returns true when the list is empty after pruning, so the caller can tell that nothing will
     * be shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    public boolean replaceItems(List<Data.SyncChatItem> items) {
        removeHiddenItems(items);
        // Both are replaced, so a later search filters the new list.
        this.items = items;
        this.allItems = items;
        notifyDataSetChanged();
        return this.items.isEmpty();
    }

    public boolean isPendingRemoval(int position) {
        // Looks the item up by its shown position.
        final Data.SyncChatItem item = items.get(position);
        return pendingRemovalItems.contains(item);
    }

    // hides the item now and removes it after a delay unless cancelled
    public void scheduleRemoval(int position) {
        final Data.SyncChatItem item = items.get(position);
        // A call for an item already pending is ignored, so its Runnable is not posted twice.
        if (!pendingRemovalItems.contains(item)) {
            pendingRemovalItems.add(item);
            // Rebinding now hides the row at once, before the delay runs.
            notifyItemChanged(position);
            Runnable pendingRemovalRunnable = () -> removeItemNow(item);
            // After 4000 ms the item is removed unless cancelPendingRemoval takes the Runnable off
            // the Handler first.
            handler.postDelayed(pendingRemovalRunnable, 4000);
            pendingRemovals.put(item, pendingRemovalRunnable);
        }
    }

    public void removeItemAt(int position) {
        final Data.SyncChatItem item = items.get(position);
        pendingRemovalItems.remove(item);
        if (items.contains(item)) {
            // The listener is told before the row leaves the list, with the removed chat's channel
            // info.
            if (chatClickListener != null){
                chatClickListener.onItemUpdated(item.getChannelInfo());
            }
            items.remove(position);
            // While a search shows a filtered copy, the chat leaves the unfiltered list too.
            if (items != allItems) allItems.remove(item);
            notifyItemRemoved(position);
        }
    }

    public void setChatClickListener(ChatItemListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    /**
     * Only a SyncChatContainerView gets its click wired; for any other view regularItem stays
     * null.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {

        public SyncChatItemView regularItem;

        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);

            if (itemView instanceof SyncChatContainerView) {

                SyncChatContainerView container = (SyncChatContainerView) itemView;
                regularItem = container.getSyncChatRegularItem();
                regularItem.setOnClickListener(this::onItemClick);
            }
        }

        private void onItemClick(View view) {
            // The position is read at click time rather than bind time because rows move and are
            // removed. NO_POSITION means the row is mid-change, and the click is dropped.
            int position = getBindingAdapterPosition();
            if (chatClickListener != null && position != RecyclerView.NO_POSITION) {
                chatClickListener.onItemClick(view, items.get(position));
            }
        }
    }
}
