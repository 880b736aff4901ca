/*
 * Binds the send-balance main fragment layout to typed fields. bind requires six children in a
 * fixed order: balance card, wallet button, bordered entry box, money box, scroll container and
 * toolbar. It wraps each included block in its own binding as soon as it is found and casts the
 * root last. inflate creates the view from its layout and calls bind, and the root layout is
 * stored as both rootView and container.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.sendbalance.view.layout.FragmentSendBalanceMainLayout;

public final class SendBalanceMainBinding {
    public final FragmentSendBalanceMainLayout rootView;
    public final BalanceModuleDetailBinding header;
    public final TextButtonWalletBinding actions;
    public final BorderEntryBoxBinding includeEntryBoxWallet;
    public final BorderMoneyBinding numpad;
    public final NestedScrollView scrollView;
    public final ToolbarBinding loading;
    public final FragmentSendBalanceMainLayout container;

    /**
     * Arguments are stored in order, with no remapping. When built by bind, the first and last
     * layout arguments are the same object.
     */
    public SendBalanceMainBinding(FragmentSendBalanceMainLayout rootView, BalanceModuleDetailBinding header, TextButtonWalletBinding actions, BorderEntryBoxBinding includeEntryBoxWallet, BorderMoneyBinding numpad, NestedScrollView scrollView, ToolbarBinding loading, FragmentSendBalanceMainLayout container) {
        this.rootView = rootView;
        this.header = header;
        this.actions = actions;
        this.includeEntryBoxWallet = includeEntryBoxWallet;
        this.numpad = numpad;
        this.scrollView = scrollView;
        this.loading = loading;
        this.container = container;
    }

    /**
     * Each nested check reassigns n before searching, so a failure carries the ID of the first
     * absent child. If the card, button and entry box are present but the money box is missing,
     * the message names ViewIds.borderMoney.
     */
    public static SendBalanceMainBinding bind(View view) {
        int n = ViewIds.balanceDetail;
        View balanceDetailView = ViewBindings.findChildViewById(view, n);
        if (balanceDetailView != null) {
            BalanceModuleDetailBinding balanceModuleDetailBinding = BalanceModuleDetailBinding.bind(balanceDetailView);
            // Searches the shared walletButton ID, unlike the increase-balance binding, which uses
            // its own button ID.
            n = ViewIds.walletButton;
            View walletButtonView = ViewBindings.findChildViewById(view, n);
            if (walletButtonView != null) {
                TextButtonWalletBinding textButtonWalletBinding = TextButtonWalletBinding.bind(walletButtonView);
                n = ViewIds.borderEntryBox;
                View entryBoxView = ViewBindings.findChildViewById(view, n);
                if (entryBoxView != null) {
                    BorderEntryBoxBinding borderEntryBoxBinding = BorderEntryBoxBinding.bind(entryBoxView);
                    n = ViewIds.borderMoney;
                    View moneyView = ViewBindings.findChildViewById(view, n);
                    if (moneyView != null) {
                        BorderMoneyBinding borderMoneyBinding = BorderMoneyBinding.bind(moneyView);
                        n = ViewIds.scrollContainer;
                        NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(view, n);
                        if (nestedScrollView != null) {
                            n = ViewIds.toolbar;
                            View toolbarView = ViewBindings.findChildViewById(view, n);
                            if (toolbarView != null) {
                                ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                // The cast runs only after all six lookups succeed, so a missing
                                // child is reported before a root of the wrong type.
                                FragmentSendBalanceMainLayout layout = (FragmentSendBalanceMainLayout)view;
                                return new SendBalanceMainBinding(layout, balanceModuleDetailBinding, textButtonWalletBinding, borderEntryBoxBinding, borderMoneyBinding, nestedScrollView, toolbarBinding, layout);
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
     * The parent supplies layout parameters only. The view is added after inflation when
     * attachToParent is true, and bind runs afterwards, so a bind failure leaves the view in the
     * parent.
     */
    public static SendBalanceMainBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.sendBalanceMain, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return SendBalanceMainBinding.bind(view);
    }

    public FragmentSendBalanceMainLayout getRoot() {
        return this.rootView;
    }
}
