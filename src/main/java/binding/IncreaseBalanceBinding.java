/*
 * Binds the increase-balance fragment layout to typed fields, including six nested bindings: the
 * balance card, wallet button, bordered entry box, money box, tab switch and toolbar. inflate
 * creates the view from its layout and calls bind. bind walks nine required children in a fixed
 * order, wraps each included block in its own binding as soon as it is found, and builds the
 * holder at the end. The root fragment layout is cast last and stored as both rootView and view,
 * while container holds the separate content ConstraintLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.increasebalance.view.layout.FragmentIncreaseBalanceLayout;

/*
 * Fields carry the names FragmentIncreaseBalanceLayout reads: toolbar = the balance card,
 * actions = the wallet button, loading = the top bar, pinInput = the online/QR tabs,
 * scrollView = the scroll container, container = the content frame.
 */
public final class IncreaseBalanceBinding {
    public final FragmentIncreaseBalanceLayout rootView;
    public final ConstraintLayout container;
    public final BalanceModuleDetailBinding toolbar;
    public final TextButtonWalletBinding actions;
    public final BorderEntryBoxBinding includeEntryBoxWallet;
    public final BorderMoneyBinding includeSuggestAmount;
    public final RecyclerView recycler;
    public final NestedScrollView scrollView;
    public final SwitchTabLayoutBinding pinInput;
    public final ToolbarBinding loading;
    public final FragmentIncreaseBalanceLayout view;

    /**
     * Arguments are assigned by position, not by parameter name. For example, the parameter named
     * pinInput is stored in scrollView, the one named root in pinInput, and the one named
     * scrollView in loading.
     */
    public IncreaseBalanceBinding(FragmentIncreaseBalanceLayout rootView, ConstraintLayout content, BalanceModuleDetailBinding actions, TextButtonWalletBinding amount, BorderEntryBoxBinding container, BorderMoneyBinding loading, RecyclerView numpad, NestedScrollView pinInput, SwitchTabLayoutBinding root, ToolbarBinding scrollView, FragmentIncreaseBalanceLayout view) {
        this.rootView = rootView;
        this.container = content;
        this.toolbar = actions;
        this.actions = amount;
        this.includeEntryBoxWallet = container;
        this.includeSuggestAmount = loading;
        this.recycler = numpad;
        this.scrollView = pinInput;
        this.pinInput = root;
        this.loading = scrollView;
        this.view = view;
    }

    /**
     * Lookups run in this order: content frame, balance card, wallet button, entry box, money box,
     * list, scroll container, tab switch, toolbar. n is reassigned before each one, so the
     * exception names the first missing child. With everything present up to the list but no
     * scroll container, the message names ViewIds.scrollContainer.
     */
    public static IncreaseBalanceBinding bind(View view) {
        int n = ViewIds.increaseBalanceContent;
        ConstraintLayout constraintLayout = (ConstraintLayout)ViewBindings.findChildViewById(view, n);
        if (constraintLayout != null) {
            n = ViewIds.balanceDetail;
            View balanceDetailView = ViewBindings.findChildViewById(view, n);
            if (balanceDetailView != null) {
                BalanceModuleDetailBinding balanceModuleDetailBinding = BalanceModuleDetailBinding.bind(balanceDetailView);
                // The button ID here is specific to this screen; the send-balance binding searches
                // the shared walletButton ID instead.
                n = ViewIds.increaseBalanceWalletButton;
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
                            n = ViewIds.increaseBalanceList;
                            RecyclerView recyclerView = (RecyclerView)ViewBindings.findChildViewById(view, n);
                            if (recyclerView != null) {
                                n = ViewIds.scrollContainer;
                                NestedScrollView nestedScrollView = (NestedScrollView)ViewBindings.findChildViewById(view, n);
                                if (nestedScrollView != null) {
                                    n = ViewIds.switchTab;
                                    View switchTabView = ViewBindings.findChildViewById(view, n);
                                    if (switchTabView != null) {
                                        SwitchTabLayoutBinding switchTabLayoutBinding = SwitchTabLayoutBinding.bind(switchTabView);
                                        n = ViewIds.toolbar;
                                        View toolbarView = ViewBindings.findChildViewById(view, n);
                                        if (toolbarView != null) {
                                            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
                                            // The cast happens only after all nine children are
                                            // found, so a missing child is reported before any
                                            // type mismatch of the root.
                                            FragmentIncreaseBalanceLayout layout = (FragmentIncreaseBalanceLayout)view;
                                            // The same layout object fills both the first and the
                                            // last argument, so rootView and view refer to one
                                            // instance.
                                            return new IncreaseBalanceBinding(layout, constraintLayout, balanceModuleDetailBinding, textButtonWalletBinding, borderEntryBoxBinding, borderMoneyBinding, recyclerView, nestedScrollView, switchTabLayoutBinding, toolbarBinding, layout);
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
     * Inflates against the parent for layout parameters only, adds the view by hand when
     * attachToParent is true, and then binds. A bind failure therefore leaves the view already in
     * the parent; a null parent with attachToParent true fails at addView.
     */
    public static IncreaseBalanceBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(WalletLayoutIds.increaseBalance, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return IncreaseBalanceBinding.bind(view);
    }

    public FragmentIncreaseBalanceLayout getRoot() {
        return this.rootView;
    }
}
