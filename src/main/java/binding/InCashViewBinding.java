/*
 * Binds the in-cash component view: an icon, a container named ibanBtn, and status, amount and
 * title texts. bind looks up five ids in a fixed order, with the root cast between the third and
 * fourth, and throws naming the first id it cannot find. It takes an already inflated view, so
 * there is no inflate here.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.component.in_cash.InCashView;
import app.resources.ids.ViewIds;

public final class InCashViewBinding {
  @NonNull
  public final InCashView rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Found under the contentLayout id.
   */
  @NonNull
  public final LinearLayout ibanBtn;

  /**
   * statusView, amountView and titleView come from the labelText, valueText and titleText ids.
   */
  @NonNull
  public final TextView statusView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final TextView titleView;

  /**
   * root is the same cast object as rootView; only rootView is stored.
   */
  public InCashViewBinding(@NonNull final InCashView rootView,
      @NonNull final AppCompatImageView icon, @NonNull final LinearLayout ibanBtn,
      @NonNull final TextView statusView, @NonNull final InCashView root, @NonNull final TextView amountView,
      @NonNull final TextView titleView) {
    this.rootView = rootView;
    this.icon = icon;
    this.ibanBtn = ibanBtn;
    this.statusView = statusView;
    this.amountView = amountView;
    this.titleView = titleView;
  }

  @NonNull
  public InCashView getRoot() {
    return rootView;
  }

  @NonNull
  public static InCashViewBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.iconImage;
      final AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = ViewIds.contentLayout;
      final LinearLayout ibanBtn = ViewBindings.findChildViewById(rootView, id);
      if (ibanBtn == null) {
        break missingId;
      }
      id = ViewIds.labelText;
      final TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      // This cast sits between lookups. A root of the wrong class fails only after icon,
      // ibanBtn and statusView have been found.
      final InCashView root = (InCashView) rootView;
      id = ViewIds.valueText;
      final TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }
      id = ViewIds.titleText;
      final TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // rootView is cast a second time here; both casts yield the same object.
      return new InCashViewBinding((InCashView) rootView, icon, ibanBtn, statusView, root, amountView, titleView);
    }
    // Reached only via break, with id naming the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
