/*
 * Callbacks that bind a View and react to retry or cancel.
 */
package app.view.callbacks;

import android.view.View;

public interface ViewCallbacks {
    void bindView(View view);

    void onRetry();

    void onCancel();
}
