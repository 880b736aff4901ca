/*
 * Builds the contacts screen for the channel-creation flow in code: a header, a shadow strip under
 * it, a recycler list of contact rows, an add-user button, a shimmer placeholder, an empty-state
 * layer and a full-screen loading overlay, each pinned with its own ConstraintSet pass. initView
 * wires two LiveData streams from ChatsPageModel. Device contacts not yet in CacheStore go to the
 * view model through syncNewContacts, and non-empty sync results become rows through
 * onContactsLoaded. The hasSyncedContacts flag is set when a request goes out and cleared when the
 * next result is handled, and it decides whether rows are appended or handed to the adapter as a
 * sorted replacement.
 */
package app.channel.create;

import app.contacts.ContactListAdapter;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.overlay.TappableIconLayout;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui.widget.HeaderView;
import app.ui.indicator.StepIndicatorView;
import app.cache.CacheStore;
import app.chat.model.ContactSync;
import app.view.callbacks.ViewCallbacks;
import ui.emptystate.EmptyLayerView;
import loading.StatefulLayout;
import messenger.core.DrawableIds;
import base.BaseFragment;
import com.facebook.shimmer.ShimmerFrameLayout;
import ui.common.CommonUtils;

import androidx.core.content.res.ResourcesCompat;

import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.ContactModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.object.ContactObject;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.AddUserFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.CreateChannelFragment;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Expects a Context that is an Activity, since initView casts it to change window flags. The
 * BaseFragment host supplies the view model scope, the lifecycle for both observers and fragment
 * navigation.
 */
public class ContactsPageView extends ConstraintLayout implements ViewCallbacks {

    private BaseFragment host;

    private RecyclerView contactList;

    private HeaderView headerView;

    private ShimmerFrameLayout loadingContainer;

    private ChatsPageModel viewModel;

    private ContactListAdapter adapter;

    private ImageView backgroundImage;

    private StatefulLayout overlayView;

    private TappableIconLayout addUserButton;

    private EmptyLayerView emptyView;

    /**
     * Set by syncNewContacts when a request goes out and cleared by onContactsLoaded when it takes
     * the replace branch; while false, results are appended instead.
     */
    private boolean hasSyncedContacts = false;

    /**
     * Only ever set to true, by onContactsLoaded on a contact with no id, so once any invitee is
     * seen the append branch adds the invite title on every later call.
     */
    private boolean hasInvitees = false;

    /**
     * Scratch list rebuilt on each non-empty onContactsLoaded call and passed to the adapter; it
     * is cleared before use, so it keeps no rows from an earlier call.
     */
    private List<ContactModel> contactModels;


    public ContactsPageView(Context context, BaseFragment inHost) {
        super(context);
        initView(context, inHost);
    }

    private void initView(final Context context, BaseFragment inHost) {
        host = inHost;
        // The model is scoped to the host fragment, so other views built with the same host get
        // the same ChatsPageModel instance and share its LiveData.
        viewModel = ViewModelProviders.of(host).get(ChatsPageModel.class);

        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutTransition(new LayoutTransition());
        setFitsSystemWindows(true);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        contactModels = new ArrayList<>();
        // addHeader must run first: the shadow strip, list, placeholder and empty view all
        // constrain their top edge to headerView's bottom.
        addHeader();
        addBackground();
        addContactList();
        addOverlay();

        viewModel.init(true);

        // Null or empty sync lists are ignored, so the adapter keeps whatever rows it already
        // shows.
        viewModel.getSyncContact().observe(inHost, new Observer<List<ContactSync.ContactSyncData.ContactSyncItem>>() {
            @Override
            public void onChanged(List<ContactSync.ContactSyncData.ContactSyncItem> list) {
                if (list != null && list.size() > 0) {
                    onContactsLoaded(list, false);
                }
            }
        });

        // Contacts with no CacheStore entry for their name and phone are copied into a new list
        // and sent for syncing; if every contact is already cached the list is empty and
        // syncNewContacts does nothing.
        viewModel.getContactObjects().observe(inHost, new Observer<List<ContactObject>>() {
            @Override
            public void onChanged(List<ContactObject> list) {
                if (list != null && list.size() > 0) {
                    // Only contacts that are not cached yet need to be synced
                    List<ContactObject> needSyncList = new ArrayList<>();
                    for (ContactObject item : list) {
                        if (CacheStore.getInstance().getChatInfo(item.getName(), item.getPhone()) == null) {
                            needSyncList.add(new ContactObject(item.getName(), item.getPhone()));
                        }
                    }
                    syncNewContacts(needSyncList);
                }
            }
        });

        // setupList runs after the observers are attached; any result that reaches
        // onContactsLoaded before this point finds adapter null and is dropped by the null checks
        // in showContacts and replaceContacts.
        setupList();
        addAddUserButton();
        addLoadingPlaceholder();
        addEmptyView();
        // bringToFront moves a child to the end of the drawing order, so after these three calls
        // the overlay draws above everything, the shadow strip above the header, and the header
        // above the list, button, placeholder and empty view.
        headerView.bringToFront();
        backgroundImage.bringToFront();
        overlayView.bringToFront();
        // The create-channel and search rows are added only now, once setupList has created the
        // adapter. Earlier they would be skipped silently.
        addContact(new ContactModel(ContactModel.CREATE_CHANNEL, null,"0"));
        addContact(new ContactModel(ContactModel.SEARCH, null,"0"));
    }

    /**
     * Floating 58dp square button anchored 32dp above the parent's bottom (side 4 is
     * ConstraintSet.BOTTOM) and 30dp in from the side UiUtils.getTextDirectionFlag names; a tap
     * opens AddUserFragment on the host when one is set.
     */
    private void addAddUserButton() {
        addUserButton = new TappableIconLayout(getContext());
        addUserButton.setId(ViewIds.next());
        addUserButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(58), UiUtils.dpToPx(58)));
        addView(addUserButton);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(addUserButton.getId(), 4, ConstraintSet.PARENT_ID, 4, UiUtils.dpToPx(32));
        constraintSet.connect(addUserButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(30));
        constraintSet.applyTo(this);
        addUserButton.setListener(new TappableIconLayout.TappableIconListener() {
            @Override
            public void onClick() {
                if (host != null) {
                    host.openFragment(new AddUserFragment());
                }
            }
        });
    }

    /**
     * Empty-state layer with the contacts illustration and message and no button, hidden until
     * setEmptyVisible(true); it sits 200dp below the header with 75dp insets on both sides.
     */
    private void addEmptyView() {
        ResourcesCompat.getDrawable(getResources(), DrawableIds.emptyContactsIllustration, null);
        emptyView = new EmptyLayerView(getContext(), ResourcesCompat.getDrawable(getResources(), DrawableIds.emptyContactsIllustration, null), Strings.empty_contact);
        emptyView.setId(ViewIds.generateViewId());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setButtonVisible(false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(emptyView.getId(), 3, headerView.getId(), 4, UiUtils.dpToPx(200));
        constraintSet.connect(emptyView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(75));
        constraintSet.connect(emptyView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(75));
        constraintSet.applyTo(this);
    }

    /**
     * GONE takes the layer out of layout rather than only hiding it, so it leaves no blank space.
     */
    public void setEmptyVisible(boolean value) {
        if (value) {
            emptyView.setVisibility(VISIBLE);
        }else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * Full-width header of Dimens.headerHeight pinned to the parent's top (side 3 is
     * ConstraintSet.TOP); this view registers itself as its ViewCallbacks listener and titles it
     * with the contacts string.
     */
    private void addHeader() {
        headerView = new HeaderView(getContext());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(Dimens.headerHeight)));
        headerView.setId(ViewIds.next());
        addView(headerView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(headerView.getId(), 3, ConstraintSet.PARENT_ID, 3, 0);
        constraintSet.connect(headerView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        constraintSet.connect(headerView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
        headerView.setListener(this);
        headerView.setTitle(Strings.contact);
        headerView.setIconVisible(true);
    }

    private void addContactList() {
        contactList = new RecyclerView(getContext());
        contactList.setId(ViewIds.next());
        // A height of 0 lets the constraints size the list: top to the header's bottom and bottom
        // to the parent's bottom, so it fills the space under the header.
        contactList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        contactList.setBackgroundColor(Colors.rawWhite);
        contactList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL,false));
        // Row add and remove animations run for 400 ms each.
        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        defaultItemAnimator.setAddDuration(400L);
        defaultItemAnimator.setRemoveDuration(400L);
        contactList.setItemAnimator(defaultItemAnimator);
        addView(contactList);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(contactList.getId(), 3, headerView.getId(), 4, 0);
        constraintSet.connect(contactList.getId(), 4, ConstraintSet.PARENT_ID, 4, 0);
        constraintSet.connect(contactList.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(contactList.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.applyTo(this);
    }

    /**
     * Full-screen StatefulLayout constrained to all four parent edges, hidden until a contact row
     * other than create-channel is tapped.
     */
    private void addOverlay() {
        overlayView = new StatefulLayout(getContext());
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setId(ViewIds.next());
        addView(overlayView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(overlayView.getId(), 3, ConstraintSet.PARENT_ID, 3, 0);
        constraintSet.connect(overlayView.getId(), 4, ConstraintSet.PARENT_ID, 4, 0);
        constraintSet.connect(overlayView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(overlayView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.applyTo(this);
        overlayView.setVisibility(GONE);
    }

    /**
     * Strip as tall as the status bar, drawn with the header-shadow drawable directly under the
     * header across the full width.
     */
    private void addBackground() {
        backgroundImage = new ImageView(getContext());
        backgroundImage.setId(ViewIds.next());
        backgroundImage.setImageDrawable(getContext().getResources().getDrawable(DrawableIds.headerShadow));
        backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getStatusBarHeight(getContext())));
        addView(backgroundImage);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(backgroundImage.getId(), 3, headerView.getId(), 4, 0);
        constraintSet.connect(backgroundImage.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(backgroundImage.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.applyTo(this);
    }

    /**
     * The adapter is seeded with the sync list's value at this moment, which may still be null;
     * later results reach it only through onContactsLoaded. The layout manager set here replaces
     * the one from addContactList, and both are vertical.
     */
    private void setupList() {
        adapter = new ContactListAdapter(getContext(), viewModel.getSyncContact().getValue(), host);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contactList.setLayoutManager(manager);
        contactList.setAdapter(adapter);
        adapter.setChatAdapter(new ContactListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.d("on_send_message", "onItemClick: ");
                if (v != null) {
                    // The create-channel row opens its screen; any other row shows the loading overlay
                    if (v.getClass().getName().equals(CreateChannelItemView.class.getName())) {
                        if (host != null) {
                            host.openFragment(new CreateChannelFragment());
                        }
                    }else {
                        if (overlayView != null) {
                            overlayView.setVisibility(VISIBLE);
                            overlayView.showLoading();
                        }
                    }

                }
            }
        });
    }

    /**
     * Adds one row; does nothing before setupList has created the adapter.
     */
    private void addContact(ContactModel contactModel) {
        if (adapter != null) {
            adapter.addContact(contactModel);
        }
    }

    /**
     * Appends rows to the adapter; used by the first-load branch of onContactsLoaded.
     */
    private void showContacts(List<ContactModel> contactModels) {
        if (adapter != null) {
            adapter.addContacts(contactModels);
        }
    }

    /**
     * Hands rows to the adapter's sorted insert; used by the branch that follows a sync request.
     */
    private void replaceContacts(List<ContactModel> contactModels) {
        if (adapter != null) {
            adapter.insertContactsSorted(contactModels);
        }
    }

    /**
     * Converts each contact to a name and phone request entry and asks the view model to fetch
     * them. The flag is set before the request, so the next non-empty result handled by
     * onContactsLoaded takes the replace branch. Null or empty input changes nothing.
     */
    public void syncNewContacts(List<ContactObject> contacts) {
        if (contacts != null && contacts.size() > 0) {
            List<SyncContactModel.Contact> reqContacts = new ArrayList<>();
            hasSyncedContacts = true;
            for (ContactObject item : contacts) {
                reqContacts.add(new SyncContactModel.Contact(item.getName(), item.getPhone()));
            }
            SyncContactModel reqModel = new SyncContactModel();
            reqModel.contacts = reqContacts;
            if (reqContacts.size() > 0) {
                viewModel.getContact(reqModel);
            }
        }
    }

    /**
     * Items with an id become in-chat rows with an avatar; items without one become invite rows
     * with avatar "0". Every item is also written to CacheStore with its avatar, id and Gson JSON.
     * The shimmer placeholder is hidden only when items is non-empty; null or empty input leaves
     * everything unchanged.
     */
    public void onContactsLoaded(List<ContactSync.ContactSyncData.ContactSyncItem> items, boolean contain) {
        if (items != null && items.size() > 0) {
            List<ContactModel> inviteList = new ArrayList<>();
            List<ContactModel> inChatList = new ArrayList<>();
            contactModels.clear();
            setLoading(false);

            // Cached chats are read once per call and then scanned for each item that has an id.
            List<Data.SyncChatItem> chatList = CacheStore.getInstance().getAllChatData();

            for (ContactSync.ContactSyncData.ContactSyncItem item : items) {
                // Random placeholder avatar (1..20) unless the contact brings its own
                String avatar = String.valueOf(new Random().nextInt(20) + 1);
                if (item.getLabel() != null && !item.getLabel().equals("")) {
                    avatar = item.getLabel();
                }
                CacheStore.getInstance().saveChatInfo(item.getName(), item.getPhone(), avatar, item.getId(), new Gson().toJson(item));

                // For each cached chat whose channel user id equals this item's id, a non-null
                // channel avatar replaces the label or random one and the cache entry is saved
                // again. Example: item id "u1" with an empty label gets random "7"; a chat with
                // user id "u1" and avatar "a.png" turns it into "a.png", which the row then uses.
                if (item.getId() != null) {
                    if (chatList != null && chatList.size() > 0) {
                        for (Data.SyncChatItem chatItem : chatList) {
                            Data.SyncChatItem.ChannelInfo channelInfo = chatItem.getChannelInfo();
                            if (channelInfo.getUserId() != null && !channelInfo.getUserId().isEmpty()) {
                                if (channelInfo.getUserId().equals(item.getId())) {
                                    if (channelInfo.getAvatar() != null) {
                                        avatar = channelInfo.getAvatar();
                                    }
                                    CacheStore.getInstance().saveChatInfo(item.getName(), item.getPhone(), avatar, item.getId(), new Gson().toJson(item));
                                }
                            }

                            Log.d("TAG", "createContactList: ");
                        }
                    }
                    // Two equal models are built: inChatList feeds the replace branch,
                    // contactModels the append branch.
                    inChatList.add(new ContactModel(ContactModel.IN_CHAT_USER, item, avatar));
                    contactModels.add(new ContactModel(ContactModel.IN_CHAT_USER, item, avatar));
                }else {
                    hasInvitees = true;
                    inviteList.add(new ContactModel(ContactModel.INVITE_USER, item,"0"));
                }
            }

            // First load: the rows gathered so far, then the invite title, then the invites are
            // appended through showContacts. contactModels is cleared at the start of each call,
            // so only this call's rows are appended.
            if (!hasSyncedContacts) {
                // Example of the append branch: item A with an id and item B without give [A
                // in-chat, invite title, B invite].
                if (hasInvitees) {
                    contactModels.add(new ContactModel(ContactModel.TITLE_INVITE, null, "0"));
                }
                contactModels.addAll(inviteList);
                showContacts(contactModels);
            }else {
                // Clearing the flag makes the following result append again, and emptying
                // contactModels drops the in-chat rows gathered above so the list is rebuilt as
                // title if needed, invites, then in-chat rows. Example: with A and B as above and
                // a title already shown, replaceContacts gets [B invite, A in-chat].
                hasSyncedContacts = false;
                contactModels.clear();
                boolean oneInvite = false;

                // Add the invite title only if the adapter does not show one yet
                if (!(adapter == null || adapter.getItemCount() <= 0)) {
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.getItemViewType(i) == ContactModel.TITLE_INVITE) {
                            oneInvite = true;
                        }
                    }
                }
                // A title is added only when none is shown and this call produced at least one
                // invite, so a second title is not added next to an existing one.
                if (!oneInvite && !inviteList.isEmpty()) {
                    contactModels.add(new ContactModel(ContactModel.TITLE_INVITE, null, "0"));
                }
                contactModels.addAll(inviteList);
                contactModels.addAll(inChatList);
                replaceContacts(contactModels);
            }

        }
    }

    /**
     * Ten StepIndicatorView rows stacked vertically inside a ShimmerFrameLayout stand in for the
     * list, 170dp below the header with 2dp side insets; the container is visible once built and
     * stays so until setLoading(false).
     */
    private void addLoadingPlaceholder() {
        LinearLayout shimmerLayout = new LinearLayout(getContext());
        shimmerLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 10; i++) {
            shimmerLayout.addView(new StepIndicatorView(getContext()));
        }
        loadingContainer = new ShimmerFrameLayout(getContext());
        loadingContainer.setId(ViewIds.next());
        loadingContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingContainer.addView(shimmerLayout);
        addView(loadingContainer);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(loadingContainer.getId(), 3, headerView.getId(), 4, UiUtils.dpToPx(170));
        constraintSet.connect(loadingContainer.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(2));
        constraintSet.connect(loadingContainer.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(2));
        constraintSet.applyTo(this);
    }

    /**
     * Shows the placeholder and starts its shimmer, or hides it and stops the shimmer; does
     * nothing if called before addLoadingPlaceholder.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            if (loadingContainer != null) {
                loadingContainer.setVisibility(VISIBLE);
                loadingContainer.startShimmer();
            }
        }else {
            if (loadingContainer != null) {
                loadingContainer.setVisibility(GONE);
                loadingContainer.stopShimmer();
            }
        }
    }

    @Override
    public void bindView(View inView) {

    }

    /**
     * Hides the keyboard for the host and then runs the activity's back handling, leaving this
     * screen; without a host nothing happens.
     */
    @Override
    public void onRetry() {
        if (host != null) {
            CommonUtils.hideKeyboardFor(host);
            host.requireActivity().onBackPressed();
        }
    }

    @Override
    public void onCancel() {

    }
}
