/*
 * Binds a send button view by finding its progress bar and label children by ID, failing with a
 * NullPointerException that names the first ID missing.
 */
package viewbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.main.ticket.view.SendButton;
import co.garriren.city.R;

public final class SendButtonBinding {
  public SendButtonBinding(@NonNull SendButton rootView, @NonNull SendButton root,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView label) {
    this.progress = progress;
  }

  @NonNull
  public final ProgressBar progress;

  public static SendButtonBinding bind(@NonNull View rootView) {
    // The cast comes before the lookups, so a root that is not a SendButton fails with
    // ClassCastException before any child is checked.
    SendButton root = (SendButton) rootView;

    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.sendProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The label is still required: without R.id.sendLabel, bind throws even though the progress
      // bar was found.
      id = R.id.sendLabel;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new SendButtonBinding(root,  root, progress, label);
    }
    // getResourceName converts the last ID tried into its name for the message.
    String missingId = "Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
