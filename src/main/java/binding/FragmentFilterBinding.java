/*
 * Binds the filter screen: a back icon, an included header bar and search bar as nested bindings,
 * the list, and a text view exposed as title. bind looks up each child in order and wraps the two
 * included views with their own bind right after finding them. It throws a NullPointerException
 * with the name of the first missing ID. inflate loads the layout and delegates to bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.FragmentFilterLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentFilterBinding {
    @NonNull
    public final FragmentFilterLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextButtonWalletBinding headerBar;

    @NonNull
    public final IncludeSearchBinding searchBar;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Fields take other names than the parameters: arrowBack becomes icon, title becomes
     * headerBar, search becomes searchBar, and counter becomes title.
     */
    public FragmentFilterBinding(@NonNull FragmentFilterLayout rootView,
            @NonNull AppCompatImageView arrowBack, @NonNull TextButtonWalletBinding title,
            @NonNull IncludeSearchBinding search, @NonNull FragmentFilterLayout filter,
            @NonNull RecyclerView list, @NonNull AppCompatTextView counter) {
        this.rootView = rootView;
        this.icon = arrowBack;
        this.headerBar = title;
        this.searchBar = search;
        this.list = list;
        this.title = counter;
    }

    @NonNull
    public FragmentFilterLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.fragmentFilter, parent, false);
        // A true attachToParent requires a non-null parent, because the inflated view is added to
        // it here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.arrowBack;
            AppCompatImageView arrowBack = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowBack == null) {
                break missingId;
            }

            id = ViewIds.headerBar;
            View title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The nested binding is created before the later lookups, so
            // TextButtonWalletBinding.bind runs even if search, list or counter turn out to be
            // missing.
            TextButtonWalletBinding binditle = TextButtonWalletBinding.bind(title);

            id = ViewIds.search;
            View search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }
            IncludeSearchBinding binditearch = IncludeSearchBinding.bind(search);

            // The root is cast after the header and search bindings were built, so a root of the
            // wrong type fails as ClassCastException only at this point.
            FragmentFilterLayout filter = (FragmentFilterLayout) rootView;

            id = ViewIds.filterList;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The view under ViewIds.counter is the one stored in the title field.
            id = ViewIds.counter;
            AppCompatTextView counter = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (counter == null) {
                break missingId;
            }

            return new FragmentFilterBinding((FragmentFilterLayout) rootView, arrowBack, binditle,
                    binditearch, filter, list, counter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
