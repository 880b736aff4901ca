/*
 * Binds the toolbar component. bind() requires a back icon and then a title text view under the
 * root, failing with a NullPointerException that names the first missing id, and returns a binding
 * holding the root and both views.
 */
package binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import co.garriren.city.wallet.presentation.ui.component.newtoolbar.Toolbar;

import app.resources.ids.ViewIds;

public final class ToolbarBinding {
  public final Toolbar rootView;

  public final AppCompatImageView backIcon;

  public final AppCompatTextView titleView;

  public ToolbarBinding(Toolbar rootView, AppCompatImageView backIcon,
      AppCompatTextView titleView) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.titleView = titleView;
  }

  public Toolbar getRoot() {
    return rootView;
  }

  public static ToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      // The back icon is checked first, so when both views are absent the message names viewIdM,
      // not viewIdF2.
      id = ViewIds.viewIdM;
      AppCompatImageView backIcon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = ViewIds.viewIdF2;
      AppCompatTextView titleView = (AppCompatTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a wrong root type surfaces here as a
      // ClassCastException.
      return new ToolbarBinding((Toolbar) rootView, backIcon, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
