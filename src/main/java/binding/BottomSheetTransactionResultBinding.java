/*
 * Binds the transaction receipt bottom sheet, whose five summary rows each carry their own
 * TransactionSummaryBinding. bind walks a fixed array of sixteen ids, collects each found view
 * into a parallel array, and throws naming the first absent id. The private constructor then reads
 * that array by index, casting plain views and binding each row. inflate only builds the sheet
 * from its layout resource before calling bind.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;
import co.garriren.city.wallet.presentation.ui.transaction.view.layout.BottomSheetTransactionResultLayout;

/**
 * Binding of the transaction receipt sheet, its fields named as BottomSheetTransactionResultLayout
 * reads them: five summary rows (date, to/from account, remaining amount, status, tracing code),
 * the type icon (left) and the share icon (right) in its clickable container, the header, status,
 * date, amount and note texts, the handle and footer dividers; layout is the sheet itself.
 */
public final class BottomSheetTransactionResultBinding {
  public final BottomSheetTransactionResultLayout rootView;
  public final TransactionSummaryBinding firstRow;
  public final TransactionSummaryBinding secondRow;
  public final TransactionSummaryBinding thirdRow;
  public final TransactionSummaryBinding fourthRow;
  public final TransactionSummaryBinding fifthRow;
  public final AppCompatImageView leftIcon;
  public final AppCompatImageView rightIcon;
  public final LinearLayout iconContainer;
  public final AppCompatTextView amountText;
  public final View headerDivider;
  public final BottomSheetTransactionResultLayout layout;
  public final NestedScrollView scrollView;
  public final AppCompatTextView noteText;
  public final AppCompatTextView statusText;
  public final AppCompatTextView headerText;
  public final AppCompatTextView dateText;
  public final View footerDivider;

  /**
   * v must be the array from bind, in the same order as its ids: indexes 0 to 4 are the rows and 5
   * to 15 the remaining views. The root is not in v and fills both rootView and layout.
   */
  private BottomSheetTransactionResultBinding(BottomSheetTransactionResultLayout rootView, View[] v) {
    this.rootView = rootView;
    // Each row view is bound here, so any error from TransactionSummaryBinding.bind surfaces only
    // after all sixteen top-level ids were found.
    this.firstRow = TransactionSummaryBinding.bind(v[0]);
    this.secondRow = TransactionSummaryBinding.bind(v[1]);
    this.thirdRow = TransactionSummaryBinding.bind(v[2]);
    this.fourthRow = TransactionSummaryBinding.bind(v[3]);
    this.fifthRow = TransactionSummaryBinding.bind(v[4]);
    // The statusImage and actionImage ids fill leftIcon and rightIcon, and detailsLayout fills
    // iconContainer.
    this.leftIcon = (AppCompatImageView) v[5];
    this.rightIcon = (AppCompatImageView) v[6];
    this.iconContainer = (LinearLayout) v[7];
    this.amountText = (AppCompatTextView) v[8];
    // headerDivider is the view under handleView; noteText, headerText and dateText below come
    // from the messageText, titleText and captionText ids.
    this.headerDivider = v[9];
    this.layout = rootView;
    this.scrollView = (NestedScrollView) v[10];
    this.noteText = (AppCompatTextView) v[11];
    this.statusText = (AppCompatTextView) v[12];
    this.headerText = (AppCompatTextView) v[13];
    this.dateText = (AppCompatTextView) v[14];
    this.footerDivider = v[15];
  }

  @NonNull
  public BottomSheetTransactionResultLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTransactionResultBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates with attach false so bind gets the sheet itself rather than parent, then attaches
    // by hand when asked.
    final View root = inflater.inflate(WalletLayoutIds.bottomSheetTransactionResult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Views are looked up in this order; the first missing one is named in the error. */
  @NonNull
  public static BottomSheetTransactionResultBinding bind(@NonNull final View rootView) {
    // The constructor reads views by index, so adding or moving an id here needs the same change
    // in its v[...] indexes.
    int[] ids = {ViewIds.rowFirst, ViewIds.rowSecond, ViewIds.rowThird, ViewIds.rowFourth, ViewIds.rowFifth,
        ViewIds.statusImage, ViewIds.actionImage, ViewIds.detailsLayout, ViewIds.amountText, ViewIds.handleView,
        ViewIds.scrollView, ViewIds.messageText, ViewIds.statusText, ViewIds.titleText, ViewIds.captionText,
        ViewIds.footerView};
    View[] views = new View[ids.length];
    // Stops at the first null: with rowThird absent, the message names rowThird and rowFourth
    // onward are never looked up.
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // The root cast comes last, after every lookup has succeeded, so a wrong root class throws
    // ClassCastException rather than the missing-view error.
    return new BottomSheetTransactionResultBinding((BottomSheetTransactionResultLayout) rootView, views);
  }
}
