/*
 * Binds the container view and radio button inside a RadioButtonItem to public fields. bind looks
 * up the container, casts the root, and then looks up radio_button. It returns the binding once
 * both are found, or throws a NullPointerException naming the first one missing.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.radiobuttonitem.RadioButtonItem;

import com.google.android.material.radiobutton.MaterialRadioButton;

import androidx.viewbinding.ViewBindings;

public final class RadioButtonItemBinding {
  /**
   * bind fills this from the child whose id is divider.
   */
  @NonNull
  public final View container;

  @NonNull
  public final MaterialRadioButton radioButton;

  public RadioButtonItemBinding(@NonNull RadioButtonItem rootView, @NonNull View container,
      @NonNull RadioButtonItem radioButtonItem, @NonNull MaterialRadioButton radioButton) {
    this.container = container;
    this.radioButton = radioButton;
  }

  @NonNull
  public static RadioButtonItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before searching, so breaking out leaves it on the failing view. If the
    // divider child exists but radio_button does not, the message names radio_button.
    missingId: {
      id = ViewIds.divider;
      View container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The cast runs after the first lookup, so a root of another type fails with
      // ClassCastException only when that child exists.
      RadioButtonItem radioButtonItem = (RadioButtonItem) rootView;

      id = ViewIds.radio_button;
      MaterialRadioButton radioButton =
          (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      return new RadioButtonItemBinding(radioButtonItem, container, radioButtonItem,
          radioButton);
    }
    // The id is turned into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
