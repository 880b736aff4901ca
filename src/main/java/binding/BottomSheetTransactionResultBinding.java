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

import co.garriren.city.wallet.presentation.ui.transaction.view.layout.BottomSheetTransactionResultLayout;
import app.resources.ids.LayoutIds2;
import app.resources.ids.ViewIds;

/**
 * Holds typed references to the views of the transaction result bottom sheet. The fields rootView
 * and root hold the same object.
 */
public final class BottomSheetTransactionResultBinding {
  @NonNull
  public final BottomSheetTransactionResultLayout rootView;

  /**
   * Each of rowFirst to rowFifth is a separate TransactionSummaryBinding. Each one's bind searches
   * only under its own row view, so the same child ids resolve to different views per row.
   */
  @NonNull
  public final TransactionSummaryBinding rowFirst;

  @NonNull
  public final TransactionSummaryBinding rowSecond;

  @NonNull
  public final TransactionSummaryBinding rowThird;

  @NonNull
  public final TransactionSummaryBinding rowFourth;

  @NonNull
  public final TransactionSummaryBinding rowFifth;

  @NonNull
  public final AppCompatImageView statusImage;

  @NonNull
  public final AppCompatImageView actionImage;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final AppCompatTextView amountText;

  @NonNull
  public final View handleView;

  @NonNull
  public final BottomSheetTransactionResultLayout root;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final View footerView;

  public BottomSheetTransactionResultBinding(@NonNull final BottomSheetTransactionResultLayout rootView,
      @NonNull final TransactionSummaryBinding rowFirst, @NonNull final TransactionSummaryBinding rowSecond,
      @NonNull final TransactionSummaryBinding rowThird, @NonNull final TransactionSummaryBinding rowFourth,
      @NonNull final TransactionSummaryBinding rowFifth, @NonNull final AppCompatImageView statusImage,
      @NonNull final AppCompatImageView actionImage, @NonNull final LinearLayout detailsLayout,
      @NonNull final AppCompatTextView amountText, @NonNull final View handleView,
      @NonNull final BottomSheetTransactionResultLayout root, @NonNull final NestedScrollView scrollView,
      @NonNull final AppCompatTextView messageText,
      @NonNull final AppCompatTextView statusText, @NonNull final AppCompatTextView titleText,
      @NonNull final AppCompatTextView captionText, @NonNull final View footerView) {
    this.rootView = rootView;
    this.rowFirst = rowFirst;
    this.rowSecond = rowSecond;
    this.rowThird = rowThird;
    this.rowFourth = rowFourth;
    this.rowFifth = rowFifth;
    this.statusImage = statusImage;
    this.actionImage = actionImage;
    this.detailsLayout = detailsLayout;
    this.amountText = amountText;
    this.handleView = handleView;
    this.root = root;
    this.messageText = messageText;
    this.statusText = statusText;
    this.titleText = titleText;
    this.captionText = captionText;
    this.footerView = footerView;
  }

  @NonNull
  public BottomSheetTransactionResultLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent so the XML layout params are resolved, then attaches by hand so that
   * root is the sheet and not parent. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static BottomSheetTransactionResultBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds2.bottomSheetTransactionResult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All sixteen lookups must succeed. The first id without a view, in source order, is named in
   * the thrown NullPointerException. A view of an unexpected class throws ClassCastException at
   * its assignment.
   */
  @NonNull
  public static BottomSheetTransactionResultBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.rowFirst;
      final View rowFirst = ViewBindings.findChildViewById(rootView, id);
      if (rowFirst == null) {
        break missingId;
      }
      // Each row is bound right after it is found. A view missing inside rowFirst therefore throws
      // before rowSecond is even looked up.
      final TransactionSummaryBinding bindingRowFirst = TransactionSummaryBinding.bind(rowFirst);
      id = ViewIds.rowSecond;
      final View rowSecond = ViewBindings.findChildViewById(rootView, id);
      if (rowSecond == null) {
        break missingId;
      }
      final TransactionSummaryBinding bindingRowSecond = TransactionSummaryBinding.bind(rowSecond);
      id = ViewIds.rowThird;
      final View rowThird = ViewBindings.findChildViewById(rootView, id);
      if (rowThird == null) {
        break missingId;
      }
      final TransactionSummaryBinding bindingRowThird = TransactionSummaryBinding.bind(rowThird);
      id = ViewIds.rowFourth;
      final View rowFourth = ViewBindings.findChildViewById(rootView, id);
      if (rowFourth == null) {
        break missingId;
      }
      final TransactionSummaryBinding bindingRowFourth = TransactionSummaryBinding.bind(rowFourth);
      id = ViewIds.rowFifth;
      final View rowFifth = ViewBindings.findChildViewById(rootView, id);
      if (rowFifth == null) {
        break missingId;
      }
      final TransactionSummaryBinding bindingRowFifth = TransactionSummaryBinding.bind(rowFifth);
      id = ViewIds.statusImage;
      final AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }
      id = ViewIds.actionImage;
      final AppCompatImageView actionImage = ViewBindings.findChildViewById(rootView, id);
      if (actionImage == null) {
        break missingId;
      }
      id = ViewIds.detailsLayout;
      final LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }
      id = ViewIds.amountText;
      final AppCompatTextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }
      id = ViewIds.handleView;
      final View handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView == null) {
        break missingId;
      }
      // The root is cast instead of looked up, because findChildViewById never matches rootView
      // itself. A root of another class fails here, after the first ten lookups have passed.
      final BottomSheetTransactionResultLayout transactionResult = (BottomSheetTransactionResultLayout) rootView;
      id = ViewIds.scrollView;
      // scrollView must exist for bind to succeed, even though no field of this binding holds it.
      final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = ViewIds.messageText;
      final AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = ViewIds.statusText;
      final AppCompatTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }
      id = ViewIds.titleText;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.captionText;
      final AppCompatTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }
      id = ViewIds.footerView;
      final View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      return new BottomSheetTransactionResultBinding((BottomSheetTransactionResultLayout) rootView, bindingRowFirst, bindingRowSecond, bindingRowThird, bindingRowFourth, bindingRowFifth, statusImage, actionImage, detailsLayout, amountText, handleView, transactionResult, scrollView, messageText, statusText, titleText, captionText, footerView);
    }
    // getResourceName yields the "package:type/entry" form used in the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
