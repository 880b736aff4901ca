/*
 * Binds the password-lock settings screen to typed fields using a loop instead of nested checks.
 * bind looks up five row IDs in array order and wraps each in a row binding, then requires the
 * content layout and the progress bar; the first missing view throws through missing. The private
 * constructor unpacks the row array by index, so the order of rowIds decides which field each row
 * lands in.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBindings;
import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.FragmentPasswordLockLayout;

/**
 * Binds the password-lock settings screen: the header row (loading: title, tap = back), the rows
 * digit3 (PIN switch), digit2 (change password), digit4 (fingerprint switch), digit1 (auto-lock
 * time), the rows' container and the progress spinner.
 */
public final class PasswordLockBinding {
    public final FragmentPasswordLockLayout rootView;
    public final FragmentPasswordLockLayout root;
    public final PasswordLockItemViewBinding loading;
    public final PasswordLockItemViewBinding digit1;
    public final PasswordLockItemViewBinding digit2;
    public final PasswordLockItemViewBinding digit3;
    public final PasswordLockItemViewBinding digit4;
    public final LinearLayout container;
    public final ProgressBar progress;

    /**
     * rows must hold at least five entries in the order bind builds them. Index 0 becomes loading,
     * and indexes 1 to 4 become digit1 to digit4. The root fills both rootView and root.
     */
    private PasswordLockBinding(FragmentPasswordLockLayout root, PasswordLockItemViewBinding[] rows,
            LinearLayout container, ProgressBar progress) {
        this.rootView = root;
        this.root = root;
        this.loading = rows[0];
        this.digit1 = rows[1];
        this.digit2 = rows[2];
        this.digit3 = rows[3];
        this.digit4 = rows[4];
        this.container = container;
        this.progress = progress;
    }

    public FragmentPasswordLockLayout getRoot() {
        return rootView;
    }

    /**
     * Rows are bound before the container and progress bar are searched, so a missing row is
     * reported first. For example, if passwordLockItem3 is absent, the loop stops at i = 3 and
     * throws with that ID, even if the progress bar is also missing.
     */
    public static PasswordLockBinding bind(View view) {
        int[] rowIds = {ViewIds.passwordLockToolbar, ViewIds.passwordLockItem1, ViewIds.passwordLockItem2,
                ViewIds.passwordLockItem3, ViewIds.passwordLockItem4};
        PasswordLockItemViewBinding[] rows = new PasswordLockItemViewBinding[rowIds.length];
        for (int i = 0; i < rowIds.length; i++) {
            View row = ViewBindings.findChildViewById(view, rowIds[i]);
            if (row == null) throw missing(view, rowIds[i]);
            rows[i] = PasswordLockItemViewBinding.bind(row);
        }
        View container = ViewBindings.findChildViewById(view, ViewIds.contentLayout);
        if (container == null) throw missing(view, ViewIds.contentLayout);
        View progress = ViewBindings.findChildViewById(view, ViewIds.progressBar);
        if (progress == null) throw missing(view, ViewIds.progressBar);
        // Casts happen only after every lookup succeeds; a found view of the wrong type fails here
        // with a cast error.
        return new PasswordLockBinding((FragmentPasswordLockLayout) view, rows, (LinearLayout) container,
                (ProgressBar) progress);
    }

    /**
     * Returns the exception for the caller to throw. getResourceName throws its own not-found
     * exception if the ID has no resource entry.
     */
    private static NullPointerException missing(View view, int id) {
        return new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }

    public static PasswordLockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(WalletLayoutIds.passwordLock, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return PasswordLockBinding.bind(view);
    }
}
