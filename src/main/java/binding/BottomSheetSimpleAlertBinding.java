/*
 * Gives the simple alert bottom sheet typed access to its OK text, title, body and drag handle.
 * inflate creates the sheet from its layout resource and passes the root to bind. bind casts the
 * root first, then looks up actionText, bodyText, titleText and spaceView in that order, and
 * throws on the first that is absent.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.component.simpleAlert.BottomSheetSimpleAlertLayout;
import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

/**
 * Holds typed references to the views of the simple alert bottom sheet. layout is the same object
 * as rootView. titleView is the tappable OK text (id actionText), buttonView the sheet title (id
 * titleText), messageView the body text and divider the drag handle.
 */
public final class BottomSheetSimpleAlertBinding {
  @NonNull
  public final BottomSheetSimpleAlertLayout rootView;

  @NonNull
  public final BottomSheetSimpleAlertLayout layout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView buttonView;

  @NonNull
  public final View divider;

  /**
   * Parameters follow the lookup order in bind, and each lands in its field by position, so
   * reordering the arguments would swap which view a field holds without any error.
   */
  public BottomSheetSimpleAlertBinding(@NonNull final BottomSheetSimpleAlertLayout rootView,
      @NonNull final BottomSheetSimpleAlertLayout simpleAlertLayout, @NonNull final TextView actionText,
      @NonNull final TextView bodyText, @NonNull final TextView titleText, @NonNull final View spaceView) {
    this.rootView = rootView;
    this.layout = simpleAlertLayout;
    this.titleView = actionText;
    this.messageView = bodyText;
    this.buttonView = titleText;
    this.divider = spaceView;
  }

  @NonNull
  public BottomSheetSimpleAlertLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach false so the returned view is the sheet itself, then adds it to parent by
   * hand when attachToParent is true; bind therefore always sees the sheet, not the parent.
   */
  @NonNull
  public static BottomSheetSimpleAlertBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(WalletLayoutIds.bottomSheetSimpleAlert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSimpleAlertBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Unlike the lookups, this cast runs first, so a root of the wrong class throws
      // ClassCastException before any id is checked.
      final BottomSheetSimpleAlertLayout simpleAlert = (BottomSheetSimpleAlertLayout) rootView;
      id = ViewIds.actionText;
      final TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }
      id = ViewIds.bodyText;
      final TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }
      id = ViewIds.titleText;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      // The drag handle is found under the spaceView id and stored in divider.
      id = ViewIds.spaceView;
      final View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }
      return new BottomSheetSimpleAlertBinding((BottomSheetSimpleAlertLayout) rootView, simpleAlert, actionText, bodyText, titleText, spaceView);
    }
    // Only reached via break; id then holds the failed lookup, for example ViewIds.bodyText when
    // actionText was found but bodyText was not, and the message carries its full resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
