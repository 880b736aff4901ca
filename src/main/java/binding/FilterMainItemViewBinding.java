/*
 * Binds a FilterMainItemView's icon, divider, title and subtitle to public fields and keeps the
 * root in root. bind looks up filter_icon and divider, casts the root, and then looks up label and
 * value_text. It returns the binding, or throws a NullPointerException naming the first id that
 * did not resolve.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.transaction.view.items.FilterMainItemView;

import androidx.viewbinding.ViewBindings;

public final class FilterMainItemViewBinding {
  /**
   * Holds the same object bind cast from its rootView argument.
   */
  public final FilterMainItemView root;
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View divider;

  /**
   * bind fills this from the child with id label; subtitle comes from value_text.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  public FilterMainItemViewBinding(@NonNull FilterMainItemView rootView,
      @NonNull AppCompatImageView icon, @NonNull View divider,
      @NonNull FilterMainItemView filterMainItemView, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.root = rootView;
    this.icon = icon;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public static FilterMainItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup overwrites id first, so the break leaves it on the failing view. With
    // filter_icon and divider present but label absent, the message names label.
    missingId: {
      id = ViewIds.filter_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast runs after filter_icon and divider are found, so a root of the wrong type only
      // fails with ClassCastException at that point.
      FilterMainItemView filterMainItemView = (FilterMainItemView) rootView;

      id = ViewIds.label;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new FilterMainItemViewBinding(filterMainItemView, icon, divider,
          filterMainItemView, title, subtitle);
    }
    // The failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
