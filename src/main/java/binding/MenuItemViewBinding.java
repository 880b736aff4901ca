/*
 * Binds one menu row: leading and trailing images, a divider, and title and caption texts. bind
 * looks them up in that order, with the root cast after the divider, and throws naming the first
 * absent id. The binding keeps only the five child views, not the row itself.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.menu.parent.view.item.MenuItemView;
import app.resources.ids.ViewIds;

public final class MenuItemViewBinding {
  @NonNull
  public final AppCompatImageView leadingImage;

  @NonNull
  public final AppCompatImageView trailingImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView captionText;

  /**
   * rootView and root are the same object from bind; the fields hold only the child views.
   */
  public MenuItemViewBinding(@NonNull final MenuItemView rootView,
      @NonNull final AppCompatImageView leadingImage, @NonNull final AppCompatImageView trailingImage,
      @NonNull final View dividerView, @NonNull final MenuItemView root, @NonNull final TextView titleText,
      @NonNull final TextView captionText) {
    this.leadingImage = leadingImage;
    this.trailingImage = trailingImage;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.captionText = captionText;
  }

  @NonNull
  public static MenuItemViewBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Lookup order decides which id an error names: a row missing both images reports
      // leadingImage.
      id = ViewIds.leadingImage;
      final AppCompatImageView leadingImage = ViewBindings.findChildViewById(rootView, id);
      if (leadingImage == null) {
        break missingId;
      }
      id = ViewIds.trailingImage;
      final AppCompatImageView trailingImage = ViewBindings.findChildViewById(rootView, id);
      if (trailingImage == null) {
        break missingId;
      }
      id = ViewIds.dividerView;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }
      // Cast after three lookups: a root of the wrong class fails with ClassCastException only
      // when both images and the divider exist.
      final MenuItemView root = (MenuItemView) rootView;
      id = ViewIds.titleText;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.captionText;
      final TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      return new MenuItemViewBinding((MenuItemView) rootView, leadingImage, trailingImage, dividerView, root, titleText, captionText);
    }
    // Reached only through break, with id naming the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
