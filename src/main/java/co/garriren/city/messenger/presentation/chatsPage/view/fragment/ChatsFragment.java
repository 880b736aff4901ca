/*
 * Shows the chat list page and keeps it current. The page view is built once per fragment instance
 * and refreshed on resume, on becoming unhidden and on each SyncChatReq event from EventBus, which
 * it subscribes to between attach and detach. Setting up the view asks for storage access, themes
 * the status bar, registers a contact broadcast receiver that onDestroyView removes, and opens any
 * direct channel given to the constructor.
 */
package co.garriren.city.messenger.presentation.chatsPage.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.cache.CacheStore;
import app.channel.create.ChatsPageView;

import co.garriren.city.messenger.common.service.ContactService;
import co.garriren.city.messenger.data.object.sync_chat.DirectChannelObject;
import co.garriren.city.messenger.presentation.chat_page.view.fragment.ChatFragment;

import com.google.gson.Gson;

import lists.SyncChatReq;

import messenger.core.MessengerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import base.BaseFragment;

import ui.common.CommonUtils;

  public class ChatsFragment extends BaseFragment {

    public ChatsPageView chatsView;
    public ContactFragment.ContactRequestReceiver contactRequestReceiver;
    /**
     * Only set through the one-argument constructor; openDirectChat does nothing while it is null.
     */
    public DirectChannelObject directChannel;

    public ChatsFragment(DirectChannelObject directChannel) {
        this.directChannel = directChannel;
    }

    public ChatsFragment() {
    }

    /**
     * As a sticky subscriber it gets the last posted SyncChatReq as soon as it registers, and
     * again on each later registration while that event stays sticky; it does nothing until the
     * view exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void SyncChatReq(SyncChatReq req) {
        if (chatsView != null) {
            chatsView.syncChats();
        }
    }

    /**
     * Guarded because EventBus throws when an already registered subscriber registers again.
     */
    public final void registerBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public final void openDirectChat() {
        if (directChannel != null) {

            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_CHAT", new Gson().toJson(directChannel.data));
            ChatFragment fragment = new ChatFragment();
            fragment.setArguments(bundle);
            openPage(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // On a later attach the existing page view is told it is visible again.
        if (chatsView != null) {
            chatsView.onVisible();
        }
        registerBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MessengerManager.getInstance().setMessageHandler(this);
        // Reused on later onCreateView calls, so the same view object is returned again.
        if (chatsView == null) {
            chatsView = new ChatsPageView(getContext(), this);
        }
        return chatsView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contactRequestReceiver != null) {
            try {
                getActivity().unregisterReceiver(contactRequestReceiver);
            } catch (IllegalArgumentException e) {
                // Already dropped along with the activity's registrations.
            }
            // Nulled so a second onDestroyView skips the unregister and onViewCreated can set a
            // fresh receiver.
            contactRequestReceiver = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            // The cached current channel is reset to empty before the list reloads, whenever the
            // page becomes visible again.
            CacheStore.getInstance().setCurrentChannel("");

            if (chatsView != null){
                chatsView.reloadChatsList();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 100 with a granted first result starts ContactService; other codes, including
        // the 10 used for storage, are ignored here.
        if (requestCode == 100){

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getActivity().startService(new Intent(getActivity(), ContactService.class));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatsView != null) {
            chatsView.refresh();
        }
    }


    public final void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CommonUtils.requestFragmentStoragePermission(this, requireContext(), 10);

        // From Lollipop the window draws the status bar background itself so its colour can be set
        // to white; older versions get translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // change the status bar color
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        CommonUtils.hideKeyboardFor(this);

        // Registered on the activity, not the fragment, so onDestroyView unregisters it through
        // the activity as well.
        IntentFilter filter = new IntentFilter("co.garriren.intent.action.PROCESS_RESPONSE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        contactRequestReceiver = new ContactFragment.ContactRequestReceiver();
        // Not exported, so only broadcasts from within this app reach the receiver. The method
        // with flags exists from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(contactRequestReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(contactRequestReceiver, filter);
        }
        openDirectChat();
    }

}
