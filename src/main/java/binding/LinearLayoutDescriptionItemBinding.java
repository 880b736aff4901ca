/*
 * Binds a description item row to its single description text; bind casts the root, looks up the
 * descriptionText id and throws naming it when absent.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.sendbalance.view.item.LinearLayoutDescriptionItem;
import app.resources.ids.ViewIds;

public final class LinearLayoutDescriptionItemBinding {
  @NonNull
  public final TextView descriptionText;

  /**
   * Both root arguments receive the same object from bind; only descriptionText is kept.
   */
  public LinearLayoutDescriptionItemBinding(
      @NonNull final LinearLayoutDescriptionItem rootView,
      @NonNull final LinearLayoutDescriptionItem root, @NonNull final TextView descriptionText) {
    this.descriptionText = descriptionText;
  }

  @NonNull
  public static LinearLayoutDescriptionItemBinding bind(@NonNull final View rootView) {
    // The cast runs before the lookup, so a root of another class throws ClassCastException
    // without reaching the missing-view check.
    final LinearLayoutDescriptionItem root = (LinearLayoutDescriptionItem) rootView;
    final int id = ViewIds.descriptionText;
    final TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
    if (descriptionText == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LinearLayoutDescriptionItemBinding(root, root, descriptionText);
  }
}
