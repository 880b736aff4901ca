/*
 * Shows temporary messages as a RecyclerView list, each row labelled with the message's key;
 * tapping a row sends that key as text through the ConversationPageView callback. Callers fill the
 * public items list directly, and the adapter reads it on every count, bind and click.
 */
package messenger.chat.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import co.garriren.city.messenger.data.object.sync_chat.Data;

import app.chat.header.ConversationPageView;

import java.util.ArrayList;

import messenger.core.IdRes;
import messenger.core.LayoutRes;

public class SyncItemAdapter extends RecyclerView.Adapter<SyncItemAdapter.ItemViewHolder> {

    public final ConversationPageView callback;
    public final ArrayList<Data.SyncChatItem.TemporaryMessages.TemporaryMessage> items = new ArrayList<>();

    public SyncItemAdapter(ConversationPageView callback) {
        this.callback = callback;
    }

    private void onItemClick(int index, View view) {
        // Sends the key, not a full message, so the tapped row acts as a quick reply.
        callback.sendText(items.get(index).getKey());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SyncItemAdapter.ItemViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getKey());
        // The listener captures the position given at bind time and looks the item up by that
        // index only when tapped.
        holder.container.setOnClickListener(v -> {
            onItemClick(position, v);
        });
    }

    @Override
    public SyncItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ItemViewHolder viewHolder = new ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(LayoutRes.layout_item_flow, parent, false));
        return viewHolder;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final ConstraintLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every later bind.
            titleView = itemView.findViewById(IdRes.tvName);
            container = itemView.findViewById(IdRes.container);
        }
    }
}
