/*
 * Binds the icon, progress bar and label inside a TextButtonWallet to public fields and keeps the
 * root twice, as rootView and as button. bind resolves button_icon, casts the root, then resolves
 * progressBar and titleText. It returns the binding once all three children exist, or throws a
 * NullPointerException naming the first id that did not resolve.
 */
package binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.textbox.TextButtonWallet;

import androidx.viewbinding.ViewBindings;

public final class TextButtonWalletBinding {
  @NonNull
  public final TextButtonWallet rootView;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * bind passes the same cast root here as for rootView, so both fields refer to one object.
   */
  @NonNull
  public final TextButtonWallet button;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * bind fills this from the child with id titleText.
   */
  @NonNull
  public final TextView label;

  public TextButtonWalletBinding(@NonNull TextButtonWallet rootView,
      @NonNull AppCompatImageView icon, @NonNull TextButtonWallet button,
      @NonNull ProgressBar progressBar, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.button = button;
    this.progressBar = progressBar;
    this.label = label;
  }

  @NonNull
  public TextButtonWallet getRoot() {
    return rootView;
  }

  @NonNull
  public static TextButtonWalletBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup sets id first, so the break leaves it on the failing view. With button_icon and
    // progressBar found but titleText absent, the message names titleText.
    missingId: {
      id = ViewIds.button_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast runs once button_icon is found, so a root of the wrong type throws
      // ClassCastException only after that lookup succeeds.
      TextButtonWallet textButtonWallet = (TextButtonWallet) rootView;

      id = ViewIds.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new TextButtonWalletBinding(textButtonWallet, icon, textButtonWallet,
          progressBar, label);
    }
    // The failing id is turned into its resource name so the exception identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
