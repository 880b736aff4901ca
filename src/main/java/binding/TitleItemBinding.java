/*
 * Binds a title item. bind() casts the root to TextViewTitleItem and requires one text view under
 * viewIdF2, throwing a NullPointerException with that id's resource name when it is absent; the
 * binding exposes only titleView.
 */
package binding;

import android.view.View;
import android.widget.TextView;

import co.garriren.city.wallet.presentation.ui.component.TextViewTitleItem;

import app.resources.ids.ViewIds;

public final class TitleItemBinding {
  public final TextView titleView;

  public TitleItemBinding(TextViewTitleItem rootView, TextViewTitleItem root,
      TextView titleView) {
    this.titleView = titleView;
  }

  public static TitleItemBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast comes before the lookup, so a wrong root type fails with ClassCastException
      // first.
      TextViewTitleItem root = (TextViewTitleItem) rootView;
      id = ViewIds.viewIdF2;
      TextView titleView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new TitleItemBinding(root, root, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
