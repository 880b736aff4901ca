/*
 * Binds the inflated IBAN bottom sheet to typed fields. inflate creates the view from the sheet
 * layout, optionally adds it to a parent, and hands it to bind. bind looks up each required child
 * in a fixed order, wraps the wallet button in its own binding, and builds the holder only when
 * all five children are present. The root is cast to the sheet layout type first, so a root of
 * another type fails with a cast error before any lookup. getRoot returns the sheet instance that
 * fills both rootView and container.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.cash.view.layout.BottomSheetIbanLayout;

/**
 * Binding for the IBAN bottom sheet. container is the same object as rootView. actions holds the
 * wallet button binding, progress the progress bar, list the IBAN list, title the sheet text and
 * divider the sheet child view.
 */
public final class BottomSheetIbanBinding {
    public final BottomSheetIbanLayout rootView;
    public final BottomSheetIbanLayout container;
    public final TextButtonWalletBinding actions;
    public final ProgressBar progress;
    public final RecyclerView list;
    public final AppCompatTextView title;
    public final View divider;

    public BottomSheetIbanBinding(BottomSheetIbanLayout rootView, BottomSheetIbanLayout container, TextButtonWalletBinding actions, ProgressBar progress, RecyclerView list, AppCompatTextView title, View divider) {
        this.rootView = rootView;
        this.container = container;
        this.actions = actions;
        this.progress = progress;
        this.list = list;
        this.title = title;
        this.divider = divider;
    }

    /**
     * Each lookup stores its ID in n before searching, so when a nested check fails, control drops
     * to the shared exception with n naming the missing view. For example, if the wallet button
     * and progress bar are found but the list is not, n equals ViewIds.ibanList and the message
     * ends with that resource's full package:type/name.
     */
    public static BottomSheetIbanBinding bind(View view) {
        BottomSheetIbanLayout bottomSheetIbanLayout = (BottomSheetIbanLayout)view;
        int n = ViewIds.walletButton;
        View walletButtonView = ViewBindings.findChildViewById(view, n);
        if (walletButtonView != null) {
            TextButtonWalletBinding textButtonWalletBinding = TextButtonWalletBinding.bind(walletButtonView);
            n = ViewIds.ibanProgressBar;
            ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(view, n);
            if (progressBar != null) {
                n = ViewIds.ibanList;
                RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, n);
                if (recyclerView != null) {
                    n = ViewIds.bottomSheetText;
                    AppCompatTextView appCompatTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                    if (appCompatTextView != null) {
                        n = ViewIds.bottomSheetView;
                        View childView = ViewBindings.findChildViewById(view, n);
                        if (childView != null) {
                            return new BottomSheetIbanBinding(bottomSheetIbanLayout, bottomSheetIbanLayout, textButtonWalletBinding, progressBar, recyclerView, appCompatTextView, childView);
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
     * Inflates with attachToRoot false, so the parent only supplies layout parameters, then adds
     * the view by hand when asked. attachToParent true with a null parent fails at addView. bind
     * runs after the add, so the parent already holds the view when a missing-ID exception is
     * thrown.
     */
    public static BottomSheetIbanBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.bottomSheetIban, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return BottomSheetIbanBinding.bind(view);
    }

    public BottomSheetIbanLayout getRoot() {
        return this.rootView;
    }
}
