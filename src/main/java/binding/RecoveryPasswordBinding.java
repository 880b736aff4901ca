package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.LayoutIds2;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.FragmentRecoveryPasswordLayout;

/**
 * Binding for the recovery-password screen. toolbar is the same object as rootView. actions holds
 * the second image, amount the wallet button, container the password entry, loading the content
 * layout and numpad the scroll container. root, scrollView, secondText and view hold texts 1 to 4
 * in order, and toolbarBinding holds the toolbar.
 */
public final class RecoveryPasswordBinding {
    public final FragmentRecoveryPasswordLayout rootView;
    public final AppCompatImageView actions;
    public final TextButtonWalletBinding amount;
    public final PasswordEntryBinding container;
    public final LinearLayout loading;
    public final NestedScrollView numpad;
    public final FragmentRecoveryPasswordLayout toolbar;
    public final AppCompatTextView root;
    public final TextView scrollView;
    public final AppCompatTextView secondText;
    public final TextView view;
    public final ToolbarBinding toolbarBinding;

    public RecoveryPasswordBinding(FragmentRecoveryPasswordLayout rootView, AppCompatImageView image, AppCompatImageView actions, TextButtonWalletBinding amount, PasswordEntryBinding container, LinearLayout loading, NestedScrollView numpad, FragmentRecoveryPasswordLayout toolbar, AppCompatTextView root, TextView scrollView, AppCompatTextView secondText, TextView view, ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.actions = actions;
        this.amount = amount;
        this.container = container;
        this.loading = loading;
        this.numpad = numpad;
        this.toolbar = toolbar;
        this.root = root;
        this.scrollView = scrollView;
        this.secondText = secondText;
        this.view = view;
        this.toolbarBinding = toolbarBinding;
    }

    /**
     * Eleven required children are checked in this order: images 1 and 2, wallet button, password
     * entry, content, scroll container, texts 1 to 4, toolbar. Each lookup runs only when all
     * earlier ones succeeded.
     */
    public static RecoveryPasswordBinding bind(View view) {
        // n must be set before each of the eleven lookups so the message names the failing ID.
        int n = ViewIds.recoveryPasswordImage1;
        AppCompatImageView firstImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, n);
        if (firstImageView != null) {
            n = ViewIds.recoveryPasswordImage2;
            AppCompatImageView secondImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, n);
            if (secondImageView != null) {
                n = ViewIds.walletButton;
                View walletButtonView = ViewBindings.findChildViewById(view, n);
                if (walletButtonView != null) {
                    TextButtonWalletBinding textButtonWalletBinding = TextButtonWalletBinding.bind(walletButtonView);
                    n = ViewIds.passwordEntry;
                    View passwordEntryView = ViewBindings.findChildViewById(view, n);
                    if (passwordEntryView != null) {
                        PasswordEntryBinding passwordEntryBinding = PasswordEntryBinding.bind(passwordEntryView);
                        n = ViewIds.recoveryPasswordContent;
                        LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, n);
                        if (linearLayout != null) {
                            n = ViewIds.scrollContainer;
                            NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(view, n);
                            if (nestedScrollView != null) {
                                // Cast after the scroll container is found and before the texts,
                                // so a wrong root type surfaces only if the first six children
                                // exist.
                                FragmentRecoveryPasswordLayout fragmentRecoveryPasswordLayout = (FragmentRecoveryPasswordLayout)view;
                                n = ViewIds.recoveryPasswordText1;
                                AppCompatTextView firstTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                                if (firstTextView != null) {
                                    n = ViewIds.recoveryPasswordText2;
                                    // Texts 2 and 4 are cast to TextView, while texts 1 and 3 are
                                    // cast to AppCompatTextView. Each cast must match the view
                                    // class in the layout, or it throws ClassCastException.
                                    TextView secondTextView = (TextView)ViewBindings.findChildViewById(view, n);
                                    if (secondTextView != null) {
                                        n = ViewIds.recoveryPasswordText3;
                                        AppCompatTextView thirdTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                                        if (thirdTextView != null) {
                                            n = ViewIds.recoveryPasswordText4;
                                            TextView fourthTextView = (TextView)ViewBindings.findChildViewById(view, n);
                                            if (fourthTextView != null) {
                                                n = ViewIds.recoveryPasswordToolbar;
                                                View toolbarView = ViewBindings.findChildViewById(view, n);
                                                if (toolbarView != null) {
                                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                    return new RecoveryPasswordBinding(fragmentRecoveryPasswordLayout, firstImageView, secondImageView, textButtonWalletBinding, passwordEntryBinding, linearLayout, nestedScrollView, fragmentRecoveryPasswordLayout, firstTextView, secondTextView, thirdTextView, fourthTextView, toolbarBinding);
                                                }
                                            }
                                        }
                                    }
                                }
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
     * With attachToParent true, viewGroup must be non-null. The view is added before bind, so a
     * failed bind leaves it attached.
     */
    public static RecoveryPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(LayoutIds2.recoveryPassword, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return RecoveryPasswordBinding.bind(view);
    }

    public FragmentRecoveryPasswordLayout getRoot() {
        return this.rootView;
    }
}
