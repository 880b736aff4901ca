/*
 * Binds the change-destination layout. inflate builds the view tree from its layout resource and
 * hands it to bind, which finds the content and bottom-sheet children by ID and wraps them, with
 * the root, in one object. bind checks the children in a fixed order and stops at the first one
 * that is absent, throwing with that resource's name.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.client.changedestination.view.bottomsheet.SelectAddressBottomSheet;
import co.garriren.city.transportation.presentation.client.changedestination.view.fragment.LayoutContentMain;
import co.garriren.city.R;

public final class ChangeDestinationLayoutBinding {
  public ChangeDestinationLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutContentMain content, @NonNull SelectAddressBottomSheet bottomSheet) {
    this.rootView = rootView;
    this.content = content;
    this.bottomSheet = bottomSheet;
  }

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LayoutContentMain content;

  @NonNull
  public final SelectAddressBottomSheet bottomSheet;

  @NonNull
  public static ChangeDestinationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so the root is not added yet; it is added below only
    // when asked. That means parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.change_destination_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangeDestinationLayoutBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.content;
      LayoutContentMain content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      SelectAddressBottomSheet bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a layout whose root is another type fails here
      // with a ClassCastException rather than the missing-view error.
      return new ChangeDestinationLayoutBinding((CoordinatorLayout) rootView, content, bottomSheet
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
