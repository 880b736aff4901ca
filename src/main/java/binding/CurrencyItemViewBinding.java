/*
 * Binds a CurrencyItemView's card, title, subtitle and divider to public fields so callers can
 * fill one currency entry. bind checks the four ids in order, casts the root after the card
 * lookup, and returns the binding, or throws a NullPointerException naming the first missing id.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.newaccount.view.item.CurrencyItemView;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBindings;

public final class CurrencyItemViewBinding {
  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View divider;

  public CurrencyItemViewBinding(@NonNull CurrencyItemView rootView,
      @NonNull MaterialCardView card, @NonNull CurrencyItemView currencyItemView,
      @NonNull TextView title, @NonNull TextView subtitle, @NonNull View divider) {
    this.card = card;
    this.title = title;
    this.subtitle = subtitle;
    this.divider = divider;
  }

  @NonNull
  public static CurrencyItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is set just before each lookup, the break leaves it on the failing view. For
    // example, if currency_card and currency_title resolve but currency_subtitle does not, the
    // message names currency_subtitle.
    missingId: {
      id = ViewIds.currency_card;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // The cast runs once the card has been found, so a root of the wrong type raises
      // ClassCastException only after that lookup succeeds.
      CurrencyItemView currencyItemView = (CurrencyItemView) rootView;

      id = ViewIds.currency_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.currency_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ViewIds.currency_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new CurrencyItemViewBinding(currencyItemView, card, currencyItemView, title,
          subtitle, divider);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
