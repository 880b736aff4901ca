/*
 * Binds the progress bar and title text children of a location button view by ID, failing with a
 * NullPointerException that names the first ID not found.
 */
package viewbinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.base.view.location.LocationButton;
import co.garriren.city.R;

public final class LocationButtonBinding {
  public LocationButtonBinding(@NonNull LocationButton rootView,
      @NonNull LocationButton root, @NonNull ProgressBar progress, @NonNull TextView label) {
    this.progress = progress;
    this.label = label;
  }

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView label;

  public static LocationButtonBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a view that is not a LocationButton fails with
    // ClassCastException before any child is checked.
    LocationButton root = (LocationButton) rootView;

    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The label field is filled from R.id.textViewTitle, so renaming that ID in the layout
      // breaks this lookup.
      id = R.id.textViewTitle;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new LocationButtonBinding(root,  root, progress, label);
    }
    // The message is built only after a break, from whichever ID was assigned last, so it names
    // either progress or textViewTitle.
    String missingId = "Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
