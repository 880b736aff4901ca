/*
 * Builds a share screen in code: a header, a shadow under it, a contact RecyclerView and a loading
 * overlay, placed with ConstraintSet. The list is filled from the owner fragment's ChatsPageModel.
 * Cached chat infos are listed at once, and the contact-objects observer sends either all contacts
 * or only uncached ones for syncing. Sync results reaching the sync observer go to
 * addSharedContacts, which caches each one and then appends it, or replaces the list while a sync
 * is pending. contactModels and listedIds are kept in step so an id is not appended twice, and the
 * adapter receives contactModels together with the current sharedMessage.
 */
package share;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ContactsAdapter;

import base.BaseFragment;

import app.cache.CacheStore;

import app.view.callbacks.ViewCallbacks;
import app.view.callbacks.ViewEventCallbacks;

import app.chat.model.ContactSync.ContactSyncData.ContactSyncItem;
import app.chat.model.LabelSet;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.ContactModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.object.ContactObject;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;

import com.google.gson.Gson;

import app.database.Contact2;

import loading.StatefulLayout;

import messenger.core.DrawableIds;

import app.ui.style.UiUtils;
import ids.ViewIds;

import app.ui.widget.HeaderView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class ShareToView extends ConstraintLayout implements ViewCallbacks, ViewEventCallbacks {
    public ImageView shadowView;
    public HeaderView header;
    public RecyclerView contactsList;
    public StatefulLayout emptyView;
    public ChatsPageModel viewModel;
    public ContactsAdapter contactsAdapter;
    public LabelSet sharedMessage;
    public BaseFragment owner;
    public ShareToView.ShareListener listener;
    public List<ContactModel> contactModels;
    /**
     * Set by syncNewContacts and cleared by the next sync batch that carries ids; while it is set,
     * addSharedContacts replaces the list instead of appending.
     */
    public boolean contactsPending = false;
    /**
     * Ids of the rows in contactModels; Set.add returning false is how an id that is already
     * listed gets rejected.
     */
    private final Set<Object> listedIds = new HashSet<>();
    /**
     * The observers are kept in fields so onDetachedFromWindow can remove exactly the instances
     * that were registered.
     */
    private Observer<List<ContactSyncItem>> syncObserver;
    private Observer<List<ContactObject>> contactsObserver;

    public ShareToView(Context context, BaseFragment owner) {
        super(context);
        initView(context, owner);
    }


    @Override
    public void onItemSelected(View v, int position) {
        // Shows the overlay over the whole screen in its loading state; onLoading hides it again.
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
            emptyView.showLoading();
        }
    }

    @Override
    public void bindView(View v) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onLoading() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onRetry() {
        // Without a listener the call is dropped; with one, onShareDone is invoked.
        if (listener != null) {
            listener.onShareDone();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the observers removed on detach; LiveData ignores an observer already
        // attached with the same owner, so the first attach after initView adds nothing.
        viewModel.getSyncContact().observe(owner, syncObserver);
        viewModel.getContactObjects().observe(owner, contactsObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The observers are removed before super so no update reaches the detached view.
        viewModel.getSyncContact().removeObserver(syncObserver);
        viewModel.getContactObjects().removeObserver(contactsObserver);
        super.onDetachedFromWindow();
    }

    /**
     * Order matters here: the header must exist before the shadow and the list, whose constraints
     * point at its id, and setupAdapter must run before bindContacts, which dereferences
     * contactsAdapter. The context must be an Activity, or the window cast below throws
     * ClassCastException.
     */
    public final void initView(Context context, BaseFragment owner) {
        this.owner = owner;
        viewModel = ViewModelProviders
                .of(owner)
                .get(ChatsPageModel.class);

        setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        // Animates child changes such as the overlay switching between GONE and VISIBLE.
        setLayoutTransition(new LayoutTransition());
        setFitsSystemWindows(true);
        ((Activity) context)
                .getWindow()
                .clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        contactModels = new ArrayList<>();

        createHeader();
        createShadow();
        createContactList();
        createEmptyView();

        viewModel.init(true);
        viewModel.getSyncContact().observe(owner, syncObserver = new Observer<List<ContactSyncItem>>() {
            @Override
            public void onChanged(List<ContactSyncItem> contactSyncItems) {
                // Null or empty batches are ignored.
                if (contactSyncItems != null && contactSyncItems.size() > 0)
                    addSharedContacts(contactSyncItems);
            }
        });

        viewModel.getContactObjects().observe(owner, contactsObserver = new Observer<List<ContactObject>>() {
            @Override
            public void onChanged(List<ContactObject> contactObjects) {
                List<Contact2> contacts = CacheStore.getInstance().getAllChatInfos();
                // With an empty cache every contact is sent through setContacts; otherwise only
                // contacts whose name and phone pair has no cache entry are sent.
                if (contacts != null && contacts.size() > 0) {
                    // Only contacts that are not cached yet need to be synced.
                    List<ContactObject> newContacts = new ArrayList<>();

                    for (ContactObject contactObject : contactObjects) {
                        if (CacheStore.getInstance().getChatInfo(contactObject.getName(), contactObject.getPhone()) == null) {
                            // A fresh object carrying only name and phone is queued.
                            newContacts.add(new ContactObject(contactObject.getName(), contactObject.getPhone()));
                        }
                    }
                    // An empty list sends nothing and leaves contactsPending unchanged.
                    syncNewContacts(newContacts);
                } else {
                    setContacts(contactObjects);
                }

            }
        });

        setupAdapter();
        // The cached users are listed at once (each cached value is a ContactSyncItem in JSON, its
        // avatar the row's label); the observer above syncs only contacts not cached yet.
        for (Contact2 c : CacheStore.getInstance().getAllChatInfos()) {
            ContactSyncItem item = new Gson().fromJson(c.value, ContactSyncItem.class);
            // Rows whose JSON decodes to null or carries no id are skipped, and an id already in
            // listedIds is not listed again.
            if (item != null && item.getId() != null && listedIds.add(item.getId())) contactModels.add(new ContactModel(ContactModel.IN_CHAT_USER, item, c.avatar));
        }
        bindContacts(contactModels);

        // The header and shadow are raised above the list and the full-height overlay, which were
        // added after the header.
        header.bringToFront();
        shadowView.bringToFront();
    }

    public final void createHeader() {
        header = new HeaderView(getContext());
        header.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(Dimens.headerHeight)));
        header.setId(ViewIds.generateId());
        addView(header);

        ConstraintSet constraintSet = new ConstraintSet();
        // clone copies the constraints of every child already added, so applyTo keeps them while
        // adding the header's.
        constraintSet.clone(this);

        constraintSet.connect(header.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        // The horizontal edges use the UiUtils direction flags instead of LEFT and RIGHT, pinning
        // the header to both sides of the parent.
        constraintSet.connect(header.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(header.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);

        header.setListener(this);
        header.setTitle(co.garriren.city.messenger.common.res.Strings.share_to);
    }

    public final void createContactList() {
        contactsList = new RecyclerView(getContext());
        contactsList.setId(ViewIds.generateId());
        // A height of 0 lets ConstraintLayout size the list from its constraints, filling the
        // space between the header's bottom and the parent's bottom.
        contactsList.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0));
        contactsList.setBackgroundColor(Colors.rawWhite);
        // setupAdapter later replaces this manager.
        contactsList.setLayoutManager(new LinearLayoutManager(
                getContext(),
                RecyclerView.VERTICAL,
                false));

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Adds and removes animate over 400 ms.
        animator.setAddDuration(400);
        animator.setRemoveDuration(400);
        contactsList.setItemAnimator(animator);

        addView(contactsList);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(contactsList.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(contactsList.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(contactsList.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(contactsList.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);

        constraintSet.applyTo(this);
    }

    public final void createEmptyView() {
        emptyView = new StatefulLayout(getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView.setId(ViewIds.generateId());

        addView(emptyView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(emptyView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraintSet.connect(emptyView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraintSet.connect(emptyView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(emptyView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);

        constraintSet.applyTo(this);

        // Starts hidden; onItemSelected shows it in its loading state.
        emptyView.setVisibility(GONE);
    }

    /**
     * Sends every given contact's name and phone for syncing, with no cache filtering and without
     * marking a sync pending, so the results are appended in addSharedContacts.
     */
    public void setContacts(List<ContactObject> contacts) {
        sharedMessage = sharedMessage;
        // This local list shadows the contactModels field, which stays untouched.
        List<SyncContactModel.Contact> contactModels = new ArrayList<>();
        SyncContactModel.Contact contact;

        for (ContactObject object : contacts) {
            contact = new SyncContactModel.Contact(object.getName(), object.getPhone());
            contactModels.add(contact);

        }
        SyncContactModel syncContactModel = new SyncContactModel();
        syncContactModel.contacts = contactModels;

        // An empty input sends no request.
        if (contactModels.size() > 0)
            viewModel.getContact(syncContactModel);
    }

    /**
     * Each item is saved to CacheStore under its name and phone, with its color and its JSON,
     * whether or not it has an id; only items with an id become rows.
     */
    public void addSharedContacts(List<ContactSyncItem> contactSyncItems) {
        if (contactSyncItems != null && contactSyncItems.size() > 0) {
            List<ContactModel> localContactModel = new ArrayList<>();
            List<Object> localIds = new ArrayList<>();
            for (ContactSyncItem contactSyncItem : contactSyncItems) {
                // A random color string from "1" to "20" (nextInt(20) gives 0 to 19, plus 1),
                // replaced by the item's label when that label is non-empty.
                String color = String.valueOf(new Random().nextInt(20) + 1);
                if (contactSyncItem.getLabel() != null && !contactSyncItem.getLabel().equals(""))
                    color = contactSyncItem.getLabel();

                CacheStore.getInstance().saveChatInfo(contactSyncItem.getName(), contactSyncItem.getPhone(), color, contactSyncItem.getId(), new Gson().toJson(contactSyncItem));
                if (contactSyncItem.getId() != null) {
                    localContactModel.add(new ContactModel(ContactModel.IN_CHAT_USER, contactSyncItem, color));
                    localIds.add(contactSyncItem.getId());
                    // Appends to the field list; an id that is already listed is skipped.
                    if (listedIds.add(contactSyncItem.getId()))
                        contactModels.add(new ContactModel(ContactModel.IN_CHAT_USER, contactSyncItem, color));
                }
            }
            // When no sync is pending, the whole accumulated list is rebound, cached rows
            // included.
            if (!contactsPending) {
                bindContacts(contactModels);

            } else {
                // A sync of new contacts was pending: show only the freshly synced ones.
                if (localContactModel.size() > 0) {
                    // A pending batch without any id leaves the flag set and the list as it is;
                    // otherwise the list and listedIds are reset to this batch alone.
                    contactsPending = false;
                    contactModels.clear();
                    contactModels.addAll(localContactModel);
                    listedIds.clear();
                    listedIds.addAll(localIds);
                    refreshAdapter(contactModels);
                }
            }
        }
    }

    public void setListener(ShareToView.ShareListener listener) {
        this.listener = listener;
    }

    public void setSharedMessageObject(LabelSet sharedMessageObject) {
        this.sharedMessage = sharedMessageObject;
        // The rows listed so far send this message.
        bindContacts(contactModels);
    }

    public final void createShadow() {
        shadowView = new ImageView(getContext());
        shadowView.setId(ViewIds.generateId());
        shadowView.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.headerShadow));
        shadowView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                UiUtils.getStatusBarHeight(getContext())));

        addView(shadowView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(shadowView.getId(), ConstraintSet.TOP, header.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(shadowView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(shadowView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);

        constraintSet.applyTo(this);
    }

    public final void setupAdapter() {
        // The adapter starts from the current value of the sync LiveData, which may be null,
        // passed through a raw List cast; this view is registered as its callbacks.
        contactsAdapter = new ContactsAdapter(getContext(), (List) viewModel.getSyncContact().getValue(), owner);
        contactsAdapter.setCallbacks(this);
        // Replaces the vertical manager from createContactList with a default one.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        contactsList.setLayoutManager(linearLayoutManager);
        contactsList.setAdapter(contactsAdapter);
    }

    /**
     * The adapter gets the shared message as set at this moment (setSharedMessageObject binds
     * again with a later one).
     */
    public final void bindContacts(List<ContactModel> contactList) {
        // Throws NullPointerException if called before setupAdapter has run; refreshAdapter is the
        // null-checked variant.
        contactsAdapter.setContacts(contactList, sharedMessage);
    }

    /**
     * Setting it to true makes the next sync batch with ids replace the list rather than append to
     * it.
     */
    public void setContactsPending(boolean contactsPending) {
        this.contactsPending = contactsPending;
    }

    public final void refreshAdapter(List<ContactModel> contactList) {
        // Does nothing while the adapter has not been created.
        if (contactsAdapter != null)
            contactsAdapter.setContacts(contactList, sharedMessage);
    }

    /**
     * Marks a sync as pending and sends the name and phone of each contact; null or empty input
     * changes nothing, including contactsPending. The local list below shadows the contactModels
     * field.
     */
    public void syncNewContacts(List<ContactObject> contacts) {
        if (contacts != null && contacts.size() > 0) {
            contactsPending = true;
            List<SyncContactModel.Contact> contactModels = new ArrayList<>();
            SyncContactModel.Contact contact;

            for (ContactObject object : contacts) {
                contact = new SyncContactModel.Contact(object.getName(), object.getPhone());
                contactModels.add(contact);

            }
            SyncContactModel syncContactModel = new SyncContactModel();
            syncContactModel.contacts = contactModels;

            if (contactModels.size() > 0)
                viewModel.getContact(syncContactModel);
        }
    }
    /**
     * Single callback, invoked from onRetry.
     */
    public interface ShareListener {
        void onShareDone();
    }
}
