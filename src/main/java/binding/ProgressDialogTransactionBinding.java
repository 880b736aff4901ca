/*
 * Binds the transaction progress dialog layout, which has one required child, the progress bar.
 * inflate creates the view from its layout, optionally adds it to a parent, and calls bind, which
 * casts the root and looks the bar up by ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.base.utils.ProgressDialogTransactionLayout;

public final class ProgressDialogTransactionBinding {
    public final ProgressDialogTransactionLayout rootView;
    public final ProgressBar progress;

    public ProgressDialogTransactionBinding(ProgressDialogTransactionLayout rootView, ProgressDialogTransactionLayout container, ProgressBar loading) {
        this.rootView = rootView;
        this.progress = loading;
    }

    /**
     * The root cast comes first, so a root of another type fails before the lookup. A missing
     * progress bar instead throws a NullPointerException whose message names the
     * ViewIds.progressBar resource.
     */
    public static ProgressDialogTransactionBinding bind(View view) {
        ProgressDialogTransactionLayout progressDialogTransactionLayout = (ProgressDialogTransactionLayout)view;
        int n = ViewIds.progressBar;
        ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, n);
        if (progressBar == null) {
            String resourceName = view.getResources().getResourceName(n);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ProgressDialogTransactionBinding(progressDialogTransactionLayout, progressDialogTransactionLayout, progressBar);
    }

    /**
     * The parent only supplies layout parameters during inflation. The view is added afterwards
     * when attachToParent is true, and bind runs after that.
     */
    public static ProgressDialogTransactionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.progressDialogTransaction, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return ProgressDialogTransactionBinding.bind(view);
    }

    public ProgressDialogTransactionLayout getRoot() {
        return this.rootView;
    }
}
