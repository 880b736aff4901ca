/*
 * Exposes the new-account item's inner container, icon and label as typed fields. The container is
 * wrapped in a small Card holder, so callers reach it as cardBinding.root. bind looks up three ids
 * in order and throws naming the first absent one, casting the root only after all three are
 * found.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.creditaccounts.view.item.NewAccountItem;
import app.resources.ids.ViewIds;

/**
 * Binds the "new account" card of the accounts carousel: its inner container (cardBinding.root),
 * the plus icon and the label.
 */
public final class NewAccountItemBinding {
  /** The card's inner container. */
  public static final class Card {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Package-private, so only code in this package, here the outer constructor, creates cards.
     */
    Card(@NonNull ConstraintLayout root) {
      this.root = root;
    }
  }

  @NonNull
  public final NewAccountItem root;

  @NonNull
  public final Card cardBinding;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView labelText;

  public NewAccountItemBinding(@NonNull final NewAccountItem root,
      @NonNull final ConstraintLayout containerLayout, @NonNull final ImageView icon,
      @NonNull final TextView labelText) {
    this.root = root;
    // A new Card is made for each binding, wrapping the containerLayout that bind found.
    this.cardBinding = new Card(containerLayout);
    this.icon = icon;
    this.labelText = labelText;
  }

  @NonNull
  public static NewAccountItemBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.containerLayout;
      final ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }
      // The icon comes from the accountImage id and labelText from the nameText id.
      id = ViewIds.accountImage;
      final ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = ViewIds.nameText;
      final TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }
      // The cast runs last, so every lookup has succeeded before a wrong root class can fail.
      return new NewAccountItemBinding((NewAccountItem) rootView, containerLayout, icon, labelText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
