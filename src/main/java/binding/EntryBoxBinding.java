/*
 * Binds the edit field and label inside an EntryBox to public fields. bind looks up edit_text,
 * casts the root to EntryBox, then looks up label. It returns the binding once both are found, or
 * throws a NullPointerException with the resource name of the one that is missing.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.entrybox.EntryBox;

import androidx.viewbinding.ViewBindings;

public final class EntryBoxBinding {
  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatTextView label;

  public EntryBoxBinding(@NonNull EntryBox rootView, @NonNull AppCompatEditText editText,
      @NonNull EntryBox entryBox, @NonNull AppCompatTextView label) {
    this.editText = editText;
    this.label = label;
  }

  @NonNull
  public static EntryBoxBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id tracks the lookup in progress: a missing edit_text breaks out with that id before the
    // cast is attempted, and a missing label breaks out after it.
    missingId: {
      id = ViewIds.edit_text;
      AppCompatEditText editText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // A root of another type fails here with ClassCastException, but only after edit_text has
      // been found.
      EntryBox entryBox = (EntryBox) rootView;

      id = ViewIds.label;
      AppCompatTextView label = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new EntryBoxBinding(entryBox, editText, entryBox, label);
    }
    // The failed id is turned into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
