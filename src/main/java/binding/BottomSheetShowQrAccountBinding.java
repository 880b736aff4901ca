/*
 * Wraps an inflated QR-account bottom sheet in typed references to its views, so callers reach the
 * charge card, handle and three texts without their own findViewById calls. inflate builds the
 * sheet from its layout resource and hands the root to bind. bind looks up each required view in a
 * fixed order and throws, naming the first one that is absent. The charge card gets its own nested
 * binding from ChargeCardViewBinding.bind, so its inner views are checked in the same pass.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.accountinfo.view.layout.BottomSheetShowQrAccountLayout;
import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

public final class BottomSheetShowQrAccountBinding {
  @NonNull
  public final BottomSheetShowQrAccountLayout rootView;

  /**
   * Nested binding built by ChargeCardViewBinding.bind; its rootView is the view found under the
   * chargeCard id.
   */
  @NonNull
  public final ChargeCardViewBinding chargeCard;

  /**
   * Found under the handleView id, not under an id named after content.
   */
  @NonNull
  public final View contentView;

  /**
   * Same object as rootView: bind casts the one root view and passes it for both fields.
   */
  @NonNull
  public final BottomSheetShowQrAccountLayout layout;

  /**
   * labelView, valueView and actionView come from the messageText, descriptionText and titleText
   * ids, in that order.
   */
  @NonNull
  public final AppCompatTextView labelView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final AppCompatTextView actionView;

  public BottomSheetShowQrAccountBinding(@NonNull final BottomSheetShowQrAccountLayout rootView,
      @NonNull final ChargeCardViewBinding chargeCard, @NonNull final View contentView,
      @NonNull final BottomSheetShowQrAccountLayout layout, @NonNull final AppCompatTextView labelView,
      @NonNull final TextView valueView, @NonNull final AppCompatTextView actionView) {
    this.rootView = rootView;
    this.chargeCard = chargeCard;
    this.contentView = contentView;
    this.layout = layout;
    this.labelView = labelView;
    this.valueView = valueView;
    this.actionView = actionView;
  }

  @NonNull
  public BottomSheetShowQrAccountLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true the sheet is added to parent after inflation; with false, attaching
   * is left to the caller.
   */
  @NonNull
  public static BottomSheetShowQrAccountBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false makes inflate return the sheet itself rather than parent, so
    // bind always receives the layout root while parent still supplies layout params.
    final View root = inflater.inflate(WalletLayoutIds.bottomSheetShowQrAccount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShowQrAccountBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.chargeCard;
      final View chargeCard = ViewBindings.findChildViewById(rootView, id);
      if (chargeCard == null) {
        break missingId;
      }
      // The card is bound before contentView is looked up, so a view missing inside the card is
      // reported first.
      final ChargeCardViewBinding bindingChargeCard = ChargeCardViewBinding.bind(chargeCard);
      id = ViewIds.handleView;
      final View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // The root cast sits after the card and handle lookups, so a root of the wrong class fails
      // with ClassCastException only once those two were found.
      final BottomSheetShowQrAccountLayout bottomSheetShowQrAccount = (BottomSheetShowQrAccountLayout) rootView;
      id = ViewIds.messageText;
      final AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }
      id = ViewIds.descriptionText;
      final TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }
      id = ViewIds.titleText;
      final AppCompatTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }
      return new BottomSheetShowQrAccountBinding((BottomSheetShowQrAccountLayout) rootView, bindingChargeCard, contentView, bottomSheetShowQrAccount, labelView, valueView, actionView);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
