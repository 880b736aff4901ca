package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.menu.children.password.view.item.PasswordLockItemView;
import app.resources.ids.ViewIds;

/**
 * Holds typed references to the children of a PasswordLockItemView, together with the root.
 */
public final class PasswordLockItemViewBinding {
  @NonNull
  public final PasswordLockItemView rootView;

  @NonNull
  public final AppCompatImageView leadingImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final SwitchCompat lockSwitch;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final TextView captionText;

  public PasswordLockItemViewBinding(@NonNull final PasswordLockItemView rootView,
      @NonNull final AppCompatImageView leadingImage, @NonNull final View dividerView,
      @NonNull final PasswordLockItemView root, @NonNull final SwitchCompat lockSwitch,
      @NonNull final AppCompatTextView hintText, @NonNull final TextView captionText) {
    this.rootView = rootView;
    this.leadingImage = leadingImage;
    this.dividerView = dividerView;
    this.lockSwitch = lockSwitch;
    this.hintText = hintText;
    this.captionText = captionText;
  }

  @NonNull
  public PasswordLockItemView getRoot() {
    return rootView;
  }

  /**
   * Each child is looked up below rootView in a fixed order. The first id with no view is named in
   * the thrown NullPointerException.
   */
  @NonNull
  public static PasswordLockItemViewBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.leadingImage;
      final AppCompatImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
      if (leadingImage == null) {
        break missingId;
      }
      id = ViewIds.dividerView;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      // findChildViewById never matches rootView itself, so the root is cast instead. A root of
      // another class throws ClassCastException once leadingImage and dividerView have been found.
      final PasswordLockItemView root = (PasswordLockItemView) rootView;
      id = ViewIds.lockSwitch;
      // The view under this id must be a SwitchCompat. A plain view of another class found here
      // throws ClassCastException at the assignment, not the NullPointerException below.
      final SwitchCompat lockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (lockSwitch == null) {
        break missingId;
      }
      id = ViewIds.hintText;
      final AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = ViewIds.captionText;
      final TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      return new PasswordLockItemViewBinding((PasswordLockItemView) rootView, leadingImage, dividerView, root, lockSwitch, hintText, captionText);
    }
    // getResourceName yields the "package:type/entry" form used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
