package co.garriren.city.messenger.presentation.app.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chat.model.LabelSet;
import base.BaseFragment;
import share.ShareToView;

import com.google.gson.Gson;

/**
 * Shares a channel link (LabelSet JSON under "link") to a contact picked in ShareToView; the page
 * closes when the share is done.
 */
public class FrgSend extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareToView view = new ShareToView(getContext(), this);
        String json = getArguments() != null ? getArguments().getString("link") : null;
        if (json != null) view.setSharedMessageObject(new Gson().fromJson(json, LabelSet.class));
        view.setListener(this::closePage);
        return view;
    }

    @Override
    public boolean onBackPressed() {
        closePage();
        return true;
    }
}
