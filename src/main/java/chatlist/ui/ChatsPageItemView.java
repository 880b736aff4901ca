/*
 * Renders one chat-list row (an avatar and one-line title and subtitle) and, when tapped, opens
 * the chat with that row's contact. A tap first looks in CacheStore for a synced chat whose user
 * id matches chatId and opens it at once; otherwise it asks ChatViewModel to create a direct
 * channel and opens it when getCreatedChannel delivers it. The three view models come from the
 * parent fragment's ViewModelProvider, so every row built with the same fragment shares them,
 * while each row registers its own observers on them. setChannelData must be called to give the
 * row its chatId before a tap can open anything.
 */
package chatlist.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.cache.CacheStore;
import app.callback4.ClickListener;
import app.chat.model.SendMessageResult;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.ui2.ImageLoader;
import base.BaseFragment;
import chat.ChatViewModel;
import co.garriren.city.messenger.data.model.CreateDirectChannelModel;
import co.garriren.city.messenger.data.object.CreateDirectChannelObject;
import co.garriren.city.messenger.data.object.sync_chat.Data.SyncChatItem;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;
import co.garriren.core.theme.views.TextViewk;

import com.google.gson.Gson;

import java.util.List;

import messenger.viewmodel.ChannelViewModel;

import ripple.RippleLayout;

public class ChatsPageItemView extends RippleLayout {

    private final int rippleColor = Color.parseColor("#D1D0D0");
    private Typeface typeface;

    public ConstraintLayout container;
    public ImageView avatar;
    public TextViewk titleView;
    public TextViewk subtitleView;
    /**
     * Screen density from UiUtils; every dp size below is multiplied by it and truncated to int,
     * e.g. 10dp at density 1.75 is 17.5, which becomes 17px.
     */
    private float density;
    private ChannelViewModel viewModel;
    /**
     * Send result this row has claimed. It is non-null only between claiming a result and opening
     * the matching synced chat, and while non-null it arms the getSyncChat observer.
     */
    private  SendMessageResult profile;
    private ChatViewModel directChannelModel;
    private ChatsPageModel chatsModel;
    /**
     * Static, so one value is shared by every instance of this row. The send-result observer
     * compares against it with ==, so a distinct but equal result object still counts as new.
     */
    private static SendMessageResult lastSendResult;
    /**
     * Set by a tap that requests a new channel and cleared when the created channel arrives; rows
     * that made no request ignore the shared created-channel LiveData.
     */
    private boolean awaitingChannel;

    private ClickListener listener;
    /**
     * Replaced on each setChannelData call. A tap compares it with cached items' user ids and
     * passes it to CreateDirectChannelModel; when it is null or empty and no cached item matches,
     * the tap only fires the listener.
     */
    private String chatId;
    /**
     * Id of the avatar last loaded. It starts empty, so the first setChannelData call always loads
     * an image.
     */
    String avatarUrl="";


    public ChatsPageItemView(Context context, BaseFragment fragment) {
        super(context);
        this.typeface = UiUtils.getTypeface(context);
        initialize(context, fragment);
    }


    private void initialize(final Context context , BaseFragment parentFragment) {

        this.density = UiUtils.getDensity(context);

        viewModel = new ViewModelProvider(parentFragment).get(ChannelViewModel.class);
        chatsModel = new ViewModelProvider(parentFragment).get(ChatsPageModel.class);
        directChannelModel = new ViewModelProvider(parentFragment).get(ChatViewModel.class);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (8 * density), 0, (int) (8 * density));
        this.setLayoutParams(params);
        this.setRippleColor(rippleColor);

        // These calls run on each row's construction against the shared models, so every new row
        // repeats reset(), init(true) and clearCreatedChannel() on models that earlier rows also
        // observe.
        viewModel.reset();
        chatsModel.init(true);

        // Called before the observer below is attached, because LiveData delivers its current
        // value to a newly active observer.
        directChannelModel.clearCreatedChannel();
        // The observers use the parent fragment as lifecycle owner, so they receive updates only
        // while it is started and are removed when it is destroyed.
        viewModel.observeSendMessageResult().observe(parentFragment, new Observer<SendMessageResult>() {
            @Override
            public void onChanged(SendMessageResult sendMessageResult) {
                // Only the first row to see a given result keeps it, so the chat opens once.
                if (sendMessageResult == lastSendResult) {
                    return;
                }
                lastSendResult = sendMessageResult;
                profile = sendMessageResult;
                // Requests a fresh sync; this row's getSyncChat observer then looks for the
                // channel named in this result and opens it.
                chatsModel.syncChat();
            }
        });

        chatsModel.getSyncChat().observe(parentFragment, new Observer<List<SyncChatItem>>() {


            @Override
            public void onChanged(List<SyncChatItem> syncChatItems) {
                // Acts only while this row holds a claimed result with data; rows without one
                // ignore sync updates.
                if(profile!=null && profile.getData()!=null) {
                    for (SyncChatItem syncChatItem : syncChatItems) {
                        // Matches by channel id and skips items without channel info. Example: for
                        // result channel c7 and items [no info, c3, c7], the third item is opened.
                        if (syncChatItem.getChannelInfo() != null && syncChatItem.getChannelInfo().getChannelId().equals(profile.getData().getChannelId())) {

                            // The item is cached under its channel id before opening, then passed
                            // to ChatFragment as Gson JSON under SELECTED_CHAT.
                            CacheStore.getInstance().saveChatData(profile.getData().getChannelId(), syncChatItem);
                            Bundle args = new Bundle();
                            args.putString("SELECTED_CHAT", new Gson().toJson(syncChatItem));

                            ChatFragment chatFragment = new ChatFragment();
                            chatFragment.setArguments(args);

                            if (parentFragment != null) {
                                parentFragment.showFragment(chatFragment, 1);
                            }

                            // Clearing profile disarms this observer so later syncs do not reopen
                            // the chat; break stops at the first match.
                            profile=null;
                            break;

                        }
                    }
                }
            }
        });

        directChannelModel.getCreatedChannel()
                .observe(parentFragment, new Observer<CreateDirectChannelObject>() {
                    @Override
                    public void onChanged(CreateDirectChannelObject directChannelObject) {
                        // Only the row that asked for the channel opens it.
                        if (directChannelObject == null || !awaitingChannel) {
                            return;
                        }
                        awaitingChannel = false;
                        openNewChat(parentFragment, directChannelObject);
                    }
                });



        addContainer();
        addAvatar();
        addTitleView();
        addSubtitleView();


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                CacheStore.getInstance().getLabelKey("text");
                List<SyncChatItem> cacheChatItems = CacheStore.getInstance().getAllChatData();

                // The listener fires on every tap, before the cache lookup and whether or not a
                // chat opens.
                if(listener!=null)
                    listener.onClick();

                boolean alreadyInitiated = false;

                // Looks for a cached chat whose channel-info user id equals chatId, skipping null
                // items and items without channel info. Example: chatId u1 with cached users [u2,
                // u1] opens the second item directly.
                if(cacheChatItems!=null && cacheChatItems.size()>0) {
                    SyncChatItem cacheChatItem = null;
                    for (SyncChatItem chatItem : cacheChatItems) {
                        if (chatItem != null && chatItem.getChannelInfo()!=null) {

                            if (chatId != null && chatId.equals(chatItem.getChannelInfo().getUserId())) {
                                alreadyInitiated = true;
                                cacheChatItem = chatItem;
                                break;
                            }
                        }
                    }

                    if (alreadyInitiated && cacheChatItem != null) {
                        Bundle args = new Bundle();
                        args.putString("SELECTED_CHAT", new Gson().toJson(cacheChatItem));

                        ChatFragment chatFragment = new ChatFragment();
                        chatFragment.setArguments(args);

                        if (parentFragment != null) {
                            parentFragment.showFragment(chatFragment, 1);
                        }
                        // Returning here means an existing chat never triggers channel creation.
                        return;
                    }

                }

                // With no cached match, a direct channel is requested for chatId; a null or empty
                // chatId does nothing.
                if(chatId!=null && !chatId.equals("") ){
                    CreateDirectChannelModel channelModel = new CreateDirectChannelModel(chatId);

                    // The flag is set before the request, so a created channel delivered during
                    // createDirectChannel is still accepted by this row's observer.
                    awaitingChannel = true;
                    if(directChannelModel!=null)
                        directChannelModel.createDirectChannel(channelModel);
                }



            }
        });
    }



    /**
     * Opens a ChatFragment built from the created channel's id, then calls syncChat(). Only a null
     * channel is guarded; channel.data.channelInfo must be present.
     */
    private void openNewChat(BaseFragment parentFragment, CreateDirectChannelObject channel) {
        if (channel == null) {
            return;
        }

        ChatFragment chatFragment = new ChatFragment(channel.data.channelInfo.channelId);
        if (parentFragment != null) {
            parentFragment.showFragment(chatFragment, 1);
        }

        chatsModel.syncChat();
    }


    /**
     * The container is this row's only direct child, and the avatar and texts are positioned
     * inside it with ConstraintSets. Its 8dp top and bottom margins come on top of the row's own
     * 8dp margins.
     */
    private void addContainer() {
        container = new ConstraintLayout(getContext());
        container.setId(ViewIds.generate());
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) (8 * density), 0, (int) (8 * density));
        container.setLayoutParams(params);

        addView(container);
    }



    /**
     * Must run before addTitleView and addSubtitleView, whose constraints attach to the avatar's
     * id. The avatar is a 48dp square stretched with FIT_XY, centred vertically by pinning both
     * its top and bottom to the container.
     */
    private void addAvatar() {
        avatar = new ImageView(getContext());
        avatar.setId(ViewIds.generate());
        avatar.setLayoutParams(new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        avatar.setScaleY(1);
        avatar.setScaleX(1);
        avatar.setScaleType(ImageView.ScaleType.FIT_XY);

        // The view is added before clone() so the cloned set includes it; each add method clones
        // the full current state, so earlier constraints survive applyTo.
        container.addView(avatar);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(avatar.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int) (2 * density));
        constraintSet.connect(avatar.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int) (2 * density));
        // Anchored 18dp in from the container side returned by getOppositeDirectionFlag.
        constraintSet.connect(avatar.getId(), UiUtils.getOppositeDirectionFlag(), container.getId(), UiUtils.getOppositeDirectionFlag(), (int) (18 * density));
        constraintSet.applyTo(container);
    }


    private void addTitleView() {
        titleView = new TextViewk(getContext());
        titleView.setId(ViewIds.generate());
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.withTextColor(Color.parseColor("#4A5568"));
        titleView.setTypeface(typeface);

        titleView.setSingleLine(true);
        titleView.setMaxLines(1);
        titleView.setMinLines(1);

        titleView.setGravity(Gravity.START);
        // setTextDirection needs API 17. The direction follows UiUtils' layout direction, and any
        // other value leaves the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                titleView.setTextDirection(View.TEXT_DIRECTION_RTL);

            if(UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                titleView.setTextDirection(View.TEXT_DIRECTION_LTR);
        }

        container.addView(titleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(titleView.getId(), ConstraintSet.TOP, container.getId(), ConstraintSet.TOP, (int) (2 * density));
        // The title's getOppositeDirectionFlag side attaches to the avatar's getTextDirectionFlag
        // side, 10dp apart. Only its top is pinned, while the subtitle is pinned to the bottom.
        constraintSet.connect(titleView.getId(), UiUtils.getOppositeDirectionFlag(), avatar.getId(), UiUtils.getTextDirectionFlag(), (int) (10 * density));
        constraintSet.applyTo(container);
    }


    private void addSubtitleView() {
        subtitleView = new TextViewk(getContext());
        subtitleView.setId(ViewIds.generate());
        subtitleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        subtitleView.withStyleAndSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subtitleView.withTextColor(Color.parseColor("#A0AEC0"));
        subtitleView.setTypeface(typeface);

        subtitleView.setSingleLine(true);
        subtitleView.setMaxLines(1);
        subtitleView.setMinLines(1);

        subtitleView.setGravity(Gravity.START);
        // Unlike the title, the subtitle is forced left-to-right whatever the layout direction.
        subtitleView.setTextDirection(View.TEXT_DIRECTION_LTR);

        container.addView(subtitleView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        constraintSet.connect(subtitleView.getId(), ConstraintSet.BOTTOM, container.getId(), ConstraintSet.BOTTOM, (int) (2 * density));
        constraintSet.connect(subtitleView.getId(), UiUtils.getOppositeDirectionFlag(), avatar.getId(), UiUtils.getTextDirectionFlag(), (int) (10 * density));
        constraintSet.applyTo(container);
    }


    /**
     * The avatar reloads only when avatarId differs from the last loaded id, while the texts and
     * chatId are replaced on every call. Example: calls with a1, a1, a2 load the image twice.
     */
    public void setChannelData(String channelTitle, String lastUpdate, String channelId, String avatarId){

        this.chatId = channelId;
        if(this.avatarUrl.equals("") || !this.avatarUrl.equals(avatarId)) {
            this.avatarUrl = avatarId;
            ImageLoader.loadImageWithOptions(getContext(), avatar, avatarId,true,false);
        }

        titleView.withText(channelTitle );
        subtitleView.withText(lastUpdate);

    }

    public void setListener(ClickListener listener){
        this.listener = listener;
    }




}
