/*
 * Binds the icon and the primary and secondary text children of an address view, resolving IDs
 * against resource.R rather than the app's R class, and throws a NullPointerException naming the
 * first missing ID.
 */
package viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.client.selectedaddress.view.AddressView;
import resource.R;

public final class SelectedAddressViewBinding {
  public SelectedAddressViewBinding(@NonNull AddressView rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView primaryText,
      @NonNull AppCompatTextView secondaryText) {
    this.icon = icon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView primaryText;

  @NonNull
  public final AppCompatTextView secondaryText;

  /**
   * The lookups go icon, primaryText, secondaryText. A missing icon is reported even if the texts
   * are also absent, since the search stops at the first null.
   */
  public static SelectedAddressViewBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.primaryText;
      AppCompatTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondaryText;
      AppCompatTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The cast requires the root to be an AddressView, so bind fails with ClassCastException on
      // any other view type even when all three children exist.
      return new SelectedAddressViewBinding((AddressView) rootView, icon, primaryText,
          secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
