/*
 * Binds the single label TextView inside a CustomTab. bind casts the root, finds the child with id
 * label, and returns a binding holding it, or throws a NullPointerException naming label if it is
 * absent.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.CustomTab;

import androidx.viewbinding.ViewBindings;

public final class CustomTabBinding {
  @NonNull
  public final TextView label;

  public CustomTabBinding(@NonNull CustomTab rootView, @NonNull CustomTab customTab,
      @NonNull TextView label) {
    this.label = label;
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes first here, so a root that is not a CustomTab fails with ClassCastException
      // before any lookup.
      CustomTab customTab = (CustomTab) rootView;

      id = ViewIds.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new CustomTabBinding(customTab, customTab, label);
    }
    // Only the label lookup can break out, so the message always names label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
