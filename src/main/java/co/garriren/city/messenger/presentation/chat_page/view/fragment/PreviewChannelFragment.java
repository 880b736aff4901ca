/*
 * Builds a ChatPageView, fills it with the PreviewChannel parsed from its arguments, and closes
 * itself on back.
 */
package co.garriren.city.messenger.presentation.chat_page.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.header.ChatPageView;
import app.chat.model.PreviewChannel;
import base.BaseFragment;

import com.google.gson.Gson;

/** Hosts a channel's preview and its join button (ChatPageView); the preview comes as JSON under "SELECTED_CHAT". */
public class PreviewChannelFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChatPageView view = new ChatPageView(getContext(), this);
        String json = getArguments() != null ? getArguments().getString("SELECTED_CHAT") : null;
        // Without the argument the view is returned with no channel set.
        if (json != null) view.setSelectedChat(new Gson().fromJson(json, PreviewChannel.class));
        return view;
    }

    /**
     * Back always closes this page and reports the press as handled, so it never reaches the
     * screen beneath.
     */
    @Override
    public boolean onBackPressed() {
        closePage();
        return true;
    }
}
