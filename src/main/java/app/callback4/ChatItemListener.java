/*
 * Callbacks for chat rows: clicks pass the view and its item, updates pass only channel info.
 */
package app.callback4;

import android.view.View;

import co.garriren.city.messenger.data.object.sync_chat.Data;

public interface ChatItemListener {
    void onItemClick(View view, Data.SyncChatItem item);
    void onItemUpdated(Data.SyncChatItem.ChannelInfo channelInfo);
}
