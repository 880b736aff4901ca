/*
 * Binds the edit field and layout inside an EntryOTP to public fields. bind resolves edit_text,
 * then otp_layout, and casts the root last. It returns the binding, or throws a
 * NullPointerException naming whichever id was not found first.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.entryotp.EntryOTP;

import androidx.viewbinding.ViewBindings;

public final class EntryOTPBinding {
  @NonNull
  public final EditText editTextView;

  @NonNull
  public final LinearLayout layout;

  public EntryOTPBinding(@NonNull EntryOTP rootView, @NonNull EditText editText,
      @NonNull LinearLayout layout, @NonNull EntryOTP entryOTP) {
    this.editTextView = editText;
    this.layout = layout;
  }

  @NonNull
  public static EntryOTPBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before each lookup, so the break leaves it on the view that failed; a
    // missing otp_layout with edit_text present yields a message naming otp_layout.
    missingId: {
      id = ViewIds.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.otp_layout;
      LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast is the last step, so it runs only after both children are found, and a wrong root
      // type then fails with ClassCastException.
      EntryOTP entryOTP = (EntryOTP) rootView;

      return new EntryOTPBinding(entryOTP, editText, layout, entryOTP);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
