/*
 * Builds and drives the main chat-list screen as one ConstraintLayout: a top bar with new-chat and
 * settings buttons, a search box, a shimmer loading indicator, the chat RecyclerView, an
 * empty-state layer, an undo bar and a contact button. setup creates every child in a fixed order,
 * because each one is constrained against the ids of views made before it. It then fills the list
 * from CacheStore and subscribes to the ChatsPageModel LiveData streams. Server chat syncs go
 * through ChatListSyncer and may open a chat named by a launch url. Swipe-to-delete, delete and
 * leave requests go back to the view model, and their results clear the local cache.
 */
package app.channel.create;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.chat.model.ChannelDeletion;
import app.chat.model.LeaveChannelResult;
import app.chat.sync.ChatListSyncer;
import app.cache.AccountStore;
import app.cache.CacheStore;
import app.callback4.ChatActionListener;
import app.callback4.ChatItemListener;
import app.callback4.ImageActionListener;
import app.callback4.StringCallback;
import app.contacts.ChatListAdapter;
import app.controls.PinnedToolbar;
import app.ui.indicator.StepIndicatorExtendedView;
import app.ui.input.SearchInputView;
import app.ui.overlay.OverlayLayout;
import app.ui.overlay.TintedTappableLayout;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui.undo.UndoView;
import app.ui.widget.ImageActionView;
import chatlist.ui.SyncChatItemView;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.AddUserFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ChatsFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.ContactFragment;
import co.garriren.city.messenger.presentation.chatsPage.view.fragment.SettingFragment;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;

import com.google.gson.Gson;

import toast.MessageToast;
import messenger.core.ColorIds;
import messenger.core.DrawableIds;

import androidx.core.view.ViewCompat;
import androidx.core.content.res.ResourcesCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.events.city.CityEventHandler;

import ui.common.CommonUtils;
import ui.common.SwipeActionCallback;
import ui.emptystate.EmptyLayerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the settings-button click target (onClick), the search-text target (onValue) and the
 * list item target (onItemClick, onItemUpdated). Most views are public fields that the init
 * methods fill in during setup.
 */
public class ChatsPageView extends ConstraintLayout implements ImageActionListener, StringCallback, ChatItemListener {
    public ImageActionView settingsButton;
    public OverlayLayout newChatButton;
    public View topSpacer;
    public Typeface typeface;
    public float density;
    /**
     * Static, so every instance shares it; each setup call overwrites it with the current display
     * width.
     */
    public static int screenWidth;
    public UndoView selectionBar;
    public ShimmerFrameLayout tabBar;
    public ChatsFragment chatsFragment;
    public EmptyLayerView addUserEmptyView;
    public PinnedToolbar loadingView;
    public ChatsPageModel viewModel;
    public RecyclerView chatsList;
    public ChatListAdapter chatsAdapter;
    public ConstraintLayout searchContainer;
    public SearchInputView searchView;
    public String pendingUrl;
    /**
     * Stays null until subscribeViewModel runs, so reloadChatsList does nothing before then.
     */
    public ChatListSyncer chatsUpdater;
    public TintedTappableLayout contactButton;
    /**
     * Holds the current swipe helper so enableSwipeToDelete can detach it before attaching a new
     * one.
     */
    private ItemTouchHelper swipeHelper;

    /**
     * All construction work is done in setup, which needs the fragment to scope the view model and
     * to read the launch intent.
     */
    public ChatsPageView(Context context, ChatsFragment fragment) {
        super(context);
        new Handler();
        setup(context, fragment);
    }

    public void onVisible() {

    }

    /**
     * The null check guards against calls made before setup has stored the fragment; the
     * empty-state layer's listener leads here.
     */
    private void openAddUser() {
        if (chatsFragment != null) {
            chatsFragment.openFragment(new AddUserFragment());
        }
    }

    /**
     * Reached from the contact button's listener; nothing is opened while no fragment is stored.
     */
    private void openContacts() {
        if (chatsFragment != null) {
            chatsFragment.openFragment(new ContactFragment());
        }
    }

    /**
     * this executed when get update in user chats list.
     *
     * @param items the synced chats list.
     */
    private void onSyncChats(List<Data.SyncChatItem> items) {
        // A null list is ignored. Otherwise the syncer gets the list first, then the same list is
        // searched for the chat named by pendingUrl.
        if (chatsUpdater != null && items != null) {
            chatsUpdater.syncChats(items);
            openPendingChat(items);
        }
    }

    /**
     * Handle the chat deletion result notification.
     * <p>
     * On successful result, delete the chat data and its draft from the local store.
     *
     * @param result {@link ChannelDeletion} instance.
     */
    public static void onDeleteChannelResult(ChannelDeletion result) {
        // Runs as the observer of the view model's delete stream. Null results, error results and
        // results with no data leave the cache untouched.
        if (result == null || result.isHasError() || result.getData() == null) {
            return;
        }
        // The chat and its draft are both removed by channel id, so neither stays in the cache
        // after the chat is deleted.
        CacheStore.getInstance().deleteChatData(result.getData().getChannelId());
        CacheStore.getInstance().deleteDraft(result.getData().getChannelId());

    }


    /**
     * Handle the leave channel result notification
     *
     * @param result {@link LeaveChannelResult} instance.
     */
    public static void onLeaveChannelResult(LeaveChannelResult result) {
        // Uses the same guard as onDeleteChannelResult. Leaving a channel clears its local data
        // and draft exactly as a deletion does.
        if (result == null || result.isHasError() || result.getData() == null) {
            return;
        }
        CacheStore.getInstance().deleteChatData(result.getData().getChannelId());
        CacheStore.getInstance().deleteDraft(result.getData().getChannelId());

    }

    private void getData() {
        // Asks for user info before the fragment check, so the request is made even when no
        // fragment is stored.
        viewModel.userInfo();
        if (chatsFragment ==null)
            return;
        if (chatsFragment.getArguments()!=null){
           chatsFragment.getArguments().getString("NOTIFICATION_DATA");
           Log.d("ChatNotification", "getData: ");

        }

    }

    // ================== GETTER and SETTERS =========================

    /**
     * Get the current {@link ChatsFragment} instance.
     *
     * @param view this Instance
     * @return {@link ChatsFragment}
     */
    public static ChatsFragment getChatsFragment(ChatsPageView view) {
        // The static getters and setter take the view explicitly and are used from the anonymous
        // listener classes below through ChatsPageView.this.
        return view.chatsFragment;
    }

    public static ChatListAdapter getChatsAdapter(ChatsPageView view) {
        return view.chatsAdapter;
    }

    /**
     * Stores the adapter on the view and returns it, so a caller can assign and use it in one
     * expression.
     */
    public static ChatListAdapter setChatsAdapter(ChatsPageView view, ChatListAdapter adapter) {
        view.chatsAdapter = adapter;
        return adapter;
    }

    public static UndoView getSelectionBar(ChatsPageView view) {
        return view.selectionBar;
    }

    public static RecyclerView getChatsList(ChatsPageView view) {
        return view.chatsList;
    }

    /**
     * Set the visibility of the loading bar.
     *
     * @param visible boolean value to show bar.
     */
    public void setLoadingVisible(boolean visible) {
        // Visibility and shimmer animation are switched together, so the animation does not keep
        // running while the bar is GONE.
        if (visible) {
            tabBar.setVisibility(View.VISIBLE);
            tabBar.startShimmer();
        } else {
            tabBar.setVisibility(View.GONE);
            tabBar.stopShimmer();
        }
    }

    /**
     * Initialize and setup the view.
     *
     * @param context the Context to get view details.
     */
    public void setup(Context context, ChatsFragment fragment) {
        // Typeface and density are read first because initTitle and initTopSpacer use them.
        typeface = UiUtils.getTypeface(context);
        density = UiUtils.getDensity(context);
        screenWidth = UiUtils.getDisplayWidth(context);
        // Store the current fragment
        chatsFragment = fragment;
        // Init the view model
        viewModel = ViewModelProviders.of(fragment).get(ChatsPageModel.class);
        // The viewModel line above scopes the model to the fragment through
        // ViewModelProviders.of(fragment), so it is shared with anything else in that fragment
        // that asks for ChatsPageModel.
        setBackgroundColor(getResources().getColor(ColorIds.background));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setLayoutTransition(new LayoutTransition());
        // The next line casts the context to Activity to clear the translucent status flag, so
        // this view must be built with an Activity context.
        setFitsSystemWindows(true);
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Load the url if open the app through link.
        pendingUrl = readUrlFromIntent();
        CacheStore.getInstance().deleteDraft("6084ff40134ea100112deae3");
        // Order matters from here on: the top spacer must exist before the buttons and title that
        // hang below it, and settingsButton must exist before initTitle and layoutSearchAndTabs
        // use it.
        initTopSpacer();
        initNewChatButton();
        initSettingsButton();
        initTitle();
        // searchContainer is created here because initAddUserEmptyView, initChatsList,
        // initLoadingView and layoutSearchAndTabs all connect to its id.
        initSearchView();
        initAddUserEmptyView();
        initChatsList();
        // The tab bar is created without constraints; layoutSearchAndTabs, on the next line,
        // places it and turns the shimmer on.
        initTabBar();
        layoutSearchAndTabs();
        initLoadingView();
        // The selection bar has to exist before initContactButton, which anchors the contact
        // button to the bar's top edge.
        initSelectionBar();
        initContactButton();

        // Runs after layoutSearchAndTabs has turned the loading shimmer on, so cached chats can
        // switch it back off straight away.
        loadChats();

        // Update view model
        viewModel.init(true);
        // The view model is initialised before getData and before the observers are attached.
        getData();
        // Handle subscribe the view model
        try {
            // Any exception thrown while attaching observers is swallowed, so setup still finishes
            // and the screen is shown with only cached data.
            subscribeViewModel();
        } catch (Exception exception) {
            // do nothing
        }
        // Moves the undo bar and the empty layer to the end of the child order, so they draw above
        // the list and other views added earlier.
        selectionBar.bringToFront();
        addUserEmptyView.bringToFront();
    }

    public final void initAddUserEmptyView() {
        // Starts hidden; setEmptyViewVisible and updateChats later switch between it and the list.
        addUserEmptyView = new EmptyLayerView(getContext(), ResourcesCompat.getDrawable(getResources(), DrawableIds.emptyIcon, null), Strings.empty_message);
        addUserEmptyView.setId(ViewCompat.generateViewId());
        addUserEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addUserEmptyView.setExtraText(Strings.extra_text_empty_layer);
        addUserEmptyView.setVisibility(View.GONE);
        this.addView(addUserEmptyView);
        ConstraintSet constraints = new ConstraintSet();
        // clone copies the constraints of the children added so far, so applyTo keeps their layout
        // while adding the new connections.
        constraints.clone(this);
        constraints.connect(addUserEmptyView.getId(), ConstraintSet.TOP, searchContainer.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(50));
        // Target id 0 equals ConstraintSet.PARENT_ID, so both sides are pinned 75dp in from the
        // parent's edges.
        constraints.connect(addUserEmptyView.getId(), UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(75));
        constraints.connect(addUserEmptyView.getId(), UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(75));
        constraints.applyTo(this);
        // Tapping the empty-state action opens AddUserFragment through openAddUser.
        addUserEmptyView.setListener(this::openAddUser);

    }

    /**
     * Initialize the New chat button View.
     */
    public final void initNewChatButton() {
        newChatButton = new OverlayLayout(getContext());
        newChatButton.setId(ViewIds.generateId());
        // The LinearLayout params only carry the 48dp size; the ConstraintLayout converts them
        // when the view is added, and placement comes from the constraints below.
        newChatButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(48), UiUtils.dpToPx(48)));
        addView(newChatButton);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Top
        constraints.connect(newChatButton.getId(), ConstraintSet.TOP, topSpacer.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(14));
        // In RTL the button goes on the text-direction side, otherwise on the opposite side.
        // settingsButton uses the reverse choice, so the two always end up on opposite ends of the
        // top bar.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraints.connect(newChatButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(17));
        } else {
            constraints.connect(newChatButton.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(17));
        }
        constraints.applyTo(this);
        // The click does not open a screen itself: it hides the keyboard and posts a
        // CityListRequestEvent on the default EventBus for a subscriber to handle.
        newChatButton.setListener(new OverlayLayout.OverlayListener() {
            @Override
            public void onClick() {
                CommonUtils.hideKeyboardFor(getChatsFragment(ChatsPageView.this));
                EventBus.getDefault().post(new CityEventHandler.CityListRequestEvent());
            }
        });
    }

    /**
     * Initialize the settings button View.
     */
    public final void initSettingsButton() {
        // Sized at 48dp and placed 14dp below the top spacer, the same offset as the new-chat
        // button and the title.
        settingsButton = new ImageActionView(getContext());
        settingsButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(48), UiUtils.dpToPx(48)));
        settingsButton.setId(ViewIds.generateId());
        addView(settingsButton);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Top
        constraints.connect(settingsButton.getId(), ConstraintSet.TOP, topSpacer.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(14));
        // Mirrors initNewChatButton's side choice, giving both buttons a 17dp inset from their own
        // edge.
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraints.connect(settingsButton.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(17));
        } else {
            constraints.connect(settingsButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(17));
        }
        constraints.applyTo(this);
        // The view itself is the listener, so a tap reaches onClick, which opens SettingFragment.
        settingsButton.setListener(this);
    }

    /**
     * Initialize the Chat list View.
     */
    public final void initChatsList() {
        // The list is created here but gets its adapter only in loadChats.
        chatsList = new RecyclerView(getContext());
        chatsList.setId(ViewIds.generateId());
        // A height of 0 together with the top and bottom constraints below makes the list fill the
        // space from 13dp under the search box down to the parent's bottom.
        chatsList.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        chatsList.setBackgroundColor(Colors.rawWhite);
        chatsList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) chatsList.getItemAnimator()).setSupportsChangeAnimations(false);
        // Setup divider
        final int[] attrs = new int[]{android.R.attr.listDivider};
        // The cast on the line above turns off change cross-fades, so rows rebound in place do not
        // flash. The theme's listDivider drawable is then used as the divider.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        final Drawable divider = typedArray.getDrawable(0);
        // MULTIPLY tints the divider by the fixed light colour instead of replacing it.
        divider.setColorFilter(Color.parseColor("#EDF2F7"), PorterDuff.Mode.MULTIPLY);
        final int padding = UiUtils.dpToPx(20);
        // With padding = 20dp the divider starts 20dp in from the left edge and ends 20dp before
        // the right edge, leaving a gap on both sides.
        final InsetDrawable inset = new InsetDrawable(divider, padding, 0, padding, 0);
        // The TypedArray is recycled only after the drawable has been taken out of it.
        typedArray.recycle();
        // The decoration draws the inset divider between rows of the vertical list.
        DividerItemDecoration divDe = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        divDe.setDrawable(inset);
        chatsList.addItemDecoration(divDe);
        addView(chatsList);
        /// Set constraints
        ConstraintSet constraints = new ConstraintSet();
        // The chat list fills the width, pinned to the parent on both the text-direction side and
        // the opposite side.
        constraints.clone(this);
        // Top
        constraints.connect(chatsList.getId(), ConstraintSet.TOP, searchContainer.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(13));
        // Bottom
        constraints.connect(chatsList.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0);
        constraints.connect(chatsList.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraints.connect(chatsList.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraints.applyTo(this);
    }

    /**
     * Initialize the loading View
     */
    public final void initLoadingView() {
        // A 35dp full-width bar placed right under the search box; it stays GONE here and is not
        // shown anywhere in this class.
        loadingView = new PinnedToolbar(getContext());
        loadingView.setId(ViewIds.generateId());
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(35)));
        addView(loadingView);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Top
        constraints.connect(loadingView.getId(), ConstraintSet.TOP, searchContainer.getId(), ConstraintSet.BOTTOM, 0);
        constraints.connect(loadingView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraints.connect(loadingView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraints.applyTo(this);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Initialize the Top space View between status bar.
     */
    public final void initTopSpacer() {
        // The spacer is the top anchor for the title and both buttons, so it must be created
        // before them.
        topSpacer = new View(getContext());
        topSpacer.setId(ViewIds.generateId());
        // The height is 24dp converted with the stored density and truncated, for example 24 ×
        // 2.75 = 66 px.
        topSpacer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (24 * density)));
        topSpacer.setBackgroundColor(Colors.rawWhite);
        addView(topSpacer);
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Top
        constraints.connect(topSpacer.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
        constraints.connect(topSpacer.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), 0);
        constraints.connect(topSpacer.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), 0);
        constraints.applyTo(this);
    }

    /**
     * Initialize the contact button
     */
    public final void initContactButton() {
        // A 58dp button whose tap opens ContactFragment through openContacts.
        contactButton = new TintedTappableLayout(getContext());
        contactButton.setId(ViewIds.generateId());
        contactButton.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(58), UiUtils.dpToPx(58)));
        addView(contactButton);

        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Bottom
        constraints.connect(contactButton.getId(), ConstraintSet.BOTTOM, selectionBar.getId(), ConstraintSet.TOP, UiUtils.dpToPx(32));
        // Its bottom sits 32dp above the selection bar's top, and it keeps a 30dp inset on the
        // text-direction side.
        constraints.connect(contactButton.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(30));

        constraints.applyTo(this);
        contactButton.setListener(this::openContacts);

    }

    /**
     * Initialize stdText view that shows main header title.
     */
    public final void initTitle() {
        // The title is kept only as a local variable; it sits 14dp under the spacer and is centred
        // by equal zero-margin constraints on both sides.
        TextView titleView = new TextView(getContext());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.setId(ViewIds.generateId());
        titleView.setText(Strings.main_title);
        titleView.setTypeface(typeface);
        titleView.setTextColor(Colors.rawBlack);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView);
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Top
        constraints.connect(titleView.getId(), ConstraintSet.TOP, topSpacer.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(14));
        constraints.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(0));
        constraints.connect(titleView.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(0));
        constraints.applyTo(this);
        settingsButton.setListener(this);
    }

    /**
     * Initialize the selection bar view to handle undo option.
     */
    public final void initSelectionBar() {
        // This undo bar is shown by onSwiped with the swiped chat, and is hidden again by either
        // listener callback.
        selectionBar = new UndoView(getContext());
        selectionBar.setId(ViewIds.generateId());
        selectionBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48)));
        addView(selectionBar);
        // It starts GONE and appears only once a row has been swiped.
        selectionBar.setVisibility(GONE);
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // It has 25dp insets on both sides and from the bottom, so it floats over the lower end of
        // the list.
        constraints.connect(selectionBar.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(25));
        constraints.connect(selectionBar.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(25));
        // Bottom
        constraints.connect(selectionBar.getId(),ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(25));
        constraints.applyTo(this);
        // onItemEdited undoes a swipe: the adapter drops the pending removal for that item and the
        // bar hides.
        selectionBar.setListener(new ChatActionListener() {
            @Override
            public void onItemEdited(Data.SyncChatItem item) {
                // When no adapter is set, nothing is cancelled and the bar stays visible.
                if (getChatsAdapter(ChatsPageView.this) != null) {
                    getChatsAdapter(ChatsPageView.this).cancelPendingRemoval(item);
                    getSelectionBar(ChatsPageView.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void onDelete() {
                // Once the removal is confirmed, only the bar is hidden here; the deletion is left
                // to the adapter.
                getSelectionBar(ChatsPageView.this).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Load and show chats to the the user chat list.
     */
    public final void loadChats() {

        // The list is replaced at once by the cache contents, which may be null or empty.
        List<Data.SyncChatItem> items = new ArrayList<>();
        items = CacheStore.getInstance().getAllChatData();
        // Only a non-empty cache hides the shimmer and the empty layer; otherwise both keep their
        // current state until a sync arrives.
        if (items!=null&& items.size()>0) {
            setLoadingVisible(false);
            setEmptyViewVisible(false);
        }
        // The adapter receives the current user's id along with the cached items.
        chatsAdapter = new ChatListAdapter(getContext(), items, AccountStore.getUserId());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        chatsList.setLayoutManager(layoutManager);
        chatsList.setAdapter(chatsAdapter);
        // Row clicks come back through onItemClick, which calls openChat.
        chatsAdapter.setChatClickListener(this);

    }

    /**
     * Subscribe the view model to listen to updated result from
     * different API results.
     */
    public final void subscribeViewModel() {
        // The syncer is built before the observers, so onSyncChats always finds it in place.
        chatsUpdater = new ChatListSyncer(this);
        // Observing with the fragment as LifecycleOwner delivers updates only while the fragment
        // is active and drops the observer when it is destroyed.
        viewModel.getSyncChat().observe(chatsFragment, this::onSyncChats);
        // The delete and leave results go to static handlers that only touch CacheStore, not the
        // view.
        viewModel.deleteChannel().observe(chatsFragment, ChatsPageView::onDeleteChannelResult);
        viewModel.leaveChannel().observe(chatsFragment, ChatsPageView::onLeaveChannelResult);
    }

    /**
     * Refresh the view to load new chats
     */
    public void refresh() {
        // Rebuilds the swipe helper on each refresh; in this class swipe-to-delete is enabled only
        // from here.
        this.enableSwipeToDelete();
        // Before setup has made the view model, only the swipe setup runs.
        if (viewModel != null) {
            viewModel.init(true);
            viewModel.syncChat();
        }
    }


    public final void layoutSearchAndTabs() {
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(this);
        // Search Container
        // Top
        constraints.connect(searchContainer.getId(), ConstraintSet.TOP, settingsButton.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(10));
        // The search box uses absolute LEFT and RIGHT with 17dp each, so its margins do not depend
        // on layout direction. It sits 10dp below the settings button.
        constraints.connect(searchContainer.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(17));
        constraints.connect(searchContainer.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(17));


        // Loading Container

        // Top
        constraints.connect(tabBar.getId(), ConstraintSet.TOP, searchContainer.getId(), ConstraintSet.BOTTOM, UiUtils.dpToPx(4));
        // The loading shimmer sits 4dp under the search box with 2dp side insets.
        constraints.connect(tabBar.getId(), UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(2));
        constraints.connect(tabBar.getId(), UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(2));
        constraints.applyTo(this);
        // Brings the search box forward so it draws over the shimmer and the list, which share its
        // bottom edge area.
        searchContainer.bringToFront();
        // The shimmer turns on as soon as layout is done; loadChats or a later sync is what hides
        // it.
        setLoadingVisible(true);
    }

    /**
     * Read if open this screen through URL.
     */
    public final String readUrlFromIntent() {
        // requireActivity needs the fragment to be attached, and a launch intent without extras
        // gives null.
        if (chatsFragment.requireActivity().getIntent().getExtras() == null) {
            return null;
        }
        // Gives null when the "url" extra is missing; the value is later compared to channel ids
        // in openPendingChat.
        return chatsFragment.requireActivity().getIntent().getExtras().getString("url", null);
    }

    /**
     * Enable swipe right to left to delete the chat.
     */
    public final void enableSwipeToDelete() {
        // Only left swipes are handled; the colour passed to onSwipeSelected is set after the
        // helper is attached.
        SwipeActionCallback swipeToDeleteCallback = new SwipeActionCallback(0, ItemTouchHelper.LEFT, getContext()) {
            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The position is taken from the holder's current adapter position at the moment
                // the swipe starts.
                int position = viewHolder.getAdapterPosition();
                // Chats with a service attached cannot be swiped
                if (getChatsAdapter(ChatsPageView.this).getItem(position).getChannelInfo().getService() != null) {
                    // Returning 0 disables swiping for that row; chats whose channel info has a
                    // service set are never swipeable.
                    return 0;
                }
                // The adapter is read back from the RecyclerView so the pending-removal check uses
                // the list's live adapter.
                setChatsAdapter(ChatsPageView.this, (ChatListAdapter) getChatsList(ChatsPageView.this).getAdapter());
                // A row already waiting for removal cannot be swiped a second time.
                if (getChatsAdapter(ChatsPageView.this).isPendingRemoval(position)) {
                    return 0;
                } else {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                // The position is read before scheduleRemoval changes any adapter state.
                int position = viewHolder.getAdapterPosition();
                setChatsAdapter(ChatsPageView.this, (ChatListAdapter) getChatsList(ChatsPageView.this).getAdapter());
                // The row is only marked for removal; the item stays in the adapter, which is why
                // getItem below still returns it.
                getChatsAdapter(ChatsPageView.this).scheduleRemoval(position);
                // The undo bar shows the swiped chat, so onItemEdited can hand that item back for
                // cancelling.
                if (getSelectionBar(ChatsPageView.this) != null) {
                    getSelectionBar(ChatsPageView.this).setVisibility(View.VISIBLE);
                    getSelectionBar(ChatsPageView.this).setData(getChatsAdapter(ChatsPageView.this).getItem(position));
                }
                // The row view is drawn back at zero offset and its swipe state cleared, so it no
                // longer stays slid out after the swipe.
                SyncChatItemView regularItem = ((ChatListAdapter.ChatViewHolder) viewHolder).regularItem;
                ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(null, getChatsList(ChatsPageView.this),
                        regularItem, 0, 0, 0, true);
                ItemTouchHelper.Callback.getDefaultUIUtil().clearView(regularItem);
                // Rebinds every row, so the swiped row is redrawn in its pending-removal state.
                getChatsAdapter(ChatsPageView.this).notifyDataSetChanged();

            }
        };
        // The old helper is detached first, so repeated refresh calls do not leave several helpers
        // handling the same list.
        if (swipeHelper != null) {
            swipeHelper.attachToRecyclerView(null);
        }
        swipeHelper = new ItemTouchHelper(swipeToDeleteCallback);
        swipeHelper.attachToRecyclerView(chatsList);
        // Sets the swipe colour, red here, on the callback after the helper has been attached.
        swipeToDeleteCallback.onSwipeSelected(Color.parseColor("#E53E3E"));

    }

    @Override
    public void onClick() {
        // This is the settings button's click: it opens SettingFragment when a fragment is stored.
        if (chatsFragment != null) {
            chatsFragment.openFragment(new SettingFragment());
        }
    }

    /**
     * Called from {@link SearchInputView} with the search keyword.
     *
     * @param value search keyword
     */
    @Override
    public void onValue(String value) {
        // The search keyword is passed straight to the adapter's filter; nothing happens before
        // loadChats has made the adapter.
        if (chatsAdapter != null) {
            chatsAdapter.filter(value);
        }
    }


    /**
     * Open the chat whose channel id matches the url the app was opened with.
     *
     * @param items the current chats list.
     */
    public final void openPendingChat(List<Data.SyncChatItem> items) {
        // With no launch url, nothing is opened; after one match pendingUrl is nulled, so later
        // syncs skip the scan.
        if (pendingUrl == null) return;
        for (Data.SyncChatItem item : items) {
            // A match is an exact, case-sensitive string equality between the channel id and the
            // stored url.
            if (item.getChannelInfo().getChannelId().equals(pendingUrl)) {
                // Set variable to null to not be handled again.
                pendingUrl = null;
                // Clear the url extra so it is not handled again.
                chatsFragment.requireActivity().getIntent().putExtra("url", "null");
                // Open
                openChat(item);
                // Only the first matching chat is opened. The intent extra was overwritten with
                // the text "null", so a later readUrlFromIntent returns that text, not Java null.
                break;
            }
        }
    }

    /**
     * set the empty view visibility.
     *
     * @param visible boolean value to show view.
     */
    public void setEmptyViewVisible(boolean visible) {
        // The list and the empty layer are always switched in opposite directions, so exactly one
        // of them is visible.
        if (visible) {
            addUserEmptyView.setVisibility(VISIBLE);
            chatsList.setVisibility(GONE);
        } else {
            addUserEmptyView.setVisibility(GONE);
            chatsList.setVisibility(VISIBLE);
        }
    }

    /// send selected chat data to new view that can handle open chat page.
    public final void openChat(Data.SyncChatItem item) {
        // Without a stored fragment the call is ignored.
        if (chatsFragment != null) {
            Bundle args = new Bundle();
            // The whole item is sent to ChatFragment as Gson JSON under "SELECTED_CHAT".
            args.putString("SELECTED_CHAT", new Gson().toJson(item));
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(args);
            // The chat type is turned into a title through CacheStore. Only the "channel" title
            // gets the deactivation check; every other type opens directly.
            if (CacheStore.getInstance().getChatTitle(item.getChannelInfo().getType()).equals("channel")) {
                // A deactivated channel shows an info toast instead of opening.
                if (!item.getChannelInfo().isDeactivate()) {
                    chatsFragment.openFragment(fragment);
                } else {
                    MessageToast.make(getContext())
                            .setType(MessageToast.MessageType.Info)
                            .setText(Strings.toast_telete_channel)
                            .build()
                            .show();
                }
            } else {
                chatsFragment.openFragment(fragment);
            }
        }
    }

    /**
     * Replace the chats list items and update the empty view.
     *
     * @param items the items to be shown in the chats list.
     */
    public void updateChats(List<Data.SyncChatItem> items) {
        // The adapter's replaceItems result is used as the empty flag: true shows the empty layer
        // and hides the list.
        this.setEmptyViewVisible(chatsAdapter.replaceItems(items));
    }

    /**
     * Syncing chats with {@link ChatsPageModel} view model to get updates.
     */
    public void syncChats() {
        // Only requests a sync; the result comes back through the getSyncChat observer into
        // onSyncChats.
        if (viewModel == null) return;
        viewModel.syncChat();
    }

    /**
     * Skip sync from server and sync only from local cache data.
     */
    public void reloadChatsList() {
        if (chatsUpdater != null) {
            // Sends the cached chats through the same syncer path as a server sync, but without
            // the pending-url check that onSyncChats adds.
            chatsUpdater.syncChats(CacheStore.getInstance().getAllChatData());
        }
    }

    /**
     * Get the current {@link RecyclerView} adapter.
     *
     * @return {@link ChatListAdapter}
     */
    public ChatListAdapter getAdapter() {
        return chatsAdapter;
    }

    @Override
    public void onItemUpdated(Data.SyncChatItem.ChannelInfo channelInfo) {
        // Direct chats are always deleted. For other types, an "owner" role deletes the channel
        // and any other role leaves it; the results arrive in onDeleteChannelResult or
        // onLeaveChannelResult.
        if (CacheStore.getInstance().getChatTitle(channelInfo.getType()).equals("direct")) {
            viewModel.deleteChannel(channelInfo.getChannelId());
        } else {
            if (CacheStore.getInstance().getChannelValue(channelInfo.getRole()).equals("owner"))
                viewModel.deleteChannel(channelInfo.getChannelId());
            else
                viewModel.leaveChannel(channelInfo.getChannelId());
        }

    }

    @Override
    public void onItemClick(View view, Data.SyncChatItem item) {
        // Every row click goes to openChat, including its deactivated-channel check.
        openChat(item);
    }

    public final void initSearchView() {
        // The search box is wrapped in its own ConstraintLayout, whose constraints are set in
        // layoutSearchAndTabs.
        searchContainer = new ConstraintLayout(getContext());
        searchContainer.setId(ViewCompat.generateViewId());
        // Full width and 48dp tall; the LayoutParams given here are replaced in size by the side
        // constraints applied later.
        searchContainer.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48)));
        searchView = new SearchInputView(getContext());
        searchView.setId(ViewCompat.generateViewId());
        // A width of 0 with start and end constraints below makes the input fill the container's
        // width.
        searchView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        searchView.setHint(Strings.search);
        searchView.setListener(this);
        searchView.setBound(90);
        searchContainer.addView(searchView);
        ConstraintSet constraints = new ConstraintSet();
        // These constraints are cloned from and applied to searchContainer, not to this view.
        constraints.clone(searchContainer);
        constraints.connect(searchView.getId(), ConstraintSet.TOP, searchContainer.getId(), ConstraintSet.TOP);
        constraints.connect(searchView.getId(), ConstraintSet.BOTTOM, searchContainer.getId(), ConstraintSet.BOTTOM);
        constraints.connect(searchView.getId(), ConstraintSet.START, searchContainer.getId(), ConstraintSet.START);
        constraints.connect(searchView.getId(), ConstraintSet.END, searchContainer.getId(), ConstraintSet.END);
        constraints.applyTo(searchContainer);

        // Added last, after its child is laid out, so its id exists before initAddUserEmptyView
        // and initChatsList connect to it.
        addView(searchContainer);
    }

    public final void initTabBar() {
        // The three indicator views are stacked vertically inside the shimmer layout, which acts
        // as the loading placeholder.
        StepIndicatorExtendedView dot1 = new StepIndicatorExtendedView(getContext());
        StepIndicatorExtendedView dot2 = new StepIndicatorExtendedView(getContext());
        StepIndicatorExtendedView dot3 = new StepIndicatorExtendedView(getContext());
        // The id is set here so layoutSearchAndTabs can constrain the bar by id.
        tabBar = new ShimmerFrameLayout(getContext());
        tabBar.setId(ViewIds.generateId());
        tabBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout dots = new LinearLayout(getContext());
        dots.setOrientation(LinearLayout.VERTICAL);
        dots.addView(dot1);
        dots.addView(dot2);
        dots.addView(dot3);
        // The column of indicators is the shimmer's only child, and the shimmer effect is drawn
        // over it.
        tabBar.addView(dots);
        addView(tabBar);

    }
}
