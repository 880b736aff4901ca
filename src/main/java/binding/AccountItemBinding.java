/*
 * Binds one account list item. bind() checks for a layout, an icon and four text views, in that
 * order, under the item root, casting each to its expected widget type. It returns a binding whose
 * rootView and item fields both point at the root. The first missing id ends the search with a
 * NullPointerException carrying that id's resource name.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.garriren.city.wallet.presentation.ui.creditaccounts.view.item.AccountItem;

import app.resources.ids.ViewIds;

public final class AccountItemBinding {
  public final AccountItem rootView;

  public final ConstraintLayout layout;

  public final ImageView icon;

  public final AccountItem item;

  public final TextView nameView;

  public final TextView numberView;

  public final TextView balanceView;

  public final TextView statusView;

  public AccountItemBinding(AccountItem rootView, ConstraintLayout layout,
      ImageView icon, AccountItem item, TextView nameView,
      TextView numberView, TextView balanceView, TextView statusView) {
    this.rootView = rootView;
    this.layout = layout;
    this.icon = icon;
    this.item = item;
    this.nameView = nameView;
    this.numberView = numberView;
    this.balanceView = balanceView;
    this.statusView = statusView;
  }

  public AccountItem getRoot() {
    return rootView;
  }

  public static AccountItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerL;
      // The cast applies to whatever view has this id, so a view of another type fails with
      // ClassCastException rather than the missing-id exception.
      ConstraintLayout layout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerK0;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must itself be an AccountItem. This cast happens after the first two lookups, so
      // a missing layout or icon is reported before a wrong root type.
      AccountItem item = (AccountItem) rootView;

      id = ViewIds.viewIdN1;
      TextView nameView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ViewIds.viewIdQ1;
      TextView numberView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = ViewIds.viewIdR1;
      TextView balanceView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = ViewIds.viewIdS1;
      TextView statusView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new AccountItemBinding((AccountItem) rootView, layout, icon, item, nameView, numberView,
          balanceView, statusView);
    }
    // If, say, balanceView is absent, id was last set to viewIdR1, and that id's resource name
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
