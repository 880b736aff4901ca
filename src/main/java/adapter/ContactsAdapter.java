/*
 * Feeds a RecyclerView with one ChatItemView row per contact. The list may hold ContactModel
 * wrappers or bare ContactSyncItem entries: binding unwraps wrappers and passes the name, phone,
 * id, label and shared LabelSet to the row. setContacts replaces both the list and the shared
 * message, while updateContacts replaces only the list. Both redraw every row.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.chat.model.ContactSync.ContactSyncData.ContactSyncItem;
import app.chat.model.LabelSet;
import app.ui.chat.ChatItemView;
import app.view.callbacks.ViewEventCallbacks;
import base.BaseFragment;
import co.garriren.city.messenger.data.model.ContactModel;

/** ShareToView's list: one ChatItemView per registered contact; tapping one sends the shared message to that contact. */
public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final BaseFragment owner;
    /**
     * Typed as Object because the constructor accepts a list of any element type; binding skips
     * anything that does not turn out to be a ContactSyncItem.
     */
    private final List<Object> contacts = new ArrayList<>();
    /**
     * The same LabelSet goes to every row and stays null until setContacts runs.
     */
    private LabelSet sharedMessage;
    private ViewEventCallbacks callbacks;

    public ContactsAdapter(Context context, List<?> contacts, BaseFragment owner) {
        this.context = context;
        this.owner = owner;
        // A null list leaves the adapter empty.
        if (contacts != null) this.contacts.addAll(contacts);
    }

    public void setCallbacks(ViewEventCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setContacts(List<ContactModel> contactList, LabelSet sharedMessage) {
        // Stored before the rows are redrawn, so the redraw already passes the new message.
        this.sharedMessage = sharedMessage;
        updateContacts(contactList);
    }

    public void updateContacts(List<ContactModel> contactList) {
        contacts.clear();
        if (contactList != null) contacts.addAll(contactList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChatItemView view = new ChatItemView(context, owner);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = contacts.get(position);
        // A ContactModel is unwrapped through getModel; any other item that is not a
        // ContactSyncItem returns without binding.
        if (item instanceof ContactModel) item = ((ContactModel) item).getModel();
        if (!(item instanceof ContactSyncItem)) return;
        ContactSyncItem contact = (ContactSyncItem) item;
        ChatItemView view = (ChatItemView) holder.itemView;
        // Set on every bind, so rows bound after setCallbacks pick up the current callbacks.
        view.setListener(callbacks);
        view.bind(contact.getName(), contact.getPhone(), contact.getId(), contact.getLabel(), sharedMessage);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }
}
