/*
 * Binds the fragment layout for creating a charge. inflate builds the view tree from
 * WalletLayoutIds.fragmentCreateCharge and hands it to bind. bind finds each required child, wraps
 * the header, summary, options and toolbar views in their own binding classes, and returns one
 * object holding them all. Lookups run in a fixed order, and the first one that finds nothing
 * stops binding with an exception naming its ID. Both root and layout refer to the view passed to
 * bind, cast to FragmentCreateChargeLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.createcharge.view.layout.FragmentCreateChargeLayout;

public final class CreateChargeBinding {
    @NonNull
    public final FragmentCreateChargeLayout root;

    @NonNull
    public final BalanceModuleDetailBinding header;

    @NonNull
    public final TextButtonWalletBinding summary;

    @NonNull
    public final BorderMoneyBinding options;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final FragmentCreateChargeLayout layout;

    /**
     * bind supplies only views it has found, so the fields are non-null along that route. bind
     * also passes the same object as root and layout.
     */
    public CreateChargeBinding(
            @NonNull FragmentCreateChargeLayout root,
            @NonNull BalanceModuleDetailBinding header,
            @NonNull TextButtonWalletBinding summary,
            @NonNull BorderMoneyBinding options,
            @NonNull RecyclerView list,
            @NonNull NestedScrollView scroll,
            @NonNull ToolbarBinding toolbar,
            @NonNull FragmentCreateChargeLayout layout) {
        this.root = root;
        this.header = header;
        this.summary = summary;
        this.options = options;
        this.list = list;
        this.scroll = scroll;
        this.toolbar = toolbar;
        this.layout = layout;
    }

    @NonNull
    public FragmentCreateChargeLayout getRoot() {
        return root;
    }

    /**
     * The view is inflated without attaching and attached afterwards. parent can therefore still
     * supply the new view's layout params, while the view is added only when attachToParent is
     * true. Passing true with a null parent fails at addView.
     */
    @NonNull
    public static CreateChargeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.fragmentCreateCharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so if a child is missing, the exception is raised with
        // the view already added to parent.
        return bind(root);
    }

    @NonNull
    public static CreateChargeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.chargeHeader;
            View viewheader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewheader == null) {
                break missingId;
            }
            // A nested binding is built as soon as its view is found, so nested binds and plain
            // lookups run interleaved in one fixed order.
            BalanceModuleDetailBinding header = BalanceModuleDetailBinding.bind(viewheader);

            id = ViewIds.textButton;
            View viewsummary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewsummary == null) {
                break missingId;
            }
            TextButtonWalletBinding summary = TextButtonWalletBinding.bind(viewsummary);

            id = ViewIds.moneyOptions;
            View viewoptions = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewoptions == null) {
                break missingId;
            }
            BorderMoneyBinding options = BorderMoneyBinding.bind(viewoptions);

            id = ViewIds.chargeList;
            // If the view under chargeList is not a RecyclerView, this cast throws
            // ClassCastException.
            RecyclerView list = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.chargeScroll;
            NestedScrollView scroll = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (scroll == null) {
                break missingId;
            }

            id = ViewIds.chargeToolbar;
            View viewtoolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewtoolbar == null) {
                break missingId;
            }
            ToolbarBinding toolbar = ToolbarBinding.bind(viewtoolbar);

            // The root is cast after the toolbar lookup. A missing toolbar is therefore reported
            // before a wrongly typed root is noticed.
            FragmentCreateChargeLayout layout = (FragmentCreateChargeLayout) rootView;

            return new CreateChargeBinding(
                    (FragmentCreateChargeLayout) rootView,
                    header,
                    summary,
                    options,
                    list,
                    scroll,
                    toolbar,
                    layout);
        }
        // The message names whichever ID the failed lookup left in id, for example chargeScroll
        // when only the scroll view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
