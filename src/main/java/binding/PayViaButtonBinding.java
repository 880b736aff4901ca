/*
 * Binds the icon and label inside a PayViaButton and keeps the root so getRoot can return it. bind
 * looks up pay_via_icon and then pay_via_label, and returns the binding only when both exist.
 * Otherwise it throws a NullPointerException naming the missing id.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.payviabutton.PayViaButton;

import androidx.viewbinding.ViewBindings;

public final class PayViaButtonBinding {
  @NonNull
  public final PayViaButton rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  public PayViaButtonBinding(@NonNull PayViaButton rootView, @NonNull ImageView icon,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public PayViaButton getRoot() {
    return rootView;
  }

  @NonNull
  public static PayViaButtonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a missing pay_via_label with the icon present yields a
    // message naming pay_via_label.
    missingId: {
      id = ViewIds.pay_via_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.pay_via_label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root is cast inline here, after both lookups, so a root that is not a PayViaButton
      // raises ClassCastException only once both children are found.
      return new PayViaButtonBinding((PayViaButton) rootView, icon, label);
    }
    // The numeric id from the failed lookup is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
