package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.LayoutIds2;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.BottomSheetOtpLayout;

/**
 * Binding for the OTP bottom sheet. actions is the same object as rootView. container holds the
 * wallet button binding and loading the sheet text. numpad and root hold OTP texts 1 and 2, and
 * view holds the sheet child view.
 */
public final class BottomSheetOtpBinding {
    public final BottomSheetOtpLayout rootView;
    public final BottomSheetOtpLayout actions;
    public final TextButtonWalletBinding container;
    public final AppCompatTextView loading;
    public final AppCompatTextView numpad;
    public final AppCompatTextView root;
    public final View view;

    public BottomSheetOtpBinding(BottomSheetOtpLayout rootView, BottomSheetOtpLayout actions, TextButtonWalletBinding container, AppCompatTextView loading, AppCompatTextView numpad, AppCompatTextView root, View view) {
        this.rootView = rootView;
        this.actions = actions;
        this.container = container;
        this.loading = loading;
        this.numpad = numpad;
        this.root = root;
        this.view = view;
    }

    /**
     * Required children in order: wallet button, sheet text, OTP text 1, OTP text 2, sheet view.
     * The first absent one throws with its resource name.
     */
    public static BottomSheetOtpBinding bind(View view) {
        // The cast comes first, so a wrong root type fails before any child lookup.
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
     * With attachToParent true, viewGroup must be non-null. The view is added before bind, so a
     * failed bind leaves it attached.
     */
    public static BottomSheetOtpBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds2.bottomSheetOtp, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return BottomSheetOtpBinding.bind(view);
    }

    public BottomSheetOtpLayout getRoot() {
        return this.rootView;
    }
}
