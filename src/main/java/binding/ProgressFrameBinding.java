/*
 * Wraps a frame layout that holds a progress container, a progress bar and an overlay frame. bind
 * finds the three children, reuses the root as container, and throws a NullPointerException naming
 * the first ID not found. inflate loads the layout and passes its root to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

import androidx.viewbinding.ViewBindings;

public final class ProgressFrameBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final FrameLayout progressContainer;
    public final ProgressBar progressBarLoading;

    @NonNull
    public final FrameLayout overlay;

    /**
     * Parameter order differs from the fields. The second argument, progress, goes to
     * progressContainer, and the third, container, which bind sets to the root, goes to container;
     * customFrame is stored as overlay.
     */
    public ProgressFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout progress,
                                 @NonNull FrameLayout container, @NonNull ProgressBar progressBar,
                                 @NonNull FrameLayout customFrame) {
        this.rootView = rootView;
        this.container = container;
        this.progressContainer = progress;
        this.progressBarLoading = progressBar;
        this.overlay = customFrame;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.progressFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressFrameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups go in the order progressContainer, progressBar, customFrame. A root that is
            // not a ViewGroup makes findChildViewById return null, so it is reported here as a
            // missing progressContainer.
            id = ViewIds.progressContainer;
            FrameLayout progress = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // This is the same object as rootView, and since the cast sits between lookups it only
            // runs once progressContainer was found.
            FrameLayout container = (FrameLayout) rootView;

            id = ViewIds.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ViewIds.customFrame;
            FrameLayout customFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (customFrame == null) {
                break missingId;
            }

            return new ProgressFrameBinding((FrameLayout) rootView, progress, container, progressBar,
                    customFrame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
