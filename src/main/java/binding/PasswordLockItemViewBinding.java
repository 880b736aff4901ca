/*
 * Binds a password-lock settings row by looking up the caption, hint, leading image, switch and
 * divider ids in one loop and throwing on the first absent one. The constructor stores each view
 * under several field names, so either naming scheme reaches the same object.
 */
package binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;
import co.garriren.city.wallet.presentation.ui.menu.children.password.view.item.PasswordLockItemView;
import app.resources.ids.ViewIds;

/**
 * Binds one row of the password-lock settings: its title, value (subtitle) text, arrow icon,
 * switch and divider. The row view names them titleText/subtitleText/iconView/switchView, the
 * settings screen title/value/content/toggle; both names hold the same views.
 */
public final class PasswordLockItemViewBinding {
  @NonNull public final PasswordLockItemView root;
  @NonNull public final PasswordLockItemView row;
  @NonNull public final TextView titleText;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitleText;
  @NonNull public final TextView value;
  @NonNull public final AppCompatImageView iconView;
  @NonNull public final AppCompatImageView content;
  @NonNull public final SwitchCompat switchView;
  @NonNull public final SwitchCompat toggle;
  /**
   * A third name for the same switch as switchView and toggle.
   */
  @NonNull public final SwitchCompat lockSwitch;
  @NonNull public final View divider;

  public PasswordLockItemViewBinding(@NonNull PasswordLockItemView root, @NonNull TextView title,
      @NonNull TextView value, @NonNull AppCompatImageView icon, @NonNull SwitchCompat toggle,
      @NonNull View divider) {
    this.root = root;
    this.row = root;
    this.titleText = title;
    this.title = title;
    this.subtitleText = value;
    this.value = value;
    this.iconView = icon;
    this.content = icon;
    this.switchView = toggle;
    this.toggle = toggle;
    this.lockSwitch = toggle;
    this.divider = divider;
  }

  @NonNull
  public PasswordLockItemView getRoot() {
    return root;
  }

  @NonNull
  public static PasswordLockItemViewBinding bind(@NonNull final View rootView) {
    // Order must match the constructor's argument positions: captionText becomes title, hintText
    // value, leadingImage the icon and lockSwitch the toggle.
    int[] ids = {ViewIds.captionText, ViewIds.hintText, ViewIds.leadingImage, ViewIds.lockSwitch, ViewIds.dividerView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      // Stops at the first null; with leadingImage missing, lockSwitch and dividerView are never
      // looked up.
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // Casts happen after all lookups succeed, so a view of the wrong class throws
    // ClassCastException, not the missing-view error.
    return new PasswordLockItemViewBinding((PasswordLockItemView) rootView, (TextView) views[0],
        (TextView) views[1], (AppCompatImageView) views[2], (SwitchCompat) views[3], views[4]);
  }
}
