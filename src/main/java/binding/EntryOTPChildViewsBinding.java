/*
 * Binds the label and divider inside an EntryOTPChildViews to public fields. bind casts the root
 * first, then looks up otp_label and otp_divider in that order. It returns the binding, or throws
 * a NullPointerException with the resource name of the first one missing.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.entryotp.EntryOTPChildViews;

import androidx.viewbinding.ViewBindings;

public final class EntryOTPChildViewsBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final View divider;

  public EntryOTPChildViewsBinding(@NonNull EntryOTPChildViews rootView,
      @NonNull EntryOTPChildViews entryOTPChildViews, @NonNull TextView label,
      @NonNull View divider) {
    this.label = label;
    this.divider = divider;
  }

  @NonNull
  public static EntryOTPChildViewsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The cast precedes both lookups, so a root of another type throws ClassCastException before
    // any child is searched.
    missingId: {
      EntryOTPChildViews entryOTPChildViews = (EntryOTPChildViews) rootView;

      // Setting id before each search keeps it on the view that failed when the block is left
      // early.
      id = ViewIds.otp_label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Reached only after otp_label is found, so a break from here names otp_divider.
      id = ViewIds.otp_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new EntryOTPChildViewsBinding(entryOTPChildViews, entryOTPChildViews, label,
          divider);
    }
    // The id left by the failed lookup is turned into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
