/*
 * Binds the icon and label children of an emergency call button view by ID, throwing a
 * NullPointerException that names the first missing ID.
 */
package viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.main.ticket.view.EmergencyCallButton;
import co.garriren.city.R;

public final class EmergencyCallButtonBinding {
  public EmergencyCallButtonBinding(@NonNull EmergencyCallButton rootView,
      @NonNull AppCompatImageView icon, @NonNull AppCompatTextView label) {
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  public static EmergencyCallButtonBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      // The icon field is looked up by R.id.callIcon, so the layout's image view must carry that
      // ID for the lookup to succeed.
      id = R.id.callIcon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast requires rootView to be an EmergencyCallButton; any other view type fails here
      // even after both children were found.
      return new EmergencyCallButtonBinding((EmergencyCallButton) rootView, icon, label);
    }
    // getResourceName turns the numeric ID into its resource name for the message; it runs only
    // after a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
