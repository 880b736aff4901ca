/*
 * Callbacks for loading, success, and selecting an item by view and position.
 */
package app.view.callbacks;

import android.view.View;

public interface ViewEventCallbacks {
    void onLoading();

    void onSuccess();

    void onItemSelected(View view, int position);
}
