/*
 * Binds the icon, layout, divider, title and subtitle views inside an AccountInfoItemView and
 * keeps four of them, plus the root, as public fields. bind looks up each child by id in a fixed
 * order, casts the root, and either returns the binding or throws a NullPointerException naming
 * the first id it could not resolve. Once built, the binding only holds references, and getRoot
 * hands back the same root object that bind cast.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.accountinfo.view.layout.AccountInfoItemView;

import androidx.viewbinding.ViewBindings;

public final class AccountInfoItemViewBinding {
  @NonNull
  public final AccountInfoItemView rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final View divider;

  /**
   * bind fills this from the child whose id is detail_text; subtitle comes from value_text.
   */
  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  public AccountInfoItemViewBinding(@NonNull AccountInfoItemView rootView,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout layout, @NonNull View divider,
      @NonNull AccountInfoItemView accountInfoItemView, @NonNull TextView title,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.icon = icon;
    this.divider = divider;
    this.title = title;
    this.subtitle = subtitle;
  }

  @NonNull
  public AccountInfoItemView getRoot() {
    return rootView;
  }

  /**
   * Each lookup sets id before it searches, so leaving the block early leaves id on the view that
   * failed. For example, if the icon is found but account_info_layout is not, the exception
   * message carries the resource name of account_info_layout.
   */
  @NonNull
  public static AccountInfoItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = ViewIds.account_info_icon;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the id.
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.account_info_layout;
      LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast runs only after the first three lookups succeed, so a root of another type fails
      // with ClassCastException only once those children exist.
      AccountInfoItemView accountInfoItemView = (AccountInfoItemView) rootView;

      id = ViewIds.detail_text;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.value_text;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new AccountInfoItemViewBinding(accountInfoItemView, icon, layout, divider,
          accountInfoItemView, title, subtitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
