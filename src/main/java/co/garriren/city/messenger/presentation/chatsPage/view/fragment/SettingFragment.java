/*
 * Inflates the messenger settings screen and, once its view exists, paints the root with the
 * theme's primary background colour and makes the back button press back on the activity.
 */
package co.garriren.city.messenger.presentation.chatsPage.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.locale.ThemeManager;

import co.garriren.kubase.lib.view.component.MenuView;

import messenger.core.IdRes;
import messenger.core.LayoutRes;

import base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.ui_messenger_setting_screen, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUi();
    }

    /**
     * Must run after onCreateView has returned a view, since both steps read getView() and return
     * early while it is null.
     */
    public final void setupUi() {
        applyBackground();
        setupBackButton();
    }


    public final void applyBackground() {
        if (this.getView() == null) {
            return;
        }

        // The root must be a MenuView in the layout, or this cast throws ClassCastException.
        MenuView root = (MenuView) this.getView().findViewById(IdRes.root);
        root.setBackgroundColor(ThemeManager.getTheme().color_background_primary_city);
    }


    public final void setupBackButton() {
        if (this.getView() == null) {
            return;
        }

        // Back is delegated to the activity, so the back stack decides which page shows next.
        AppCompatImageView backButton = (AppCompatImageView) this.getView().findViewById(IdRes.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
    }

}
