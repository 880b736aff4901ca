/*
 * Validates the balance-module detail layout. bind() requires a card, an icon and three text views
 * under the root, found in that order, and otherwise throws a NullPointerException naming the
 * first id that returned null. getRoot() gives back the BalanceModuleDetail the binding was built
 * from.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.garriren.city.wallet.presentation.ui.component.balancemoduledetail.BalanceModuleDetail;

import com.google.android.material.card.MaterialCardView;

import app.resources.ids.ViewIds;

public final class BalanceModuleDetailBinding {
  public final BalanceModuleDetail rootView;

  public BalanceModuleDetailBinding(BalanceModuleDetail rootView,
      MaterialCardView card, ImageView icon, TextView primaryText,
      TextView secondaryText, TextView thirdText) {
    this.rootView = rootView;
  }

  public BalanceModuleDetail getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order card, icon, primary, secondary, third text. Only the first missing
   * view is reported, since the first null exits the labeled block.
   */
  public static BalanceModuleDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerG;
      // Each cast targets the widget type the layout is expected to hold at that id.
      MaterialCardView card = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerE0;
      ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.viewIdR1;
      TextView primaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.viewIdS1;
      TextView secondaryText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerM2;
      TextView thirdText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the view is not a BalanceModuleDetail, and it
      // runs only after all five children were already found.
      return new BalanceModuleDetailBinding((BalanceModuleDetail) rootView, card, icon, primaryText,
          secondaryText, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
