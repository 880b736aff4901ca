/*
 * Resolves the card, icon, divider, title and subtitle children of a ContactsItemView. It exposes
 * the icon, divider, title and subtitle as public fields for code that fills a contact row. bind
 * requires all five to be present and returns a complete binding, or throws a NullPointerException
 * naming the first missing id.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.sendbalance.view.item.ContactsItemView;

import androidx.viewbinding.ViewBindings;

public final class ContactsItemViewBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView title;

  /**
   * bind fills this from the child with id detail_text, while title comes from contacts_title.
   */
  @NonNull
  public final AppCompatTextView subtitle;

  public ContactsItemViewBinding(@NonNull ContactsItemView rootView, @NonNull CardView card,
      @NonNull AppCompatImageView icon, @NonNull View divider,
      @NonNull ContactsItemView contactsItemView, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView subtitle) {
    this.icon = icon;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public static ContactsItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is overwritten before every lookup, so a break leaves it on the failing view. If
    // contacts_card and contacts_icon resolve but divider does not, the message names divider.
    missingId: {
      id = ViewIds.contacts_card;
      // The lookup returns null when no view below rootView carries the id, and that null is what
      // triggers the break.
      CardView card = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ViewIds.contacts_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast between the divider and title lookups, so a wrong root type surfaces as
      // ClassCastException only after the first three children are found.
      ContactsItemView contactsItemView = (ContactsItemView) rootView;

      id = ViewIds.contacts_title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.detail_text;
      AppCompatTextView subtitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ContactsItemViewBinding(contactsItemView, card, icon, divider,
          contactsItemView, title, subtitle);
    }
    // The id left by the failed lookup is converted to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
