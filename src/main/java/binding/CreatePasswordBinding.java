/*
 * Binds the password-creation fragment layout. inflate builds the tree from
 * WalletLayoutIds.fragmentCreatePassword, and bind turns its children into nested bindings for a
 * header, two password entries and a toolbar. Both entries go through PasswordEntryBinding.bind,
 * and each search is scoped to its own view, so the two can share child IDs such as
 * ViewIds.passwordInput without clashing. The first required view that is not found ends binding
 * with an exception naming its ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.FragmentCreatePasswordLayout;

public final class CreatePasswordBinding {
    @NonNull
    public final FragmentCreatePasswordLayout root;

    @NonNull
    public final TextButtonWalletBinding header;

    @NonNull
    public final PasswordEntryBinding passwordField;

    @NonNull
    public final PasswordEntryBinding confirmField;

    @NonNull
    public final FragmentCreatePasswordLayout layout;

    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * When bind builds the object, root and layout receive the same view.
     */
    public CreatePasswordBinding(
            @NonNull FragmentCreatePasswordLayout root,
            @NonNull TextButtonWalletBinding header,
            @NonNull PasswordEntryBinding passwordField,
            @NonNull PasswordEntryBinding confirmField,
            @NonNull FragmentCreatePasswordLayout layout,
            @NonNull ToolbarBinding toolbar) {
        this.root = root;
        this.header = header;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.layout = layout;
        this.toolbar = toolbar;
    }

    @NonNull
    public FragmentCreatePasswordLayout getRoot() {
        return root;
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     * Otherwise parent is only used while inflating.
     */
    @NonNull
    public static CreatePasswordBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(WalletLayoutIds.fragmentCreatePassword, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreatePasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = ViewIds.textButton;
            View viewheader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewheader == null) {
                break missingId;
            }
            TextButtonWalletBinding header = TextButtonWalletBinding.bind(viewheader);

            id = ViewIds.passwordField;
            View viewpasswordField = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewpasswordField == null) {
                break missingId;
            }
            // PasswordEntryBinding.bind casts this view to BorderEditTextPassword and looks up its
            // container, input and toggle, throwing with the ID of any that is absent. A broken
            // password field therefore fails here, before confirmField is looked up.
            PasswordEntryBinding passwordField = PasswordEntryBinding.bind(viewpasswordField);

            id = ViewIds.confirmField;
            View viewconfirmField = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewconfirmField == null) {
                break missingId;
            }
            PasswordEntryBinding confirmField = PasswordEntryBinding.bind(viewconfirmField);

            // The root cast comes before the toolbar lookup. A root of the wrong type fails with
            // ClassCastException even when the toolbar is also missing.
            FragmentCreatePasswordLayout layout = (FragmentCreatePasswordLayout) rootView;

            id = ViewIds.passwordToolbar;
            View viewtoolbar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (viewtoolbar == null) {
                break missingId;
            }
            ToolbarBinding toolbar = ToolbarBinding.bind(viewtoolbar);

            return new CreatePasswordBinding(
                    (FragmentCreatePasswordLayout) rootView,
                    header,
                    passwordField,
                    confirmField,
                    layout,
                    toolbar);
        }
        // The message names the first absent view. If the header and the toolbar are both absent,
        // only ViewIds.textButton is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
