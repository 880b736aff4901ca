/*
 * Binds the icon and title inside a RequestPermissionContactsItem to public fields. bind also
 * requires the request_permission_layout child, and all three must resolve before the binding is
 * built. Lookups run icon, layout, then a root cast, then title. The first null stops the sequence
 * with a NullPointerException naming that id.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import app.resources.ids.ViewIds;

import co.garriren.city.wallet.presentation.ui.sendbalance.view.item.RequestPermissionContactsItem;

import androidx.viewbinding.ViewBindings;

public final class RequestPermissionContactsItemBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final TextView title;

  public RequestPermissionContactsItemBinding(@NonNull RequestPermissionContactsItem rootView,
      @NonNull AppCompatImageView icon, @NonNull LinearLayout layout,
      @NonNull RequestPermissionContactsItem requestPermissionContactsItem,
      @NonNull TextView title) {
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static RequestPermissionContactsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the lookup in progress, so the break leaves it on the view that failed. With
    // the icon found but request_permission_layout missing, the message names
    // request_permission_layout.
    missingId: {
      id = ViewIds.request_permission_icon;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ViewIds.request_permission_layout;
      // findChildViewById searches below rootView and returns null when no view has the id.
      LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The cast comes after the icon and layout are found, so a root of the wrong type throws
      // ClassCastException only at that point.
      RequestPermissionContactsItem requestPermissionContactsItem = (RequestPermissionContactsItem) rootView;

      id = ViewIds.request_permission_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RequestPermissionContactsItemBinding(requestPermissionContactsItem, icon,
          layout, requestPermissionContactsItem, title);
    }
    // The failed id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
