package co.garriren.city.messenger.presentation.chat_page.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.header.ChatPageView2;
import base.BaseFragment;
import co.garriren.city.messenger.data.object.sync_chat.Data;

import com.google.gson.Gson;

/**
 * Hosts the conversation (ChatPageView2). The chat comes as Gson JSON of a Data.SyncChatItem under
 * "SELECTED_CHAT"; a fragment made with a bare channel id waits for the chat list sync and then
 * opens that chat in its place.
 */
public class ChatFragment extends BaseFragment {

    /** Copied into every SendMessageModel built while it is set. */
    public static boolean isTemporary;

    private String channelId;
    private ChatPageView2 chatView;

    public ChatFragment() {
    }

    public ChatFragment(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        chatView = new ChatPageView2(getContext(), this);
        String json = getArguments() != null ? getArguments().getString("SELECTED_CHAT") : null;
        if (json != null) {
            chatView.setSelectedChat(new Gson().fromJson(json, Data.SyncChatItem.class));
        } else if (channelId != null) {
            chatView.selectedChatId = channelId;
            chatView.chatsPageModel.syncChat();
        }
        return chatView;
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
