/*
 * Name-entry screen: a NameEntryView reports the entered name, which is stored in AccountStore
 * before the screen removes itself from the back stack and opens the profile screen.
 */
package co.garriren.city.messenger.presentation.login.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.cache.AccountStore;

import app.listener2.MessageCallback;

import messenger.core.IdRes;

import app.analytics.PhoneUtils;

import app.login.view.NameEntryView;

public class FrgUserName extends Fragment {

    public Context context;
    public NameEntryView userNameView;

    public FrgUserName() {
        // Required empty public constructor
    }

    /*
    Helpers
     */
    public final void createUserNameView(){
        MessageCallback callback = new MessageCallback() {
            @Override
            public void onMessage(String s) {
                // The name is saved before navigating, and USER_NAME_SCREEN is popped inclusively
                // so back from the profile screen does not return here.
                AccountStore.saveName(s);
                Navigation.findNavController(userNameView).popBackStack(
                        IdRes.USER_NAME_SCREEN, true);
                Navigation.findNavController(userNameView).navigate(
                        IdRes.PROFILE_SCREEN);
            }
        };

        // Uses the context field, which onCreateView sets just before calling this method.
        userNameView = new NameEntryView(context, callback);
        userNameView.onNameFieldBlur();
    }

    public static NameEntryView getUserNameView(FrgUserName f) {
        return f.userNameView;
    }

    /*
    Overrides
    */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        createUserNameView();
        return userNameView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        PhoneUtils.hideKeyboard(context);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // The name field is refreshed 100 ms later on the main looper, after onResume has
        // returned; the null check guards the view field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getUserNameView(FrgUserName.this) !=null) {
                    getUserNameView(FrgUserName.this).refreshName();
                }
            }
        }, 100);

        super.onResume();
    }

}
