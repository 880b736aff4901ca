/*
 * Binds the edit-credit-account bottom sheet to typed fields. bind requires, in order, the entry
 * box, the sheet child view, the sheet wallet button and a text view, and wraps the entry box and
 * button in their own bindings as they are found. inflate creates the view from its layout and
 * delegates to bind. The root layout is stored as both rootView and content.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.accountinfo.view.layout.BottomSheetLayoutEditCreditAccount;

public final class EditCreditAccountBinding {
    public final BottomSheetLayoutEditCreditAccount rootView;
    public final EntryBoxBinding header;
    public final View divider;
    public final BottomSheetLayoutEditCreditAccount content;
    public final TextButtonWalletBinding actions;

    public EditCreditAccountBinding(BottomSheetLayoutEditCreditAccount rootView, EntryBoxBinding header, View divider, BottomSheetLayoutEditCreditAccount content, TextButtonWalletBinding actions, TextView textView) {
        this.rootView = rootView;
        this.header = header;
        this.divider = divider;
        this.content = content;
        this.actions = actions;
    }

    /**
     * The root is cast only after the entry box and child view are found. So a root of the wrong
     * type that also lacks the entry box reports the missing ID rather than a cast error. n is
     * reassigned before each lookup, so the exception names the first absent child.
     */
    public static EditCreditAccountBinding bind(View view) {
        int n = ViewIds.editCreditAccountEntryBox;
        View entryBoxView = ViewBindings.findChildViewById(view, n);
        if (entryBoxView != null) {
            EntryBoxBinding entryBoxBinding = EntryBoxBinding.bind(entryBoxView);
            n = ViewIds.editCreditAccountView;
            View childView = ViewBindings.findChildViewById(view, n);
            if (childView != null) {
                BottomSheetLayoutEditCreditAccount layout = (BottomSheetLayoutEditCreditAccount)view;
                // Uses sheetWalletButton, as the new-account sheet does, not the walletButton ID
                // the IBAN, OTP and send-balance bindings search for.
                n = ViewIds.sheetWalletButton;
                View walletButtonView = ViewBindings.findChildViewById(view, n);
                if (walletButtonView != null) {
                    TextButtonWalletBinding textButtonWalletBinding = TextButtonWalletBinding.bind(walletButtonView);
                    n = ViewIds.editCreditAccountText;
                    TextView textView = (TextView)ViewBindings.findChildViewById(view, n);
                    if (textView != null) {
                        return new EditCreditAccountBinding(layout, entryBoxBinding, childView, layout, textButtonWalletBinding, textView);
                    }
                }
            }
        }
        // n holds the ID of the first required view that was not found
        String resourceName = view.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The parent is used only for layout parameters during inflation. The view is added to it
     * afterwards when attachToParent is set, and bind runs after that add.
     */
    public static EditCreditAccountBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.editCreditAccount, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return EditCreditAccountBinding.bind(view);
    }

    public BottomSheetLayoutEditCreditAccount getRoot() {
        return this.rootView;
    }
}
