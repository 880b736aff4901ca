/*
 * Holds the views of the cash-balance screen. inflate() creates the layout and passes its root to
 * bind(), which requires eight children in a fixed order: a frame container, five included
 * sections each wrapped in its own binding, a nested scroll view and a toolbar. The first id with
 * no child stops the search and is reported by resource name in a NullPointerException. Otherwise
 * the root becomes both rootView and container.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

import co.garriren.city.wallet.presentation.ui.cash.view.layout.FragmentCashBalanceLayout;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

public final class CashBalanceBinding {
  public final FragmentCashBalanceLayout rootView;

  public final BalanceModuleDetailBinding balanceHeader;

  public final TextButtonWalletBinding submitBtn;

  public final BorderEntryBoxBinding includeEntryBoxWallet;

  public final InCashViewBinding footerRow;

  public final BorderMoneyBinding detailsRow;

  public final NestedScrollView scrollContainer;

  public final ToolbarBinding toolbarBinding;

  public final FragmentCashBalanceLayout container;

  public CashBalanceBinding(FragmentCashBalanceLayout rootView,
      FrameLayout contentContainer, BalanceModuleDetailBinding balanceHeader,
      TextButtonWalletBinding submitBtn, BorderEntryBoxBinding includeEntryBoxWallet,
      InCashViewBinding footerRow, BorderMoneyBinding detailsRow,
      NestedScrollView scrollContainer, ToolbarBinding toolbarBinding,
      FragmentCashBalanceLayout container) {
    this.rootView = rootView;
    this.balanceHeader = balanceHeader;
    this.submitBtn = submitBtn;
    this.includeEntryBoxWallet = includeEntryBoxWallet;
    this.footerRow = footerRow;
    this.detailsRow = detailsRow;
    this.scrollContainer = scrollContainer;
    this.toolbarBinding = toolbarBinding;
    this.container = container;
  }

  public FragmentCashBalanceLayout getRoot() {
    return rootView;
  }

  public static CashBalanceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of the parent, which is
    // the view bind() needs. The optional attach is done afterwards with addView.
    View root = inflater.inflate(WalletLayoutIds.layoutCashBalance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CashBalanceBinding bind(View rootView) {
    int id;
    missingId: {
      // The frame container is checked first, so its absence is reported before any other missing
      // view.
      id = ViewIds.viewIdF;
      FrameLayout contentContainer = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerS0;
      View balanceHeader = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (balanceHeader == null) {
        break missingId;
      }
      BalanceModuleDetailBinding binding_balanceHeader = BalanceModuleDetailBinding.bind(balanceHeader);

      id = ViewIds.viewIdLowerT0;
      View balanceSummary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (balanceSummary == null) {
        break missingId;
      }
      // The view found under viewIdLowerT0 is bound as a TextButtonWalletBinding and ends up in
      // the submitBtn field.
      TextButtonWalletBinding binding_balanceSummary = TextButtonWalletBinding.bind(balanceSummary);

      id = ViewIds.viewIdA0;
      View actionRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }
      // Likewise, the view under viewIdA0 becomes the includeEntryBoxWallet field, not a field
      // named after this local.
      BorderEntryBoxBinding binding_actionRow = BorderEntryBoxBinding.bind(actionRow);

      id = ViewIds.viewIdB0;
      View footerRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }
      InCashViewBinding binding_footerRow = InCashViewBinding.bind(footerRow);

      id = ViewIds.viewIdH0;
      View detailsRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detailsRow == null) {
        break missingId;
      }
      BorderMoneyBinding binding_detailsRow = BorderMoneyBinding.bind(detailsRow);

      id = ViewIds.viewIdLowerG1;
      // The scroll view is cast directly to NestedScrollView; it is the only child besides the
      // frame container that is not wrapped in a nested binding.
      NestedScrollView scrollContainer = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerO1;
      View toolbarBinding = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarBinding = ToolbarBinding.bind(toolbarBinding);

      FragmentCashBalanceLayout container = (FragmentCashBalanceLayout) rootView;

      // Arguments are positional: the root is passed as both rootView and container, and both
      // casts throw ClassCastException if it is not a FragmentCashBalanceLayout.
      return new CashBalanceBinding((FragmentCashBalanceLayout) rootView, contentContainer,
          binding_balanceHeader, binding_balanceSummary, binding_actionRow, binding_footerRow,
          binding_detailsRow, scrollContainer, binding_toolbarBinding,
          (FragmentCashBalanceLayout) rootView);
    }
    // Example: if the details row is missing, id is viewIdH0 at the break, so the message names
    // that resource, and the scroll view and toolbar are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
