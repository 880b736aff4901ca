/*
 * Gives the messenger an empty container, loads the module's start fragment into it once and
 * passes its own arguments on to it. Back presses go to that start fragment, and activity results
 * go to every child. The URL fields are not final and are read through the static getters.
 */
package co.garriren.city.messenger.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import base.BaseFragment;

import co.garriren.city.R;
import co.garriren.city.messenger.common.config.MessengerModuleManager;
import co.garriren.city.messenger.presentation.app.view.fragment.FrgStart;

/**
 * The messenger inside the city app (HomeFragment's "Messaging" module, its notifications and deep
 * links): loads the messenger module and shows its start fragment. Also the place of the
 * messenger servers' base URLs.
 */
public class MessengerFragment extends BaseFragment {

    /** Messenger API (accounts, channels, messages). */
    public static String apiUrl = "https://messenger-api.garriren.example/";
    /** Sign-in and profile server. */
    public static String authUrl = "https://messenger-auth.garriren.example/";
    /** File server (uploads, avatars, language files). */
    public static String fileServerUrl = "https://messenger-file.garriren.example/";

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getAuthUrl() {
        return authUrl;
    }

    public static String getFileServerUrl() {
        return fileServerUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        // The start fragment is placed in this container and looked up by this id.
        root.setId(R.id.msg_module_container);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the fragment manager restores the start fragment itself, so it is
        // loaded only when the container is still empty.
        if (getStartFragment() == null) {
            Fragment start = MessengerModuleManager.load(requireContext());
            // This fragment's arguments go on unchanged to the start fragment.
            start.setArguments(getArguments());
            // Committed at once, so getStartFragment() finds the fragment straight after.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.msg_module_container, start)
                    .commitNow();
        }
    }

    public FrgStart getStartFragment() {
        // Null before the start fragment is added.
        return (FrgStart) getChildFragmentManager().findFragmentById(R.id.msg_module_container);
    }

    @Override
    public boolean onBackPressed() {
        FrgStart start = getStartFragment();
        // False when there is no start fragment, so the press is left to the host.
        return start != null && start.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child fragment gets the result in turn.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }
}
