/*
 * Gives typed access to the filter bottom sheet's title, divider and list. inflate builds the view
 * tree and delegates to bind. bind looks up the three required children in order, reuses the root
 * as content, and throws a NullPointerException naming the first absent ID.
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
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.BottomSheetFilterLayout;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetFilterBinding {
    @NonNull
    public final BottomSheetFilterLayout rootView;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final View divider;

    @NonNull
    public final BottomSheetFilterLayout content;

    @NonNull
    public final RecyclerView list;

    /**
     * Parameter names differ from the fields: bottomSheetTitle is stored as title and filter as
     * content, and bind passes the root for both rootView and filter.
     */
    public BottomSheetFilterBinding(@NonNull BottomSheetFilterLayout rootView,
                                     @NonNull AppCompatTextView bottomSheetTitle, @NonNull View divider,
                                     @NonNull BottomSheetFilterLayout filter,
                                     @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.title = bottomSheetTitle;
        this.divider = divider;
        this.content = filter;
        this.list = list;
    }

    @NonNull
    public BottomSheetFilterLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.bottomSheetFilter, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly;
        // the inflate call itself never attaches.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetFilterBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes id before its lookup, so a break from this block reaches the error path
        // with the ID whose lookup returned null.
        missingId: {
            id = ViewIds.bottomSheetTitle;
            AppCompatTextView bottomSheetTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomSheetTitle == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root cast comes after the title and divider lookups, so a root of the wrong type
            // is only reported, as ClassCastException, once both were found.
            BottomSheetFilterLayout filter = (BottomSheetFilterLayout) rootView;

            id = ViewIds.filterList;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            return new BottomSheetFilterBinding((BottomSheetFilterLayout) rootView, bottomSheetTitle,
                    divider, filter, list);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
