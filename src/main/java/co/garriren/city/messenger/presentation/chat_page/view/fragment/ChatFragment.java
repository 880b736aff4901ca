package co.garriren.city.messenger.presentation.chat_page.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import app.cache.CacheStore;
import app.chat.header.ConversationPageView;
import app.chat.model.LabelSet;
import base.BaseFragment;
import co.garriren.city.messenger.data.model.ChannelPollingModel;
import co.garriren.city.messenger.data.object.sync_chat.Data;
import co.garriren.city.messenger.presentation.chatsPage.viewmodels.ChatsPageModel;

import com.google.gson.Gson;

import share.ShareToView;

/**
 * Hosts the conversation (ConversationPageView). The chat comes as Gson JSON of a Data.SyncChatItem under
 * "SELECTED_CHAT"; a fragment made with a bare channel id syncs the chat list and then opens that
 * chat in its place; one given a channel under "link" shares it to a contact (ShareToView).
 */
public class ChatFragment extends BaseFragment {

    /** Copied into every SendMessageModel built while it is set. */
    public static boolean isTemporary;

    private String channelId;
    private ConversationPageView chatView;

    private final Handler poller = new Handler(Looper.getMainLooper());
    /**
     * While the page is shown, the chat's events since the last one seen (new, edited and deleted
     * messages, the members' state) are asked for every 2 s; the page takes them from channelList.
     */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (chatView != null && chatView.chat != null) {
                chatView.chatViewModel.pollChannel(new ChannelPollingModel(chatView.chat.getChannelInfo().getChannelId(), chatView.lastDate));
            }
            poller.postDelayed(this, 2000L);
        }
    };

    public ChatFragment() {
    }

    public ChatFragment(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String link = getArguments() != null ? getArguments().getString("link") : null;
        if (link != null) {
            // A channel to share (LabelSet JSON under "link"): the contacts to send it to, as FrgSend.
            ShareToView share = new ShareToView(getContext(), this);
            share.setSharedMessageObject(new Gson().fromJson(link, LabelSet.class));
            share.setListener(this::closePage);
            return share;
        }
        String json = getArguments() != null ? getArguments().getString("SELECTED_CHAT") : null;
        if (json != null || channelId == null) {
            return chatPage(json == null ? null : new Gson().fromJson(json, Data.SyncChatItem.class));
        }
        // A bare channel id: the chat list is synced, then the chat opens in this page's place.
        ChatsPageModel chats = new ViewModelProvider(this).get(ChatsPageModel.class);
        chats.getSyncChat().observe(this, items -> {
            if (channelId == null || items == null) return;
            for (Data.SyncChatItem item : items) {
                if (channelId.equals(item.getChannelInfo().getChannelId())) {
                    channelId = null;
                    Bundle bundle = new Bundle();
                    bundle.putString("SELECTED_CHAT", new Gson().toJson(item));
                    ChatFragment chat = new ChatFragment();
                    chat.setArguments(bundle);
                    // Posted: a list already synced arrives while this page's own transaction runs.
                    poller.post(() -> openChat(chat));
                    return;
                }
            }
        });
        chats.syncChat();
        return new FrameLayout(getContext());
    }

    private ConversationPageView chatPage(Data.SyncChatItem chat) {
        chatView = new ConversationPageView(getContext(), this);
        if (chat != null) chatView.setSelectedChat(chat);
        return chatView;
    }

    /** While the page is shown its chat is the open one, whose new messages are not notified. */
    @Override
    public void onResume() {
        super.onResume();
        if (chatView != null && chatView.chat != null) CacheStore.getInstance().setCurrentChannel(chatView.chat.getChannelInfo().getChannelId());
        poller.postDelayed(poll, 2000L);
    }

    /** Shown again once the page over it closed: the chat takes up the view model's new live objects. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && chatView != null) chatView.observeAgain();
    }

    @Override
    public void onPause() {
        poller.removeCallbacks(poll);
        CacheStore.getInstance().setCurrentChannel("");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (chatView != null) chatView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        closePage();
        return true;
    }
}
