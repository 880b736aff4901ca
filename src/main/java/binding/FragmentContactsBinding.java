/*
 * Binds the contacts fragment layout, whose root is a FragmentContactsLayout with a search field
 * and icons, a toolbar, a RecyclerView and a SwipeRefreshLayout below it. inflate builds the tree
 * from WalletLayoutIds.fragmentContacts. bind then finds each required child in a fixed order,
 * casting plain widgets and wrapping the toolbar view in ToolbarBinding. If any lookup finds
 * nothing, bind stops at that point and throws an exception naming the ID, so it never returns a
 * partly filled binding.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.sendbalance.view.layout.FragmentContactsLayout;

public final class FragmentContactsBinding {
    @NonNull
    public final FragmentContactsLayout root;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatImageView searchIcon;

    @NonNull
    public final LinearLayout container;

    /**
     * Wraps the view that bind found under ViewIds.contactsToolbar.
     */
    @NonNull
    public final ToolbarBinding includedBar;

    /**
     * Holds the root view again, the same object as root, not a separate child.
     */
    @NonNull
    public final FragmentContactsLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The argument order follows the lookup order in bind, except that root comes first.
     */
    public FragmentContactsBinding(
            @NonNull FragmentContactsLayout root,
            @NonNull AppCompatEditText searchInput,
            @NonNull FrameLayout frame,
            @NonNull AppCompatImageView searchIcon,
            @NonNull LinearLayout container,
            @NonNull AppCompatImageView searchIconAlt,
            @NonNull ToolbarBinding includedBar,
            @NonNull FragmentContactsLayout contentLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefresh) {
        this.root = root;
        this.searchInput = searchInput;
        this.frame = frame;
        this.searchIcon = searchIcon;
        this.container = container;
        this.includedBar = includedBar;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    @NonNull
    public FragmentContactsLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it.
     */
    @NonNull
    public static FragmentContactsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.fragmentContacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactsBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.searchInput;
            AppCompatEditText searchInput = (AppCompatEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ViewIds.contactsFrame;
            FrameLayout frame = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ViewIds.searchIcon;
            AppCompatImageView searchIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }

            id = ViewIds.contactsContainer;
            LinearLayout container = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // This lookup is as strict as the others, so a layout without ViewIds.searchIconAlt
            // cannot be bound.
            id = ViewIds.searchIconAlt;
            AppCompatImageView searchIconAlt = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (searchIconAlt == null) {
                break missingId;
            }

            id = ViewIds.contactsToolbar;
            View viewincludedBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewincludedBar == null) {
                break missingId;
            }
            ToolbarBinding includedBar = ToolbarBinding.bind(viewincludedBar);

            // The root is cast here, between the toolbar and list lookups. A root of another type
            // fails before the list and refresh views are checked.
            FragmentContactsLayout contentLayout = (FragmentContactsLayout) rootView;

            id = ViewIds.contactsList;
            RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ViewIds.swipeRefresh;
            // SwipeRefreshLayout is the last lookup, so its absence is reported only after every
            // earlier view has been found.
            SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            return new FragmentContactsBinding(
                    (FragmentContactsLayout) rootView,
                    searchInput,
                    frame,
                    searchIcon,
                    container,
                    searchIconAlt,
                    includedBar,
                    contentLayout,
                    recyclerView,
                    swipeRefresh);
        }
        // id still holds the ID whose lookup returned null, and that ID's resource name goes into
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
