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
 * Exposes only accountImage, the nested accountItem binding and nameText. There is no getRoot.
 */
public final class NewAccountItemBinding {
  @NonNull
  public final ImageView accountImage;

  @NonNull
  public final AccountItemBinding accountItem;

  @NonNull
  public final TextView nameText;

  public NewAccountItemBinding(@NonNull final NewAccountItem rootView,
      @NonNull final ConstraintLayout containerLayout, @NonNull final ImageView accountImage,
      @NonNull final AccountItemBinding accountItem, @NonNull final NewAccountItem root,
      @NonNull final TextView nameText) {
    this.accountImage = accountImage;
    this.accountItem = accountItem;
    this.nameText = nameText;
  }

  @NonNull
  public static NewAccountItemBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // containerLayout must exist for bind to succeed, even though no field of this binding holds
      // it.
      id = ViewIds.containerLayout;
      final ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }
      id = ViewIds.accountImage;
      final ImageView accountImage = ViewBindings.findChildViewById(rootView, id);
      if (accountImage == null) {
        break missingId;
      }
      id = ViewIds.accountItem;
      final View accountItem = ViewBindings.findChildViewById(rootView, id);
      if (accountItem == null) {
        break missingId;
      }
      // The nested binding is built before nameText is looked up. A view missing inside
      // accountItem is therefore reported first, naming its own id.
      final AccountItemBinding bindingAccountItem = AccountItemBinding.bind(accountItem);
      // rootView must be a NewAccountItem, or this cast throws ClassCastException.
      final NewAccountItem newAccountItem = (NewAccountItem) rootView;
      id = ViewIds.nameText;
      final TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }
      return new NewAccountItemBinding((NewAccountItem) rootView, containerLayout, accountImage, bindingAccountItem, newAccountItem, nameText);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
