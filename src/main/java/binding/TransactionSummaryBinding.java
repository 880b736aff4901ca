/*
 * Binds one transaction summary row. bind() requires a divider and three text views (title, date,
 * amount) under the root, looked up in that order, and returns a binding whose rootView is the
 * root cast to TransactionSummaryItem. The first missing id produces a NullPointerException
 * carrying its resource name.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import co.garriren.city.wallet.presentation.ui.transaction.view.items.TransactionSummaryItem;

import app.resources.ids.ViewIds;

public final class TransactionSummaryBinding {
  public final TransactionSummaryItem rootView;

  public final View divider;

  public final TextView titleView;

  public final TextView dateView;

  public final TextView amountView;

  public TransactionSummaryBinding(TransactionSummaryItem rootView, View divider,
      TransactionSummaryItem item, TextView titleView, TextView dateView,
      TextView amountView) {
    this.rootView = rootView;
    this.divider = divider;
    this.titleView = titleView;
    this.dateView = dateView;
    this.amountView = amountView;
  }

  public TransactionSummaryItem getRoot() {
    return rootView;
  }

  public static TransactionSummaryBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerR1;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root cast sits between the divider and title lookups, so a missing divider is reported
      // before a wrong root type.
      TransactionSummaryItem item = (TransactionSummaryItem) rootView;

      id = ViewIds.viewIdLowerY2;
      TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.viewIdF2;
      TextView dateView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = ViewIds.viewIdJ2;
      TextView amountView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      // The cast root fills both the rootView and item parameters.
      return new TransactionSummaryBinding(item, divider, item, titleView, dateView, amountView);
    }
    // Example: with the date view absent, id remains viewIdF2 and the amount lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
