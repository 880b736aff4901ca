/*
 * A ripple-backed list row shows an avatar, a title and a subtitle for one chat; tapping it sends
 * the bound message to that chat and then opens the chat page. Each row observes two
 * fragment-scoped view models. A send result from ChannelViewModel is kept only by the row whose
 * id matches the shared static selection, and that row then asks ChatsPageModel to sync. The sync
 * list is searched for the sent channel to build and show a ChatFragment. bind must supply the
 * chat id and message before a tap can send anything, and the optional listener hears loading,
 * success and selection events.
 */
package app.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.cache.CacheStore;
import app.chat.model.LabelSet;
import app.chat.model.SendMessageResult;
import app.locale.CalendarUtils;
import base.BaseFragment;
import ripple.RippleLayout;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageLoader;
import app.view.callbacks.ViewEventCallbacks;
import messenger.viewmodel.ChannelViewModel;

import co.garriren.city.messenger.data.model.SendMessageModel;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.views.TextViewk;

import com.google.gson.Gson;

import java.util.List;

public class ChatItemView extends RippleLayout {

    /**
     * Screen density multiplier applied to every dp size below; casts to int truncate, so at
     * density 1.5 the 18dp avatar gap becomes 27 px and the 2dp edges become 3 px.
     */
    private float density;
    private Typeface typeface;
    private final int rippleColor = Color.parseColor("#D1D0D0");
    private TextViewk titleView;
    private TextViewk subtitleView;
    private ImageView avatarView;
    /**
     * Inner ConstraintLayout that holds the avatar and both text views; it must exist before any
     * of them is added.
     */
    private ConstraintLayout container;

    /**
     * Message set by bind and sent on tap; while it is null, a tap sends nothing.
     */
    private LabelSet pendingMessage;
    /**
     * Chat id set by bind; a tap copies it into the static selection.
     */
    private String pendingChatId;
    /**
     * Send result held by the tapped row until a sync list contains its channel.
     */
    private SendMessageResult selectedChat;
    private ViewEventCallbacks listener;
    private ChatsPageModel chatsPageModel;

    private ChannelViewModel channelViewModel;
    // Chat id chosen on click; cleared once the chat is opened
    private static String selectedChatId = "";

    public  ChatItemView(Context context, final BaseFragment fragment) {
        super(context);
        setUpView(context, fragment);
    }


    private void setUpView(Context context, final BaseFragment fragment) {

        density = UiUtils.getDensity(context);
        typeface = UiUtils.getTypeface(context);


        // Both view models come from the fragment's provider, so all rows in that fragment share
        // one instance of each, and every row sees every send result and sync list.
        channelViewModel = ViewModelProviders.of(fragment).get(ChannelViewModel.class);
        chatsPageModel = ViewModelProviders.of(fragment).get(ChatsPageModel.class);

        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayoutParams.setMargins(0, (int)(8 * density), 0, (int)(8 * density));

        setLayoutParams(linearLayoutParams);
        setRippleColor(rippleColor);

        // This runs for each row built, so constructing a row resets the channel model and
        // re-inits the chats page model.
        channelViewModel.reset();
        chatsPageModel.init(false);

        channelViewModel.observeSendMessageResult().observe(fragment, new Observer<SendMessageResult>() {
            @Override
            public void onChanged(SendMessageResult sendMessageResult) {
                // A result with no error is kept by the clicked item, which starts a chat sync. A
                // null or failed result only reports loading.
                if(sendMessageResult != null && !sendMessageResult.isHasError()) {
                    // Example: rows bound to ids A and B both receive the result after B is
                    // tapped; only B's pendingChatId equals the selection, so only B keeps it and
                    // starts a sync.
                    if(pendingChatId != null && pendingChatId.equals(selectedChatId)) {
                        selectedChat = sendMessageResult;
                        chatsPageModel.syncChat();
                    }
                }
                else{
                    if(listener != null)
                        listener.onLoading();
                }
            }
        });
        chatsPageModel.getSyncChat().observe(fragment, new Observer<List<Data.SyncChatItem>>() {
            @Override
            public void onChanged(List<Data.SyncChatItem> syncChatItems) {
                // Rows that did not send, or whose result carries no data, ignore the list.
                if(selectedChat == null || selectedChat.getData() == null)
                    return;

                boolean success = false;
                // Only the first item whose channel id matches the sent channel is opened, because
                // the loop breaks after it; an empty list falls through to the loading report.
                for(Data.SyncChatItem item: syncChatItems) {
                    if (!item.getChannelInfo().getChannelId().equals(selectedChat.getData().getChannelId()))
                        continue;

                    success = true;

                    Bundle bundle = new Bundle();
                    // The matched item reaches the chat page as JSON under the SELECTED_CHAT key.
                    bundle.putString("SELECTED_CHAT", (new Gson()).toJson(item));

                    ChatFragment chatFragment = new ChatFragment();
                    chatFragment.setArguments(bundle);
                    // The send result is used up before the chat opens: later syncs (the opened
                    // page's own among them) must not open it again.
                    selectedChat = null;
                    fragment.showFragment(chatFragment, 0);

                    if(listener != null)
                        listener.onSuccess();

                    break;
                }

                // A list with no matching channel counts as still loading; selectedChat stays set,
                // so a later sync can still match.
                if(!success){
                    if(listener != null)
                        listener.onLoading();
                }
            }
        });

        // Order matters: the avatar goes into the container, and the title and subtitle are
        // constrained to the avatar's id.
        addContainer();
        addAvatar();
        addTitle();
        addSubtitle();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is set before sending so the send result observer can match this
                // row.
                selectedChatId = pendingChatId;
                sendMessage();
                if(listener != null)
                    listener.onItemSelected(ChatItemView.this, 0);
            }
        });
    }


    private void addAvatar() {
        avatarView = new ImageView(getContext());
        avatarView.setId(ViewIds.generateId());

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams((int)(48 * density), (int)(48 * density));

        avatarView.setLayoutParams(layoutParams);
        avatarView.setScaleY(1f);
        avatarView.setScaleX(1f);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(avatarView);

        // The set is cloned after addView so it includes the new child; applyTo then writes the
        // cloned constraints plus the new links back to the container.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);

        // The avatar is pinned 2dp from the container's top and bottom, and 18dp in from the
        // container side named by UiUtils.getOppositeDirectionFlag().
        constraintSet.connect(avatarView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int)(2 * density));
        constraintSet.connect(avatarView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int)(2 * density));
        constraintSet.connect(avatarView.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), (int)(18 * density));

        constraintSet.applyTo(container);
    }

    private void addContainer() {
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generateId());

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The container gets its own 8dp vertical margins inside the row, which already has 8dp
        // margins from setUpView.
        params.setMargins(0, (int)(8 * density), 0, (int)(8 * density));
        container.setLayoutParams(params);
        addView(container);
    }
    private void addTitle(){
        titleView = new TextViewk(getContext());
        titleView.setId(ViewIds.generateId());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.withStyleAndSize(2, 16);
        titleView.withTextColor(Color.parseColor("#4A5568"));
        titleView.setTypeface(typeface);
        titleView.setSingleLine(true);
        titleView.setMaxLines(1);
        titleView.setMinLines(1);
        titleView.setGravity(Gravity.START);

        // Text direction is only set on API 17 and above; if the reported layout direction is
        // neither RTL nor LTR, the default is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                titleView.setTextDirection(View.TEXT_DIRECTION_RTL);

            if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        container.addView(titleView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);

        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int)(2 * density));
        // The title's edge is tied to the avatar's side from getTextDirectionFlag with a 10dp gap,
        // and its top to the container top.
        constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), avatarView.getId(), UiUtils.getTextDirectionFlag(), (int)(10 * density));

        constraintSet.applyTo(container);
    }
    private void addSubtitle(){
        subtitleView = new TextViewk(getContext());
        subtitleView.setId(ViewIds.generateId());
        subtitleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        subtitleView.withStyleAndSize(2, 12);
        subtitleView.withTextColor(Color.parseColor("#A0AEC0"));
        subtitleView.setTypeface(typeface);
        subtitleView.setSingleLine(true);
        subtitleView.setMaxLines(1);
        subtitleView.setMinLines(1);
        subtitleView.setGravity(Gravity.START);

        // Unlike the title, the subtitle is always set left to right, whatever the layout
        // direction.
        subtitleView.setTextDirection(View.TEXT_DIRECTION_LTR);

        container.addView(subtitleView);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);

        // The subtitle is pinned to the container bottom, so title and subtitle sit at opposite
        // vertical ends beside the avatar.
        constraintSet.connect(subtitleView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int)(2 * density));
        constraintSet.connect(subtitleView.getId(), UiUtils.getOppositeDirectionFlag(), avatarView.getId(), UiUtils.getTextDirectionFlag(), (int)(10 * density));

        constraintSet.applyTo(container);
    }


    private void sendMessage(){
        String channel = CacheStore.getInstance().getLabelKey("channel");

        // Nothing is sent while the selection is null or empty.
        if(selectedChatId == null || selectedChatId.equals(""))
            return;

        if(pendingMessage != null) {
            // The payload combines the selected chat id, the cached channel label, the message's
            // title, subtitle and hint, and the current time.
            SendMessageModel messageModel = new SendMessageModel(
                    selectedChatId,
                    channel,
                    pendingMessage.getTitle(),
                    pendingMessage.getSubtitle(),
                    pendingMessage.getHint(),
                    CalendarUtils.now());

            if (channelViewModel != null) {
                channelViewModel.sendMessage(messageModel);
            }
        }
    }

    /**
     * Stores the id and message used on the next tap and fills the views; it relies on setUpView
     * having built them.
     */
    public void bind(String title, String subtitle, String id, String imageUrl, LabelSet message) {
        this.pendingChatId = id;
        this.pendingMessage = message;

        titleView.withText(title);
        subtitleView.withText(subtitle);

        ImageLoader.loadImageWithOptions(getContext(), avatarView, imageUrl, true, false);
    }

    /**
     * The listener may stay null; each callback checks it before use.
     */
    public void setListener(ViewEventCallbacks listener) {
        this.listener = listener;
    }
}
