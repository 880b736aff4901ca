package app.picker2;

import android.app.Activity;
import android.view.View;

import menu.ActionMenu;

public interface PickerView {

    /**
     * Gets the host Activity.
     */
    Activity getHostActivity();

    void showPermissionRationale();


    void dismiss();

    void hideProgress();


    /**
     * Both values are passed as counts, for example 2 of 5 selected.
     */
    void updateCounter(int selectedCount, int maxCount);

    /**
     * title is an int, not text.
     */
    void showTitle(int title);

    /**
     * resId is a resource id, not the message itself.
     */
    void showErrorMessage(int resId);

    /**
     * Shows a menu anchored to the given view.
     */
    void showAnchoredMenu(ActionMenu popupMenu, View anchor);

    void finishScreen();
}
