/*
 * Binds the bordered money-entry component. bind() looks up a constraint layout, an edit text, a
 * title view and an error view under the root, in that order. It stops at the first id with no
 * matching child and throws a NullPointerException with that id's resource name; otherwise it
 * returns a binding exposing those views and the root.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.garriren.city.wallet.presentation.ui.component.borderedittextformatmoney.BorderEditTextFormatMoney;

import app.resources.ids.ViewIds;

public final class BorderMoneyBinding {
  public final BorderEditTextFormatMoney rootView;

  public final ConstraintLayout layout;

  public final AppCompatEditText input;

  public final TextView titleView;

  public final TextView errorView;

  public BorderMoneyBinding(BorderEditTextFormatMoney rootView,
      ConstraintLayout layout, AppCompatEditText input,
      TextView titleView, BorderEditTextFormatMoney root,
      TextView errorView) {
    this.rootView = rootView;
    this.layout = layout;
    this.input = input;
    this.titleView = titleView;
    this.errorView = errorView;
  }

  public BorderEditTextFormatMoney getRoot() {
    return rootView;
  }

  /**
   * For example, when the title view is missing, id holds viewIdLowerJ1 at the break, so the error
   * names that resource and the error-view lookup never runs.
   */
  public static BorderMoneyBinding bind(View rootView) {
    int id;
    missingId: {
      id = ViewIds.viewIdLowerI;
      ConstraintLayout layout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerQ;
      AppCompatEditText input = (AppCompatEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ViewIds.viewIdLowerJ1;
      TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast runs before the error-view lookup, so a wrong root type fails with
      // ClassCastException even when errorView is also absent.
      BorderEditTextFormatMoney root = (BorderEditTextFormatMoney) rootView;

      id = ViewIds.viewIdF2;
      TextView errorView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      return new BorderMoneyBinding((BorderEditTextFormatMoney) rootView, layout, input, titleView,
          root, errorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
