/*
 * Builds a chat screen in code for a selected channel: a header, a message list, a bottom join bar
 * and two image strips, each placed through ConstraintSet connections. initialize runs the setup
 * methods in an order where later views anchor to the generated ids of earlier ones, then
 * subscribes to LiveData from two view models scoped to the navigator fragment. setSelectedChat
 * converts a PreviewChannel's messages into MessageObjects and hands them to the adapter through
 * showMessages. Tapping join starts a channel search; joinChannel stores a join setting and asks
 * for a chat sync, and openSelectedChat opens ChatFragment for the synced item matching the
 * selected chat. A scroll listener records the visible positions and the hidden part of the first
 * visible row, which insertMessage reads to keep the view steady.
 */
package app.chat.header;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.style.UiUtils;
import ids.ViewIds;
import co.garriren.city.messenger.common.res.Strings;
import co.garriren.city.messenger.data.model.GetMessagesModel;
import co.garriren.city.messenger.data.model.SyncContactModel;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ProfileFragment;
import co.garriren.city.messenger.presentation.chat_page.view.utils.PreCachingLayoutManager;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.constants.Colors;
import co.garriren.core.theme.constants.Dimens;

import com.google.gson.Gson;

import androidx.core.content.res.ResourcesCompat;

import messenger.core.DrawableIds;
import messenger.core.MessengerManager;

import messenger.chat.ui.ChatAdapter;

import ui.common.CommonUtils;

import app.chat.ui2.ChatItemView;

import app.cache.AccountStore;
import app.cache.CacheStore;
import app.cache.SessionManager;

import ui.loading.LoadingView;

import app.chat.model.JoinChannelResult;
import app.chat.model.MessageObject;
import app.chat.model.MuteChannel;
import app.chat.model.PreviewChannel;

import app.controls.PinnedToolbar;

import app.loading.LoadingContinueView;

import base.BaseFragment;

import app.view.callbacks.ViewCallbacks;

import messenger.viewmodel.ChannelViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Root ConstraintLayout that also serves as the header's ViewCallbacks listener; every child is
 * created in code with an id from ViewIds.generateId, and constraints can only be connected once
 * the target view's id exists.
 */
public class ChatPageView extends ConstraintLayout implements ViewCallbacks {

    public Context context;
    public BaseFragment navigator;
    public ChatItemView headerView;
    public PinnedToolbar inputBar;
    public ImageView topImage;
    public ImageView bottomImage;
    public RecyclerView messageList;
    public LinearLayout joinContainer;
    public Button scrollToBottomButton;
    /**
     * Built with reverse layout and stack-from-end, so adapter position 0 sits at the bottom of
     * the screen; the scroll button, insertMessage and showMessages all rely on that orientation.
     */
    public PreCachingLayoutManager layoutManager;
    public ChatAdapter messageAdapter;
    public StickyHeaderDecoration itemDecoration;
    public LoadingView loadingView;
    public PreviewChannel selectedChat;
    /**
     * Ids of the preview messages, replaced with a new list on each setSelectedChat call.
     */
    public List<String> messageIds = new ArrayList<>();
    /**
     * Lowest adapter position on screen, refreshed on every scroll; 0 means the row at the bottom
     * (position 0) is visible.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;
    /**
     * Pixel height of the row at firstVisiblePosition, taken during the last scroll where that row
     * was laid out.
     */
    public int itemHeight = 0;
    /**
     * Percentage (0 to 100, integer-truncated) of that row's height that was on screen at the last
     * measured scroll.
     */
    public int visiblePercent = 0;
    /**
     * Pixels of that row hidden off screen; insertMessage passes it negated as the scroll offset
     * so the row keeps its position after an insert.
     */
    public int hiddenHeight = 0;
    public List<MessageObject> messages;
    /**
     * When true, the next non-empty showMessages marks an unread divider and scrolls to it, then
     * clears this flag and unreadCount.
     */
    public boolean hasPendingScroll = false;
    /**
     * Count used as the unread position by showMessages; setSelectedChat sets it to the number of
     * preview messages.
     */
    public int unreadCount = 0;
    public LoadingContinueView joinButton;

    public ChannelViewModel channelViewModel;
    public ChatsPageModel chatsPageModel;

    /**
     * The context must be an Activity, because initialize casts it to reach the window; navigator
     * supplies both the view model store and the lifecycle owner for every observer.
     */
    public ChatPageView(Context context, BaseFragment navigator) {
        super(context);
        initialize(context, navigator);
    }

    public final void initialize(Context context, BaseFragment navigator) {
        this.context = context;
        this.navigator = navigator;

        UiUtils.getTypeface(context);

        // Both view models come from a ViewModelProvider on navigator, so other code using the
        // same fragment store gets the same instances.
        channelViewModel = new ViewModelProvider(navigator).get(ChannelViewModel.class);
        chatsPageModel = new ViewModelProvider(navigator).get(ChatsPageModel.class);

        setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
        ));

        // LayoutTransition animates children being added, removed or changing visibility, such as
        // the loading view and the scroll button.
        setLayoutTransition(new LayoutTransition());
        setFitsSystemWindows(true);

        // On API 19 and above the translucent status flag is cleared so the layout is not drawn
        // under the status bar; the following statement sets adjust-resize so the keyboard shrinks
        // this layout instead of covering the join bar.
        if (Build.VERSION.SDK_INT >= 19) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Order matters: the top image and input bar connect to the header, the message list
        // connects to the input bar and join bar, and the scroll button connects to the join bar,
        // so each target must be added first.
        setupHeader();
        setupTopImage();
        setupInputBar();
        setupJoinBar();
        setupMessageList();
        setupScrollButton();
        // The loader stays up until showMessages gets a non-empty list or setSelectedChat finds no
        // messages.
        setLoadingVisible(true);

        // The channel model is reset before the chats model starts, so earlier results from the
        // shared instance start from a clean state.
        channelViewModel.reset();
        chatsPageModel.init(true);

        // Each sync result is checked against selectedChat by openSelectedChat; this is the last
        // step of the join flow started by requestJoin.
        chatsPageModel.getSyncChat().observe(navigator, data -> {
            openSelectedChat(navigator, data);
        });

        // Search results from requestJoin arrive here and continue the join in joinChannel.
        channelViewModel.observeSearchResult().observe(navigator, data -> {
            joinChannel(data);
        });

        // Mute and unmute results are routed to the static handlers below, which take no action.
        channelViewModel.observeMuteResult().observe(navigator, ChatPageView::onJoinStateChanged);

        channelViewModel.observeUnmuteResult().observe(navigator, ChatPageView::onErrorChanged);

        // bringToFront moves each of these to the end of the child list, so the header, top image
        // and input bar draw above the message list added after them.
        headerView.bringToFront();
        topImage.bringToFront();
        inputBar.bringToFront();

        // Added last, so the bottom image already draws above earlier children without
        // bringToFront.
        setupBottomImage();
    }

    public static void onJoinStateChanged(MuteChannel muteChannel) {

    }

    public static void onErrorChanged(MuteChannel muteChannel) {

    }

    /**
     * Showing builds and adds a new LoadingView each time; hiding assumes setupLoading has already
     * run, since it hides and removes whatever loadingView holds.
     */
    public void setLoadingVisible(boolean loadingVisible) {
        if (loadingVisible) {
            setupLoading();
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
            removeView(loadingView);
        }
    }

    public final void setupMessageList() {
        // The third argument reverses the layout, so the newest rows at low positions appear at
        // the bottom, and stack-from-end keeps a short list pinned to the bottom as well.
        layoutManager = new PreCachingLayoutManager(context, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);

        messageList = new RecyclerView(context);
        messageList.setId(ViewIds.generateId());
        messageList.setHasFixedSize(true);
        // MATCH_CONSTRAINT is 0, so the list height comes entirely from its top and bottom
        // connections below.
        messageList.setLayoutParams(new ViewGroup.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        ));
        messageList.setBackgroundColor(Colors.rawWhite);
        messageList.setLayoutManager(layoutManager);
        messageList.setPadding(0, 0, 0, 0);

        messageAdapter = new ChatAdapter(navigator);
        messageList.setAdapter(messageAdapter);

        // The decoration gets the adapter so it can find headers for positions; it is drawn only
        // while the list moves, per the state switch below.
        itemDecoration = new StickyHeaderDecoration(messageAdapter);
        messageList.addItemDecoration(itemDecoration);

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging or settling turns sticky header drawing on and idle turns it off, so
                // the header shows only during a scroll.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        itemDecoration.setDrawEnabled(false);
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        itemDecoration.setDrawEnabled(true);
                        break;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both positions come from the layout manager after each scroll step;
                // lastVisiblePosition also tells the decoration which header to draw.
                lastVisiblePosition = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                itemDecoration.setCurrentPosition(lastVisiblePosition);
                Log.d("state_scroll", "onScrollStateChanged: " + lastVisiblePosition);
                firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                // The button shows whenever position 0, the bottom row, is off screen.
                setScrollButtonVisible(firstVisiblePosition != 0);
                // This needs a laid-out child at firstVisiblePosition with a non-zero height. If
                // findViewByPosition returns null, for example when no rows are laid out, or the
                // row has no height, the measurement is skipped.
                View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
                if (firstView == null || firstView.getHeight() == 0) {
                    return;
                }
                // Height of the bottom-most visible row, reused for hiddenHeight below.
                itemHeight = firstView.getHeight();
                Rect visibleRect = new Rect();
                messageList.getGlobalVisibleRect(visibleRect);

                Rect vRect = new Rect();
                // This is the same laid-out view as firstView, looked up again by position.
                Objects.requireNonNull(layoutManager.findViewByPosition(firstVisiblePosition)).getGlobalVisibleRect(vRect);

                // Share of the first visible item that is on screen, and the height of its hidden part
                int height = vRect.bottom >= visibleRect.bottom ? visibleRect.bottom - vRect.top : vRect.bottom - visibleRect.top;
                // Example: a 200 px row with 150 px on screen gives 150 * 100 / 200 = 75 percent.
                height *= 100;
                height /= Objects.requireNonNull(layoutManager.findViewByPosition(firstVisiblePosition)).getHeight();
                visiblePercent = height;
                // Continuing the example, (100 - 75) * 200 / 100 = 50 px hidden; integer division
                // truncates both steps.
                hiddenHeight = (100 - visiblePercent) * itemHeight / 100;
            }
        });

        addView(messageList);

        // Cloning copies the constraints of all current children, so applyTo keeps the connections
        // made by earlier setup methods.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // The input bar starts GONE; ConstraintLayout collapses a gone target, so the list then
        // starts right below where the input bar would sit.
        constraintSet.connect(messageList.getId(), ConstraintSet.TOP, inputBar.getId(), ConstraintSet.BOTTOM, 0);
        constraintSet.connect(messageList.getId(), ConstraintSet.BOTTOM, joinContainer.getId(), ConstraintSet.TOP, 0);
        constraintSet.connect(
                messageList.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );
        constraintSet.connect(
                messageList.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );

        constraintSet.applyTo(this);
    }

    @SuppressLint("RestrictedApi")
    public final void setupScrollButton() {
        scrollToBottomButton = new Button(context);
        scrollToBottomButton.setId(ViewIds.generateId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(50), UiUtils.dpToPx(50));
        params.gravity = Gravity.CENTER;
        scrollToBottomButton.setLayoutParams(params);
        scrollToBottomButton.setBackgroundResource(DrawableIds.scrollButtonBackground);
        // The click goes to scrollToTop, which scrolls to position 0, the bottom row in this
        // reversed list.
        scrollToBottomButton.setOnClickListener(this::scrollToTop);
        addView(scrollToBottomButton);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Anchors to one horizontal edge or the other depending on layout direction, with a 14 dp
        // margin from that edge.
        if (UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(
                    scrollToBottomButton.getId(),
                    UiUtils.getOppositeDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(),
                    UiUtils.dpToPx(14)
            );
        } else {
            constraintSet.connect(
                    scrollToBottomButton.getId(),
                    UiUtils.getTextDirectionFlag(),
                    ConstraintSet.PARENT_ID,
                    UiUtils.getTextDirectionFlag(),
                    UiUtils.dpToPx(14)
            );
        }

        // Sits 4 dp above the join bar, so it floats just over the bottom of the message list.
        constraintSet.connect(
                scrollToBottomButton.getId(),
                ConstraintSet.BOTTOM,
                joinContainer.getId(),
                ConstraintSet.TOP,
                UiUtils.dpToPx(4)
        );

        constraintSet.applyTo(this);

        scrollToBottomButton.setVisibility(GONE);
    }

    /**
     * Smooth-scrolls to adapter position 0, which the reversed layout manager places at the bottom
     * of the screen.
     */
    private void scrollToTop(View view) {
        messageList.smoothScrollToPosition(0);
    }

    /**
     * A 57 dp bar pinned to the bottom edge holding a single full-size join button; the list,
     * scroll button and bottom image all anchor to its top.
     */
    public final void setupJoinBar() {
        joinContainer = new LinearLayout(context);
        joinContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(57)
        ));
        joinContainer.setId(ViewIds.generateId());
        joinContainer.setOrientation(LinearLayout.HORIZONTAL);
        joinContainer.setGravity(Gravity.CENTER);
        addView(joinContainer);

        joinButton = new LoadingContinueView(getContext());
        joinButton.setId(ViewIds.generateId());
        joinButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        ));
        // Black text and spinner on the join background; the spinner is driven by setLoading in
        // requestJoin and joinChannel.
        joinButton.setText(Strings.join_to_channel);
        joinButton.setBackground(ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.joinButtonBackground, null));
        joinButton.setTextColor(Color.parseColor("#000000"));
        joinButton.setProgressBarColor(Color.parseColor("#000000"));
        joinButton.setIconHidden(true);
        joinButton.setOnClickListener(this::requestJoin);
        joinContainer.addView(joinButton);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Bottom plus both horizontal edges fix the bar across the full width at the bottom of the
        // screen.
        constraintSet.connect(
                joinContainer.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
        );
        constraintSet.connect(
                joinContainer.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );
        constraintSet.connect(
                joinContainer.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );

        constraintSet.applyTo(this);
    }

    /**
     * Adds the header at the top across the full width, Dimens.headerHeight dp tall, and registers
     * this view for its callbacks.
     */
    public final void setupHeader() {
        headerView = new ChatItemView(context);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(Dimens.headerHeight)
        ));
        headerView.setId(ViewIds.generateId());
        addView(headerView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(
                headerView.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                0
        );
        constraintSet.connect(
                headerView.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );
        constraintSet.connect(
                headerView.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );

        constraintSet.applyTo(this);

        // The header reports through this listener into onCancel, onRetry and bindView below.
        headerView.setListener(this);
    }

    /**
     * Creates a wrap-content loading view and adds it hidden; setLoadingVisible makes it visible
     * right after.
     */
    public final void setupLoading() {
        loadingView = new LoadingView(context);
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
        ));
        loadingView.setId(ViewIds.generateId());
        addView(loadingView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        // Tying all four edges to the parent centers the loader in both directions.
        constraintSet.connect(
                loadingView.getId(),
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                0
        );
        constraintSet.connect(
                loadingView.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );
        constraintSet.connect(
                loadingView.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );
        constraintSet.connect(
                loadingView.getId(),
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                0
        );

        constraintSet.applyTo(this);

        loadingView.setVisibility(GONE);
    }

    /**
     * A 35 dp toolbar right below the header, added hidden; the message list is anchored to its
     * bottom.
     */
    public final void setupInputBar() {
        inputBar = new PinnedToolbar(context);
        inputBar.setId(ViewIds.generateId());
        inputBar.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                UiUtils.dpToPx(35)
        ));
        addView(inputBar);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(
                inputBar.getId(),
                ConstraintSet.TOP,
                headerView.getId(),
                ConstraintSet.BOTTOM,
                0
        );
        constraintSet.connect(
                inputBar.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );
        constraintSet.connect(
                inputBar.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );

        constraintSet.applyTo(this);

        inputBar.setVisibility(GONE);
    }

    /**
     * A full-width strip as tall as the status bar, anchored just above the join bar.
     */
    public final void setupBottomImage() {
        bottomImage = new ImageView(context);
        bottomImage.setId(ViewIds.generateId());
        bottomImage.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), DrawableIds.bottomImageDrawable, null));
        bottomImage.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                UiUtils.getStatusBarHeight(context)
        ));
        addView(bottomImage);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(
                bottomImage.getId(),
                ConstraintSet.BOTTOM,
                joinContainer.getId(),
                ConstraintSet.TOP,
                0
        );
        constraintSet.connect(
                bottomImage.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );
        constraintSet.connect(
                bottomImage.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );

        constraintSet.applyTo(this);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void setupTopImage() {
        topImage = new ImageView(context);
        topImage.setId(ViewIds.generateId());
        topImage.setImageDrawable(context.getResources().getDrawable(DrawableIds.topImageDrawable));
        topImage.setLayoutParams(new LinearLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                UiUtils.getStatusBarHeight(context)
        ));
        addView(topImage);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        constraintSet.connect(
                topImage.getId(),
                ConstraintSet.TOP,
                headerView.getId(),
                ConstraintSet.BOTTOM,
                0
        );
        constraintSet.connect(
                topImage.getId(),
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                0
        );
        constraintSet.connect(
                topImage.getId(),
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                0
        );

        constraintSet.applyTo(this);
    }

    /**
     * Looks for the synced item whose channel id equals the selected chat's join id; only the
     * first match opens, and null or empty data does nothing.
     */
    private void openSelectedChat(BaseFragment navigator, List<Data.SyncChatItem> data) {
        if (data != null && data.size() > 0) {
            for (Data.SyncChatItem item : data) {
                // Requires selectedChat to be set whenever a non-empty sync list arrives, since
                // its data is dereferenced for every item.
                if (item.getChannelInfo().getChannelId().equals(selectedChat.getData().getChannelInfo().getJoinId())) {
                    Bundle bundle = new Bundle();
                    // The matched item travels to ChatFragment as Gson JSON under the
                    // SELECTED_CHAT argument key.
                    String chatString = new Gson().toJson(item);
                    bundle.putString("SELECTED_CHAT", chatString);
                    ChatFragment chatFragment = new ChatFragment();
                    chatFragment.setArguments(bundle);
                    navigator.openFragment(chatFragment);
                    break;
                }
            }
        }
    }

    /**
     * Stores the list and inserts each message at position 0, so the last element of the list ends
     * up at the bottom of the reversed list.
     */
    private void setList(List<MessageObject> list) {
        if (list == null) {
            return;
        }
        if (messageAdapter != null) {
            messageAdapter.getItemCount();
        }
        messages = list;
        for (MessageObject messageObject : list) {
            insertMessage(0, messageObject, false);
        }
    }

    /**
     * Inserts through the adapter, then either keeps the current view steady or jumps to the
     * bottom, depending on sender and scroll state.
     */
    public final void insertMessage(int position, MessageObject messageObject, boolean animate) {
        int temp = messageAdapter.getItemCount();
        messageAdapter.insertMessage(position, messageObject, animate);
        int temp2 = messageAdapter.getItemCount();
        // A message from someone else while the user is scrolled away keeps the viewport; own
        // messages, or inserts while the bottom is visible, scroll to position 0.
        if (!AccountStore.getUserId().equals(messageObject.getSenderId()) && firstVisiblePosition != 0) {
            // temp - temp2 is minus the number of rows added; example: counts 10 then 11 with
            // firstVisiblePosition 5 gives position 5 - (-1) = 6, offset -hiddenHeight, so the
            // same row stays at the same spot.
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition - (temp - temp2), -hiddenHeight);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * A null or empty list returns early and leaves the loader visible; otherwise the loader is
     * removed and the messages are added.
     */
    public final void showMessages(List<MessageObject> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }
        setLoadingVisible(false);
        if (hasPendingScroll) {
            messageAdapter.setHasUnread(hasPendingScroll);
            messageAdapter.setUnreadPosition(unreadCount);
            messageAdapter.addMessages(messages, false, false);

            // Example: 10 messages and unreadCount 3 scroll to position 10 - 1 - 3 = 6.
            messageList.scrollToPosition(messages.size() - 1 - unreadCount);
            hasPendingScroll = false;
            unreadCount = 0;
        } else {
            // Without a pending scroll, the list jumps to position 0, the newest row at the
            // bottom.
            messageAdapter.addMessages(messages, false, false);
            messageList.scrollToPosition(0);
        }
    }

    /**
     * Shows the spinner and searches by the selected chat's join id; the result returns through
     * the search observer to joinChannel.
     */
    private void requestJoin(View view) {
        joinButton.setLoading(true);
        channelViewModel.searchChannel(selectedChat.getData().getChannelInfo().getJoinId());
    }

    /**
     * On a null result, an error flag, or missing data or channel info, the spinner stops and the
     * flow ends here.
     */
    private void joinChannel(JoinChannelResult joinChannelResult) {
        if (joinChannelResult == null || joinChannelResult.isHasError() || joinChannelResult.getData() == null || joinChannelResult.getData().getChannelInfo() == null) {
            joinButton.setLoading(false);
            return;
        }

        // A missing join id also ends the flow, since the setting below is keyed by it.
        if (joinChannelResult.getData().getChannelInfo().getJoinId() == null) {
            joinButton.setLoading(false);
            return;
        }
        // Saves a setting keyed by the join id whose value is the session key followed by
        // channel/join/ and the join id.
        CacheStore.getInstance().saveSetting(joinChannelResult.getData().getChannelInfo().getJoinId(), SessionManager.getInstance().getSessionKey() + "channel/join/" + joinChannelResult.getData().getChannelInfo().getJoinId());
        // The sync result arrives through getSyncChat and opens the chat in openSelectedChat; the
        // spinner is not stopped on this path.
        chatsPageModel.syncChat();
    }


    @Override
    public void bindView(View view) {

    }

    /**
     * Opens ProfileFragment with selectedChat as Gson JSON under SELECTED_CHAT; nothing opens when
     * navigator is null.
     */
    @Override
    public void onCancel() {
        Bundle bundle = new Bundle();
        String chatString = new Gson().toJson(selectedChat);
        bundle.putString("SELECTED_CHAT", chatString);
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setArguments(bundle);
        if (navigator != null) {
            navigator.openFragment(profileFragment);
        }
    }

    /**
     * Cancels tasks through refreshChatState first, then triggers the host activity's back press
     * if a navigator is attached.
     */
    @Override
    public void onRetry() {
        refreshChatState();
        if (navigator != null) {
            navigator.requireActivity().onBackPressed();
        }
    }

    public void refreshChat() {
        refreshChatState();
    }

    /**
     * Hands both null arguments to the shared MessengerManager task handler's cancelTask.
     */
    public final void refreshChatState() {
        MessengerManager.getInstance().getTaskHandler().cancelTask(
                null,
                null
        );
    }

    @SuppressLint("RestrictedApi")
    public final void setScrollButtonVisible(boolean isVisible) {
        if (!isVisible || messageAdapter.getItemCount() <= 0) {
            // Hiding only animates alpha and scale to zero and leaves the visibility unchanged.
            scrollToBottomButton.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(100).start();
            return;
        }
        // VISIBLE is set before animating because the button starts GONE from setupScrollButton.
        scrollToBottomButton.setVisibility(VISIBLE);
        scrollToBottomButton.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
    }

    /**
     * Stores the chat; null stops here and leaves the header and list unchanged.
     */
    public void setSelectedChat(PreviewChannel selectedChat) {
        this.selectedChat = selectedChat;
        if(selectedChat == null) {
            return;
        }

        if (messageAdapter != null) {
            // The adapter's sender id is set to the channel name before any messages are added.
            messageAdapter.setSenderId(selectedChat.getData().getChannelInfo().getName());
        }

        // The header takes a SyncChatItem, so a new one is built from the preview's avatar, name,
        // type and subscriber count.
        Data.SyncChatItem syncChatItem = new Data.SyncChatItem();
        Data.SyncChatItem.ChannelInfo channelInfo = new Data.SyncChatItem.ChannelInfo();
        channelInfo.setAvatar(selectedChat.getData().getChannelInfo().getAvatar());
        channelInfo.setName(selectedChat.getData().getChannelInfo().getName());
        channelInfo.setType(selectedChat.getData().getChannelInfo().getType());
        channelInfo.setSubscribers(selectedChat.getData().getChannelInfo().getSubscribers());
        syncChatItem.setChannelInfo(channelInfo);
        headerView.setChat(syncChatItem);

        // Rebuilds the id list and converts each preview message in order; lastDate ends as the
        // createdAt of the final message.
        messageIds = new ArrayList<>();
        List<MessageObject> messageObjects = new ArrayList<>();
        String lastDate = "";
        for (PreviewChannel.PreviewChannelData.PreviewMessage message : selectedChat.getData().getMessages()) {
            messageIds.add(message.getId());
            lastDate = message.getCreatedAt();
            MessageObject messageObject = new MessageObject();
            messageObject.setId(message.getId());
            messageObject.setChannelId(selectedChat.getData().getChannelInfo().getJoinId());
            messageObject.setSenderId(message.getSenderId());
            messageObject.setCreatedAt(message.getCreatedAt());
            messageObject.setReplies(message.getReplies());
            messageObject.setStateId(message.getStateId());

            MessageObject.MessageInfo messageInfo = new MessageObject.MessageInfo();
            messageInfo.setType(message.getInfo().getType());
            MessageObject.MessageInfo.MessageData messageData = new MessageObject.MessageInfo.MessageData();

            // Only the first non-null payload is copied, checked in the order file, image, audio,
            // text; a message with none keeps empty MessageData.
            if (message.getInfo().getData().getFile() != null) {
                MessageObject.MessageInfo.MessageData.FileMessageData fileMessageData = new MessageObject.MessageInfo.MessageData.FileMessageData();
                fileMessageData.setAbsolutePath(message.getInfo().getData().getFile().getUrl());
                fileMessageData.setName(message.getInfo().getData().getFile().getName());
                fileMessageData.setHashCode(message.getInfo().getData().getFile().getHashCode());
                fileMessageData.setLocalTimestamp(message.getInfo().getData().getFile().getLocalTimestamp());
                fileMessageData.setSize(message.getInfo().getData().getFile().getSize());
                fileMessageData.setType(message.getInfo().getData().getFile().getType());
                messageData.setFileMessageData(fileMessageData);
            } else if (message.getInfo().getData().getImage() != null) {
                MessageObject.MessageInfo.MessageData.ImageMessageData fileMessageData = new MessageObject.MessageInfo.MessageData.ImageMessageData();
                fileMessageData.setAbsolutePath(message.getInfo().getData().getImage().getUrl());
                fileMessageData.setName(message.getInfo().getData().getImage().getName());
                fileMessageData.setHashCode(message.getInfo().getData().getImage().getHashCode());
                fileMessageData.setLocalTimestamp(message.getInfo().getData().getImage().getLocalTimestamp());
                fileMessageData.setSize(message.getInfo().getData().getImage().getSize());
                fileMessageData.setType(message.getInfo().getData().getImage().getType());
                messageData.setImageMessageData(fileMessageData);
            } else if (message.getInfo().getData().getAudio() != null) {
                MessageObject.MessageInfo.MessageData.VoiceMessageData fileMessageData = new MessageObject.MessageInfo.MessageData.VoiceMessageData();
                fileMessageData.setDuration(message.getInfo().getData().getAudio().getDuration());
                fileMessageData.setName(message.getInfo().getData().getAudio().getName());
                fileMessageData.setHashCode(message.getInfo().getData().getAudio().getHashCode());
                fileMessageData.setLocalTimestamp(message.getInfo().getData().getAudio().getLocalTimestamp());
                fileMessageData.setSize(message.getInfo().getData().getAudio().getSize());
                fileMessageData.setType(message.getInfo().getData().getAudio().getType());
                messageData.setVoiceMessageData(fileMessageData);
            } else if (message.getInfo().getData().getText() != null) {
                MessageObject.MessageInfo.MessageData.TextMessageData textMessageData = new MessageObject.MessageInfo.MessageData.TextMessageData();
                textMessageData.setText(message.getInfo().getData().getText().getText());
                textMessageData.setLocalTimestamp(message.getInfo().getData().getText().getLocalTimestamp());
                messageData.setTextMessageData(textMessageData);
            }

            messageInfo.setData(messageData);
            messageObject.setInfo(messageInfo);
            messageObjects.add(messageObject);
        }

        // Every preview message is counted here, so unreadCount equals the number of messages.
        unreadCount = messageIds.size();

        new GetMessagesModel(selectedChat.getData().getChannelInfo().getJoinId(), messageIds);

        // A non-empty lastDate has to parse, or requireNonNull throws a NullPointerException.
        if(lastDate != null && !lastDate.equals("")) {
            Date date = CommonUtils.parseUtcDate(lastDate);
            Objects.requireNonNull(date).getTime();
        }

        new SyncContactModel();

        // The adapter's chat id is the join id, the same value set on each MessageObject's channel
        // id above.
        messageAdapter.setChatId(selectedChat.getData().getChannelInfo().getJoinId());
        messageAdapter.setCurrentUserId(selectedChat.getData().getChannelInfo().getType());

        // Either branch removes the loader: showMessages does it for a non-empty list, and the
        // else branch does it directly.
        if (messageObjects.size() > 0) {
            showMessages(messageObjects);
        } else {
            setLoadingVisible(false);
        }
    }
}
