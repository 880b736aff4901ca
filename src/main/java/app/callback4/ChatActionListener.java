/*
 * Callback pair: an edited chat item arrives whole, while deletion carries no data.
 */
package app.callback4;

import co.garriren.city.messenger.data.object.sync_chat.Data;

public interface ChatActionListener {
    void onItemEdited(Data.SyncChatItem newItem);
    void onDelete();
}
