/*
 * Binds the layout, edit field, icon and label inside an EntryBoxPassword to public fields. bind
 * resolves password_layout, edit_text and password_icon, casts the root, and then resolves label.
 * Any lookup that returns null stops the sequence, and the exception names that id, so a binding
 * is only produced when all four children exist.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.entryboxpassword.EntryBoxPassword;

import androidx.viewbinding.ViewBindings;

public final class EntryBoxPasswordBinding {
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  public EntryBoxPasswordBinding(@NonNull EntryBoxPassword rootView,
      @NonNull ConstraintLayout layout, @NonNull EditText editText, @NonNull ImageView icon,
      @NonNull EntryBoxPassword entryBoxPassword, @NonNull TextView label) {
    this.layout = layout;
    this.editText = editText;
    this.icon = icon;
    this.label = label;
  }

  @NonNull
  public static EntryBoxPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so the break leaves it on the failing view. If the
    // layout and edit field are found but password_icon is not, the message names password_icon.
    missingId: {
      id = ViewIds.password_layout;
      // findChildViewById searches below rootView and yields null when no view has the id.
      ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ViewIds.password_icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast happens after the first three lookups, so a root of the wrong type raises
      // ClassCastException only when those children are present.
      EntryBoxPassword entryBoxPassword = (EntryBoxPassword) rootView;

      id = ViewIds.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new EntryBoxPasswordBinding(entryBoxPassword, layout, editText, icon,
          entryBoxPassword, label);
    }
    // The id from the failed step is turned into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
