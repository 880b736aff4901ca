package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.component.in_cash.InCashView;
import app.resources.ids.ViewIds;

/**
 * Holds typed references to the children of an InCashView, as filled in by bind.
 */
public final class InCashViewBinding {
  @NonNull
  public final InCashView rootView;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView titleText;

  public InCashViewBinding(@NonNull final InCashView rootView,
      @NonNull final AppCompatImageView iconImage, @NonNull final LinearLayout contentLayout,
      @NonNull final TextView labelText, @NonNull final InCashView root, @NonNull final TextView valueText,
      @NonNull final TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.labelText = labelText;
    this.valueText = valueText;
    this.titleText = titleText;
  }

  @NonNull
  public InCashView getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches only below rootView and never matches rootView itself, so the root
   * is reached by a cast instead. If a view is found under an id but has another class, the
   * assignment throws ClassCastException.
   */
  @NonNull
  public static InCashViewBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.iconImage;
      final AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }
      id = ViewIds.contentLayout;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }
      id = ViewIds.labelText;
      final TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }
      // This cast sits between lookups. A root of the wrong class fails only after iconImage,
      // contentLayout and labelText have been found.
      final InCashView root = (InCashView) rootView;
      id = ViewIds.valueText;
      final TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }
      id = ViewIds.titleText;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      return new InCashViewBinding((InCashView) rootView, iconImage, contentLayout, labelText, root, valueText, titleText);
    }
    // Names the id that was checked last. That is the first one in lookup order with no view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
