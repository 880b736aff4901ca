/*
 * Holds the views of the account-info screen layout. inflate() creates the layout and hands its
 * root to bind(), which looks up six required children by id in a fixed order and wraps each
 * included one in its own binding. It then either returns the assembled binding or throws a
 * NullPointerException naming the first id it could not find. The root view is stored as both the
 * rootView and container fields.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.garriren.city.wallet.presentation.ui.accountinfo.view.layout.FragmentAccountInfoLayout;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

public final class AccountInfoBinding {
  public final FragmentAccountInfoLayout rootView;

  public final AccountInfoItemViewBinding firstItem;

  public final AccountInfoItemViewBinding secondItem;

  public final AccountInfoItemViewBinding thirdItem;

  public final AccountInfoItemViewBinding fourthItem;

  public final WalletInfoBinding detailRow;

  public final FragmentAccountInfoLayout container;

  public final ToolbarBinding header;

  public AccountInfoBinding(FragmentAccountInfoLayout rootView,
      AccountInfoItemViewBinding firstItem,
      AccountInfoItemViewBinding secondItem,
      AccountInfoItemViewBinding thirdItem,
      AccountInfoItemViewBinding fourthItem, WalletInfoBinding detailRow,
      FragmentAccountInfoLayout container, ToolbarBinding header) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.fourthItem = fourthItem;
    this.detailRow = detailRow;
    this.container = container;
    this.header = header;
  }

  public FragmentAccountInfoLayout getRoot() {
    return rootView;
  }

  public static AccountInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate() returns the layout's own root rather than the
    // parent. Attaching is then done by hand, so bind() still receives that root.
    View root = inflater.inflate(WalletLayoutIds.layoutAccountInfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AccountInfoBinding bind(View rootView) {
    int id;
    // id always holds the last id tried, so breaking out of this labeled block leaves it pointing
    // at the missing view for the error message below.
    missingId: {
      id = ViewIds.viewIdLowerW0;
      View firstItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }
      // Each included view is wrapped right after it is found, before the next lookup, so anything
      // the nested bind() throws stops the method before later ids are checked.
      AccountInfoItemViewBinding binding_firstItem = AccountInfoItemViewBinding.bind(firstItem);

      id = ViewIds.viewIdLowerZ0;
      View secondItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }
      AccountInfoItemViewBinding binding_secondItem = AccountInfoItemViewBinding.bind(secondItem);

      id = ViewIds.viewIdF0;
      View thirdItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }
      AccountInfoItemViewBinding binding_thirdItem = AccountInfoItemViewBinding.bind(thirdItem);

      id = ViewIds.viewIdG0;
      View fourthItem = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (fourthItem == null) {
        break missingId;
      }
      AccountInfoItemViewBinding binding_fourthItem = AccountInfoItemViewBinding.bind(fourthItem);

      id = ViewIds.viewIdJ0;
      View detailRow = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (detailRow == null) {
        break missingId;
      }
      WalletInfoBinding binding_detailRow = WalletInfoBinding.bind(detailRow);

      FragmentAccountInfoLayout container = (FragmentAccountInfoLayout) rootView;

      id = ViewIds.viewIdN2;
      View header = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      ToolbarBinding binding_header = ToolbarBinding.bind(header);

      // These casts throw ClassCastException if the root is not a FragmentAccountInfoLayout.
      // rootView and container receive the same object.
      return new AccountInfoBinding((FragmentAccountInfoLayout) rootView, binding_firstItem,
          binding_secondItem, binding_thirdItem, binding_fourthItem, binding_detailRow,
          (FragmentAccountInfoLayout) rootView, binding_header);
    }
    // For example, if the header lookup returns null, id is still viewIdN2, and the message
    // carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
