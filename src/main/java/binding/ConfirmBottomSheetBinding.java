/*
 * Holds the views of the confirmation bottom sheet. inflate() builds the layout and hands its root
 * to bind(), which requires twelve children by id in a fixed order: two cards, an icon, an
 * included transaction summary, a divider, an included header, five text views and a footer
 * divider. The two included views are wrapped in their own bindings. The first missing id aborts
 * with a NullPointerException naming that resource; otherwise the root is stored as both rootView
 * and sheet.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.garriren.city.wallet.presentation.ui.component.confirmbottomsheet.ConfirmBottomSheet;

import com.google.android.material.card.MaterialCardView;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

public final class ConfirmBottomSheetBinding {
  public final ConfirmBottomSheet rootView;

  public final MaterialCardView confirmCard;

  public final MaterialCardView cancelCard;

  public final AppCompatImageView iconView;

  public final TransactionSummaryBinding transactionSummary;

  public final View divider;

  public final ConfirmBottomSheet sheet;

  public final IncludeHeaderBinding confirmButton;

  public final AppCompatTextView titleView;

  public final AppCompatTextView messageView;

  public final AppCompatTextView confirmLabel;

  public final AppCompatTextView cancelLabel;

  public final AppCompatTextView amountView;

  public final View footerDivider;

  public ConfirmBottomSheetBinding(ConfirmBottomSheet rootView,
      MaterialCardView confirmCard, MaterialCardView cancelCard,
      AppCompatImageView iconView,
      TransactionSummaryBinding transactionSummary, View divider,
      ConfirmBottomSheet sheet, IncludeHeaderBinding confirmButton,
      AppCompatTextView titleView, AppCompatTextView messageView,
      AppCompatTextView confirmLabel, AppCompatTextView cancelLabel,
      AppCompatTextView amountView, View footerDivider) {
    this.rootView = rootView;
    this.confirmCard = confirmCard;
    this.cancelCard = cancelCard;
    this.iconView = iconView;
    this.transactionSummary = transactionSummary;
    this.divider = divider;
    this.sheet = sheet;
    this.confirmButton = confirmButton;
    this.titleView = titleView;
    this.messageView = messageView;
    this.confirmLabel = confirmLabel;
    this.cancelLabel = cancelLabel;
    this.amountView = amountView;
    this.footerDivider = footerDivider;
  }

  public ConfirmBottomSheet getRoot() {
    return rootView;
  }

  public static ConfirmBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the sheet's own root, which bind() casts.
    // addView performs the optional attach afterwards.
    View root = inflater.inflate(WalletLayoutIds.layoutConfirmBottomSheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The labeled block turns each null result into one shared exit. id is reassigned before every
   * lookup, so the exit always knows which view was absent.
   */
  public static ConfirmBottomSheetBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerB;
      // Each lookup casts to the widget type expected at that id; a view of another type fails
      // with ClassCastException rather than the missing-id exception.
      MaterialCardView confirmCard = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmCard == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerD;
      MaterialCardView cancelCard = (MaterialCardView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelCard == null) {
        break missingId;
      }

      id = ViewIds.viewIdL;
      AppCompatImageView iconView = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerY0;
      // Included views are fetched as a plain View and only then wrapped, since their own binding
      // checks their children.
      View transactionSummary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (transactionSummary == null) {
        break missingId;
      }
      // The included summary is bound immediately, so TransactionSummaryBinding's own
      // required-child checks run before the divider lookup.
      TransactionSummaryBinding binding_transactionSummary = TransactionSummaryBinding.bind(transactionSummary);

      id = ViewIds.viewIdLowerQ1;
      View divider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting here, partway through the sequence, means a root that is not a ConfirmBottomSheet
      // fails after the divider check but before the header and text lookups.
      ConfirmBottomSheet sheet = (ConfirmBottomSheet) rootView;

      id = ViewIds.viewIdL1;
      View confirmButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }
      // The view under viewIdL1 is bound as an IncludeHeaderBinding and is stored in the
      // confirmButton field.
      IncludeHeaderBinding binding_balanceSummary = IncludeHeaderBinding.bind(confirmButton);

      id = ViewIds.viewIdN1;
      AppCompatTextView titleView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ViewIds.viewIdX1;
      AppCompatTextView messageView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerN2;
      AppCompatTextView confirmLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (confirmLabel == null) {
        break missingId;
      }

      id = ViewIds.viewIdF2;
      AppCompatTextView cancelLabel = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cancelLabel == null) {
        break missingId;
      }

      id = ViewIds.viewIdJ2;
      AppCompatTextView amountView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = ViewIds.viewIdR2;
      View footerDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // Arguments are positional: sheet and rootView are the same root object, and the header
      // binding fills the confirmButton slot.
      return new ConfirmBottomSheetBinding((ConfirmBottomSheet) rootView, confirmCard, cancelCard,
          iconView, binding_transactionSummary, divider, sheet, binding_balanceSummary, titleView,
          messageView, confirmLabel, cancelLabel, amountView, footerDivider);
    }
    // For example, if the footer divider is missing, id is viewIdR2 at the break, and every
    // earlier view had already been found and bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
