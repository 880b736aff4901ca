/*
 * Binds the title and subtitle TextViews inside a SuggestAmountItem to public fields. bind casts
 * the root first, then looks up amount_title and amount_subtitle in turn. It returns the binding
 * when both exist, or throws a NullPointerException naming the first one missing.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.component.itemviews.SuggestAmountItem;

import androidx.viewbinding.ViewBindings;

public final class SuggestAmountItemBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  public SuggestAmountItemBinding(@NonNull SuggestAmountItem rootView,
      @NonNull SuggestAmountItem suggestAmountItem, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public static SuggestAmountItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The cast precedes both lookups, so a root of another type fails with ClassCastException
    // before any child is searched.
    missingId: {
      SuggestAmountItem suggestAmountItem = (SuggestAmountItem) rootView;

      // id is set before each search, so a break leaves it on the view that failed.
      id = ViewIds.amount_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after amount_title resolves, so a break from here names amount_subtitle.
      id = ViewIds.amount_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new SuggestAmountItemBinding(suggestAmountItem, suggestAmountItem, title,
          subtitle);
    }
    // The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
