/*
 * Shows a contact picker with mixed rows: create-channel, search, an invite title, in-chat users
 * and invitable contacts, each chosen by its ContactModel's type. displayedContacts is what is
 * shown and allContacts the full list; they are distinct list objects, and additions are written
 * to both. The search row takes this adapter as its StringCallback, so text it reports reaches
 * onValue and refilters the list. Holders forward clicks, with the row's adapter position, to the
 * OnItemClickListener given to setChatAdapter, and drop them while it is null.
 */
package app.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.garriren.city.messenger.data.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

import app.channel.create.CreateChannelItemView;
import app.channel.create.InviteUnregisteredView;
import app.channel.create.SearchItemView;
import app.callback4.ClickListener;
import app.callback4.StringCallback;
import app.chat.model.ContactSync.ContactSyncData.ContactSyncItem;
import chatlist.ui.ChatsPageItemView;
import chatlist.ui.InviteItemView;
import base.BaseFragment;

public class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StringCallback {

    public List<ContactModel> displayedContacts = new ArrayList<>();
    /**
     * Each filter reads from this list; it is never replaced, only added to.
     */
    public final List<ContactModel> allContacts = new ArrayList<>();

    public final Context context;
    public final BaseFragment fragment;

    /**
     * Set by the most recently created search holder; null until one is built.
     */
    public SearchViewHolder searchViewHolder;
    public OnItemClickListener chatAdapter;

    public ContactListAdapter(
            Context ctx, List<ContactSyncItem> contactList, BaseFragment fragment) {

        // Both lists start empty; rows arrive through addContact, addContacts or
        // insertContactsSorted.
        context = ctx;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == ContactModel.CREATE_CHANNEL) return new CreateChannelViewHolder(new CreateChannelItemView(context));
        else if (viewType == ContactModel.SEARCH) {
            // The new holder replaces any earlier one in searchViewHolder.
            searchViewHolder = new SearchViewHolder(new SearchItemView(context));
            return searchViewHolder;
        } else if (viewType == ContactModel.IN_CHAT_USER) return new InChatUserViewHolder(new ChatsPageItemView(context, fragment));
        else if (viewType == ContactModel.TITLE_INVITE) return new TitleViewHolder(new InviteUnregisteredView(context));
        else if (viewType == ContactModel.INVITE_USER) return new InviteViewHolder(new InviteItemView(context, fragment));
        else return null;
    }

    @Override
    public void onValue(String value) {
        // Receives the text reported by the search row and filters with it.
        filterContacts(value);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Invite and in-chat rows both cast their model to ContactSyncItem, so a row of either
        // type must carry one. Title and create-channel rows need no binding here.
        if (getItemViewType(position) == ContactModel.INVITE_USER) {
            if (displayedContacts != null && displayedContacts.size() > 0) {

                ContactSyncItem model = (ContactSyncItem) displayedContacts.get(position).getModel();
                ((InviteViewHolder) holder).inviteView.bindText(model.getName(), model.getPhone(), model.getId());
            }
        } else if (getItemViewType(position) == ContactModel.IN_CHAT_USER) {
            if (displayedContacts != null && displayedContacts.size() > 0) {

                // In-chat rows also get the row's random value, which invite rows do not use.
                ContactSyncItem model = (ContactSyncItem) displayedContacts.get(position).getModel();
                ((InChatUserViewHolder) holder).inChatView.setChannelData(
                        model.getName(),
                        model.getPhone(),
                        model.getId(),
                        displayedContacts.get(position).getRandomValue());
            }
        } else if (getItemViewType(position) == ContactModel.SEARCH) {
            ((SearchViewHolder) holder).searchView.setListener(this);
        }
    }

    @Override
    public int getItemViewType(int position) {

        // The row's own type drives both onCreateViewHolder and the branches in onBindViewHolder.
        return displayedContacts.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return displayedContacts != null ? displayedContacts.size() : 0;
    }

    public void addContact(ContactModel contact) {

        if (displayedContacts != null) {
            // The contact is appended to the shown list even during a search, whether or not it
            // matches, and only the last position is notified.
            displayedContacts.add(contact);
            allContacts.add(contact);
            notifyItemInserted(displayedContacts.size() - 1);
        }
    }

    public void addContacts(List<ContactModel> contactList) {

        if (displayedContacts != null) {
            // Adds to both lists and rebinds every row.
            displayedContacts.addAll(contactList);
            allContacts.addAll(contactList);
            notifyDataSetChanged();
        }
    }

    // header rows are always kept; falls back to the full list when nothing matches
    public void filterContacts(String filter) {

        // Rows are read from allContacts. Each kept row is a new ContactModel wrapping the same
        // type, model and random value. Every row's model is cast to ContactSyncItem, so a
        // non-null model of another class throws here. Matching is a case-insensitive substring
        // test on the contact name.
        List<ContactModel> list = new ArrayList<>();
        if (!filter.equals("")) {
            displayedContacts = allContacts;
            if (displayedContacts != null && displayedContacts.size() > 0) {
                for (ContactModel item : displayedContacts) {
                    ContactSyncItem model = (ContactSyncItem) item.getModel();
                    if (item.getType() == ContactModel.CREATE_CHANNEL) {
                        list.add(new ContactModel(
                                item.getType(),
                                item.getModel(),
                                item.getRandomValue()));
                    }
                    if (item.getType() == ContactModel.SEARCH) {
                        list.add(new ContactModel(
                                item.getType(),
                                item.getModel(),
                                item.getRandomValue()));
                    }
                    if (item.getType() == ContactModel.TITLE_INVITE) {
                        list.add(new ContactModel(
                                item.getType(),
                                item.getModel(),
                                item.getRandomValue()));
                    }
                    if (model != null && model.getName().toLowerCase().contains(filter.toLowerCase())) {
                        list.add(new ContactModel(
                                item.getType(),
                                item.getModel(),
                                item.getRandomValue()));
                    }
                }
            }
            // Because header rows are kept, the list is empty only when allContacts held neither a
            // header nor a match. In that case a copy is shown, so later edits to
            // displayedContacts stay apart from allContacts.
            displayedContacts = list.size() > 0 ? list : new ArrayList<>(allContacts);
        } else {
            // A copy, not allContacts itself, so the two lists remain separate objects.
            displayedContacts = new ArrayList<>(allContacts);
        }
        notifyDataSetChanged();
    }

    // contacts with an id go after the existing registered users, the rest after the existing unregistered ones
    @SuppressLint("NotifyDataSetChanged")
    public void insertContactsSorted(List<ContactModel> contacts) {

        if (displayedContacts != null) {
            // Both counters start at 2. Rows with a null model are not counted, except the title
            // row, which contactIndex counts; contactIndex also counts the registered rows. For
            // example, 3 existing contacts with an id, a title row and 1 without give userIndex 5
            // and contactIndex 7.
            int userIndex = 2;
            int contactIndex = 2;
            for (ContactModel contactModel : displayedContacts) {
                ContactSyncItem contactObject = (ContactSyncItem) contactModel.getModel();
                if (contactObject != null) {
                    if (contactObject.getId() == null || contactObject.getId().equals("")) {
                        contactIndex++;
                    } else userIndex++;
                } else if (contactModel.getType() == ContactModel.TITLE_INVITE) {
                    contactIndex++;
                }
            }
            // Moves contactIndex past the registered block, because unregistered rows follow it:
            // the userIndex - 2 registered rows counted above are added on.
            contactIndex += userIndex - 2;

            for (ContactModel contact : contacts) {
                ContactSyncItem contactSyncItem = (ContactSyncItem) contact.getModel();
                if (contactSyncItem != null && (contactSyncItem.getId() != null && !contactSyncItem.getId().equals(""))) {
                    // A registered contact goes at the end of the registered block. Both counters
                    // step up because the unregistered block below shifts down one. In the example
                    // above, the new contact lands at 5, leaving userIndex 6 and contactIndex 8.
                    displayedContacts.add(userIndex, contact);
                    allContacts.add(userIndex, contact);
                    userIndex++;
                    contactIndex++;
                } else {
                    // When the counted slot lies past the end of the list, the contact is appended
                    // instead, because add at an index above size throws
                    // IndexOutOfBoundsException.
                    if (displayedContacts.size() < contactIndex)
                        contactIndex = displayedContacts.size();
                    displayedContacts.add(contactIndex, contact);
                    allContacts.add(contactIndex, contact);
                    // Stepping on keeps consecutive unregistered contacts in their input order.
                    contactIndex++;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setChatAdapter(OnItemClickListener chatAdapter) {
        // This listener receives every forwarded click; holders check it for null, so clicks made
        // before it is set are dropped.
        this.chatAdapter = chatAdapter;
    }

    /**
     * onClick forwards the clicked view and the holder's adapter position to chatAdapter when it
     * is set.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof InviteUnregisteredView) {
                InviteUnregisteredView titleView = (InviteUnregisteredView) itemView;
            }
        }

        @Override
        public void onClick(View view) {
            if (ContactListAdapter.this.chatAdapter != null) {
                ContactListAdapter.this.chatAdapter.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Keeps the view only when it is an InviteItemView; otherwise inviteView is null.
     */
    public class InviteViewHolder extends RecyclerView.ViewHolder {

        public InviteItemView inviteView;

        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof InviteItemView) {
                inviteView = (InviteItemView) itemView;
            }
        }
    }

    /**
     * Exposes the search view so onBindViewHolder can attach the filter callback; onClick forwards
     * like the other holders.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SearchItemView searchView;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof SearchItemView) {
                searchView = (SearchItemView) itemView;
            }
        }

        @Override
        public void onClick(View view) {
            if (ContactListAdapter.this.chatAdapter != null) {
                ContactListAdapter.this.chatAdapter.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * Wires the view's own ClickListener, which reports itemView and the position read at click
     * time to chatAdapter.
     */
    public class CreateChannelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CreateChannelItemView channelView;

        public CreateChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView instanceof CreateChannelItemView) {
                channelView = (CreateChannelItemView) itemView;
            }

            if (channelView != null) {
                channelView.setListener(new ClickListener() {
                    @Override
                    public void onClick() {
                        if (ContactListAdapter.this.chatAdapter != null) {
                            ContactListAdapter.this.chatAdapter.onItemClick(itemView, getAdapterPosition());
                        }
                    }
                });
            }
        }

        @Override
        public void onClick(View view) {
            if (ContactListAdapter.this.chatAdapter != null) {
                ContactListAdapter.this.chatAdapter.onItemClick(view, getAdapterPosition());
            }
        }

    }

    /**
     * Like the create-channel holder, the view's ClickListener forwards itemView and the current
     * adapter position to chatAdapter.
     */
    public class InChatUserViewHolder extends RecyclerView.ViewHolder {

        public ChatsPageItemView inChatView;

        public InChatUserViewHolder(@NonNull View itemView) {
            super(itemView);

            if (itemView instanceof ChatsPageItemView) {
                inChatView = (ChatsPageItemView) itemView;
            }
            if (inChatView != null) {
                inChatView.setListener(new ClickListener() {
                    @Override
                    public void onClick() {
                        if (ContactListAdapter.this.chatAdapter != null) {
                            ContactListAdapter.this.chatAdapter.onItemClick(itemView, getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    /**
     * Gets the clicked row view and its adapter position, which a listener can map to a row of
     * displayedContacts.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
