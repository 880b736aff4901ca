/*
 * Wraps the inflated auto-lock bottom sheet so callers get typed references to its title, divider
 * and list without repeated lookups. inflate builds the view tree from the layout resource and
 * hands it to bind. bind finds each required child, casts it, and either returns a binding that
 * holds all of them or throws an error naming the first ID it could not find. The root view is
 * held twice, as rootView and as content, and both are the same BottomSheetAutoLockLayout
 * instance.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.BottomSheetAutoLockLayout;
import androidx.viewbinding.ViewBindings;

public final class BottomSheetAutoLockBinding {
    @NonNull
    public final BottomSheetAutoLockLayout rootView;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final View divider;

    @NonNull
    public final BottomSheetAutoLockLayout content;

    @NonNull
    public final RecyclerView list;

    public BottomSheetAutoLockBinding(@NonNull BottomSheetAutoLockLayout rootView,
                                       @NonNull AppCompatTextView title, @NonNull View divider,
                                       @NonNull BottomSheetAutoLockLayout content,
                                       @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.title = title;
        this.divider = divider;
        this.content = content;
        this.list = list;
    }

    @NonNull
    public BottomSheetAutoLockLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetAutoLockBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets a non-null parent supply layout params;
        // when attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(WalletLayoutIds.bottomSheetAutoLock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetAutoLockBinding bind(@NonNull View rootView) {
        int id;
        // The id variable always holds the ID currently being looked up, so breaking out of this
        // block leaves it naming the missing view for the error message below.
        missingId: {
            id = ViewIds.bottomSheetTitle;
            AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // content is the root itself cast, not a looked-up child; a root of another type fails
            // here with ClassCastException rather than with the missing-ID error.
            BottomSheetAutoLockLayout content = (BottomSheetAutoLockLayout) rootView;

            id = ViewIds.autoLockList;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            return new BottomSheetAutoLockBinding((BottomSheetAutoLockLayout) rootView, title, divider,
                    content, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
