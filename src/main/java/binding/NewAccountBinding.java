/*
 * Binds the new-account bottom sheet's view tree to typed fields. inflate creates it from the
 * new-account layout and calls bind, which requires the entry box, list, sheet wallet button, two
 * text views and the sheet child view, in that order. The entry box and button are wrapped in
 * their own bindings as they are found. The holder is built only when all six are present, and
 * getRoot returns the sheet layout, which also fills container.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.newaccount.view.layout.BottomSheetLayoutNewAccount;

/**
 * Binding for the new-account bottom sheet. container is the same object as rootView. header holds
 * the entry box binding, list the list and actions the wallet button. subtitle and title hold
 * texts 1 and 2, and divider holds the sheet child view.
 */
public final class NewAccountBinding {
    public final BottomSheetLayoutNewAccount rootView;
    public final EntryBoxBinding header;
    public final BottomSheetLayoutNewAccount container;
    public final RecyclerView list;
    public final TextButtonWalletBinding actions;
    public final TextView subtitle;
    public final TextView title;
    public final View divider;

    public NewAccountBinding(BottomSheetLayoutNewAccount rootView, EntryBoxBinding header, BottomSheetLayoutNewAccount container, RecyclerView list, TextButtonWalletBinding actions, TextView subtitle, TextView title, View divider) {
        this.rootView = rootView;
        this.header = header;
        this.container = container;
        this.list = list;
        this.actions = actions;
        this.subtitle = subtitle;
        this.title = title;
        this.divider = divider;
    }

    /**
     * n is set before every lookup, so control falling out of the nested checks carries the ID of
     * the first absent child. If the entry box, list and button exist but text 2 is missing, the
     * message names ViewIds.newAccountText2.
     */
    public static NewAccountBinding bind(View view) {
        int n = ViewIds.newAccountEntryBox;
        View entryBoxView = ViewBindings.findChildViewById(view, n);
        if (entryBoxView != null) {
            EntryBoxBinding entryBoxBinding = EntryBoxBinding.bind(entryBoxView);
            // The root is cast after the entry box is found. So a missing entry box is reported
            // even when the root has another type, while a wrong root type with the entry box
            // present fails here with a cast error.
            BottomSheetLayoutNewAccount bottomSheetLayoutNewAccount = (BottomSheetLayoutNewAccount)view;
            n = ViewIds.newAccountList;
            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, n);
            if (recyclerView != null) {
                // Looks up sheetWalletButton, the same ID the edit-credit-account sheet uses,
                // rather than walletButton.
                n = ViewIds.sheetWalletButton;
                View walletButtonView = ViewBindings.findChildViewById(view, n);
                if (walletButtonView != null) {
                    TextButtonWalletBinding textButtonWalletBinding = TextButtonWalletBinding.bind(walletButtonView);
                    n = ViewIds.newAccountText1;
                    TextView firstTextView = (TextView)ViewBindings.findChildViewById(view, n);
                    if (firstTextView != null) {
                        n = ViewIds.newAccountText2;
                        TextView secondTextView = (TextView)ViewBindings.findChildViewById(view, n);
                        if (secondTextView != null) {
                            n = ViewIds.bottomSheetView;
                            View childView = ViewBindings.findChildViewById(view, n);
                            if (childView != null) {
                                return new NewAccountBinding(bottomSheetLayoutNewAccount, entryBoxBinding, bottomSheetLayoutNewAccount, recyclerView, textButtonWalletBinding, firstTextView, secondTextView, childView);
                            }
                        }
                    }
                }
            }
        }
        // n holds the ID of the first required view that was not found
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * attachToRoot is false, so the parent only provides layout parameters. The view is added
     * afterwards when attachToParent is true and then bound, so the parent already holds it if
     * bind throws.
     */
    public static NewAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.newAccount, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return NewAccountBinding.bind(view);
    }

    public BottomSheetLayoutNewAccount getRoot() {
        return this.rootView;
    }
}
