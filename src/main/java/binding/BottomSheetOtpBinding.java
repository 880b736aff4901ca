/*
 * Binds the OTP bottom sheet's inflated view tree to typed fields. inflate builds the view from
 * the OTP sheet layout and passes it to bind. bind casts the root to the sheet layout type, then
 * requires the wallet button, three text views and the sheet child view, in that order. The holder
 * is built only when all five are found; otherwise a NullPointerException names the first missing
 * ID.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.BottomSheetOtpLayout;

/**
 * Binding for the OTP bottom sheet. container is the same object as rootView. actions holds the
 * send-code button, label1 the sheet title, label2 the cancel text, label3 the description and
 * divider the drag handle.
 */
public final class BottomSheetOtpBinding {
    public final BottomSheetOtpLayout rootView;
    public final BottomSheetOtpLayout container;
    public final TextButtonWalletBinding actions;
    public final AppCompatTextView label1;
    public final AppCompatTextView label2;
    public final AppCompatTextView label3;
    public final View divider;

    /**
     * Arguments are stored by position, not by parameter name: the second layout argument goes to
     * container, the button binding to actions, and the three text views to label1, label2 and
     * label3 in order.
     */
    public BottomSheetOtpBinding(BottomSheetOtpLayout rootView, BottomSheetOtpLayout actions, TextButtonWalletBinding container, AppCompatTextView loading, AppCompatTextView numpad, AppCompatTextView root, View view) {
        this.rootView = rootView;
        this.container = actions;
        this.actions = container;
        this.label1 = loading;
        this.label2 = numpad;
        this.label3 = root;
        this.divider = view;
    }

    /**
     * Each nested check writes the next ID into n before searching. If the wallet button and sheet
     * text are present but otpText1 is missing, n stays ViewIds.otpText1 and that resource name
     * ends the message.
     */
    public static BottomSheetOtpBinding bind(View view) {
        BottomSheetOtpLayout bottomSheetOtpLayout = (BottomSheetOtpLayout)view;
        int n = ViewIds.walletButton;
        View walletButtonView = ViewBindings.findChildViewById(view, n);
        if (walletButtonView != null) {
            TextButtonWalletBinding textButtonWalletBinding = TextButtonWalletBinding.bind(walletButtonView);
            n = ViewIds.bottomSheetText;
            AppCompatTextView sheetTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
            if (sheetTextView != null) {
                n = ViewIds.otpText1;
                AppCompatTextView firstTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                if (firstTextView != null) {
                    n = ViewIds.otpText2;
                    AppCompatTextView secondTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                    if (secondTextView != null) {
                        n = ViewIds.bottomSheetView;
                        View childView = ViewBindings.findChildViewById(view, n);
                        if (childView != null) {
                            // label1 receives the view found under bottomSheetText, label2 the one
                            // under otpText1 and label3 the one under otpText2.
                            return new BottomSheetOtpBinding(bottomSheetOtpLayout, bottomSheetOtpLayout, textButtonWalletBinding, sheetTextView, firstTextView, secondTextView, childView);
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
     * The parent only lends layout parameters during inflation. The view is added to it afterwards
     * when attachToParent is true, and binding runs after that add, so a bind failure leaves the
     * view already in the parent.
     */
    public static BottomSheetOtpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.bottomSheetOtp, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return BottomSheetOtpBinding.bind(view);
    }

    public BottomSheetOtpLayout getRoot() {
        return this.rootView;
    }
}
