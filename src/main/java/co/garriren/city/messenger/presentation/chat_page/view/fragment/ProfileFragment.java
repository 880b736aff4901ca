package co.garriren.city.messenger.presentation.chat_page.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.header.ChatHeaderView;
import base.BaseFragment;
import co.garriren.core.theme.constants.Colors;
import co.garriren.city.messenger.data.object.sync_chat.Data;

import com.google.gson.Gson;

/** Hosts a chat's or channel's profile and menu (ChatHeaderView); the chat comes as JSON under "SELECTED_CHAT". */
public class ProfileFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChatHeaderView view = new ChatHeaderView(getContext(), this);
        // A page over the chat: opaque, as the chat page is.
        view.setBackgroundColor(Colors.rawWhite);
        String json = getArguments() != null ? getArguments().getString("SELECTED_CHAT") : null;
        if (json != null) view.setSelectedChat(new Gson().fromJson(json, Data.SyncChatItem.class));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        closePage();
        return true;
    }
}
