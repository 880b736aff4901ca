/*
 * Binds the recovery-password screen to typed fields and regroups two included blocks. bind
 * requires eleven children in a fixed order: two images, the wallet button, the password entry, a
 * row layout, the scroll container, four text views and the toolbar. The constructor wraps the
 * button binding in Actions and the toolbar binding in Clear, copying out the views those nested
 * classes expose under screen-specific names. inflate creates the view from its layout and calls
 * bind, and getRoot returns the root layout, which also fills container.
 */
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

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.component.newtoolbar.Toolbar;
import co.garriren.city.wallet.presentation.ui.component.textbox.TextButtonWallet;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.layout.FragmentRecoveryPasswordLayout;

/**
 * Binding for the recovery-password (PIN lock) screen. container is the root itself. actions is the
 * confirm button (its icon is the fingerprint button), loading the toolbar (its back icon is the
 * clear button), numpad the password entry, rows the password-recovery row with its subtitle,
 * countdown caption and arrow (avatar); title shows errors, description the lock text.
 */
public final class RecoveryPasswordBinding {
    public final FragmentRecoveryPasswordLayout rootView;
    public final AppCompatImageView lockImage;
    public final AppCompatImageView avatar;
    /**
     * Holds the Actions wrapper over the button binding, not the binding itself; actions.getRoot()
     * returns the button view.
     */
    public final Actions actions;
    public final PasswordEntryBinding numpad;
    public final LinearLayout rows;
    public final NestedScrollView scrollView;
    public final FragmentRecoveryPasswordLayout container;
    public final AppCompatTextView description;
    public final TextView title;
    public final AppCompatTextView subtitle;
    public final TextView caption;
    public final Clear loading;

    /** The confirm button: the button itself, its label and its (fingerprint) icon. */
    public static final class Actions {
        public final TextButtonWallet confirmButton;
        public final TextView buttonText;
        public final AppCompatImageView fingerprintButton;

        /**
         * Copies the button, label and icon references out of the button binding at construction;
         * only those three views are stored, not the binding object.
         */
        Actions(TextButtonWalletBinding binding) {
            this.confirmButton = binding.button;
            this.buttonText = binding.label;
            this.fingerprintButton = binding.icon;
        }

        public TextButtonWallet getRoot() {
            return confirmButton;
        }
    }

    /** The toolbar: its back icon clears (leaves) the screen, its title text. */
    public static final class Clear {
        public final Toolbar root;
        public final AppCompatImageView clearButton;
        public final AppCompatTextView clearText;

        /**
         * Copies the toolbar root, back icon and title view from the toolbar binding, exposing the
         * back icon as clearButton and the title view as clearText.
         */
        Clear(ToolbarBinding binding) {
            this.root = binding.rootView;
            this.clearButton = binding.backIcon;
            this.clearText = binding.titleView;
        }
    }

    /**
     * Arguments are stored by position, not by parameter name. image goes to lockImage, actions to
     * avatar, container to numpad, loading to rows, numpad to scrollView and toolbar to container.
     * Then root goes to description, scrollView to title, secondText to subtitle and view to
     * caption.
     */
    public RecoveryPasswordBinding(FragmentRecoveryPasswordLayout rootView, AppCompatImageView image, AppCompatImageView actions, TextButtonWalletBinding amount, PasswordEntryBinding container, LinearLayout loading, NestedScrollView numpad, FragmentRecoveryPasswordLayout toolbar, AppCompatTextView root, TextView scrollView, AppCompatTextView secondText, TextView view, ToolbarBinding toolbarBinding) {
        this.rootView = rootView;
        this.lockImage = image;
        this.avatar = actions;
        // Actions and Clear are built inside the constructor, so each new binding gets fresh
        // wrappers over the passed button and toolbar bindings.
        this.actions = new Actions(amount);
        this.numpad = container;
        this.rows = loading;
        this.scrollView = numpad;
        this.container = toolbar;
        this.description = root;
        this.title = scrollView;
        this.subtitle = secondText;
        this.caption = view;
        this.loading = new Clear(toolbarBinding);
    }

    /**
     * n is reassigned before each of the eleven lookups, and if any returns null, control leaves
     * the nested checks with n naming that view. For example, with everything present through the
     * description but no error text, the message names ViewIds.recoveryPasswordError.
     */
    public static RecoveryPasswordBinding bind(View view) {
        int n = ViewIds.recoveryPasswordLock;
        // The view under recoveryPasswordLock becomes lockImage, and the next one, under
        // recoveryPasswordArrow, becomes avatar.
        AppCompatImageView firstImageView = (AppCompatImageView)ViewBindings.findChildViewById(view, n);
        if (firstImageView != null) {
            n = ViewIds.recoveryPasswordArrow;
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
                        n = ViewIds.recoveryPasswordRow;
                        LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, n);
                        if (linearLayout != null) {
                            n = ViewIds.scrollContainer;
                            NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(view, n);
                            if (nestedScrollView != null) {
                                // The root is cast only after six children are found, so a missing
                                // early child is reported before any root type mismatch.
                                FragmentRecoveryPasswordLayout fragmentRecoveryPasswordLayout = (FragmentRecoveryPasswordLayout)view;
                                n = ViewIds.recoveryPasswordDescription;
                                AppCompatTextView firstTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                                if (firstTextView != null) {
                                    n = ViewIds.recoveryPasswordError;
                                    TextView secondTextView = (TextView)ViewBindings.findChildViewById(view, n);
                                    if (secondTextView != null) {
                                        n = ViewIds.recoveryPasswordSubtitle;
                                        AppCompatTextView thirdTextView = (AppCompatTextView)ViewBindings.findChildViewById(view, n);
                                        if (thirdTextView != null) {
                                            n = ViewIds.recoveryPasswordTimer;
                                            TextView fourthTextView = (TextView)ViewBindings.findChildViewById(view, n);
                                            if (fourthTextView != null) {
                                                n = ViewIds.recoveryPasswordToolbar;
                                                View toolbarView = ViewBindings.findChildViewById(view, n);
                                                if (toolbarView != null) {
                                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                                    // The root layout fills both rootView and container.
                                                    // The four text views go to description, title,
                                                    // subtitle and caption in lookup order.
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
     * Inflation uses the parent only for layout parameters. The view is added by hand when
     * attachToParent is true, and bind runs after that add.
     */
    public static RecoveryPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.recoveryPassword, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return RecoveryPasswordBinding.bind(view);
    }

    public FragmentRecoveryPasswordLayout getRoot() {
        return this.rootView;
    }
}
