/*
 * Binds the client navigation screen's layout. inflate creates the view tree from the navigation
 * layout resource and passes it to bind, which resolves five child views by ID (several bottom
 * sheets, the main content and a stop-trip layout) and bundles them with the CoordinatorLayout
 * root. The lookups run in a fixed order, and the first one that returns null ends the search, so
 * the thrown message names only that ID.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.client.navigation.view.bottomsheet.status2.TravelAcceptanceBottomSheet2;
import co.garriren.city.transportation.presentation.client.navigation.view.bottomsheet.status3.ConfirmDriverBottomSheet2;
import co.garriren.city.transportation.presentation.client.navigation.view.bottomsheet.status4.BeingOnTripBottomSheet;
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.LayoutContentMain;
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.stoptrip.StopTripLayout;
import co.garriren.city.R;

public final class NavigationLayoutBinding {
  public NavigationLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BeingOnTripBottomSheet beingOnTripSheet,
      @NonNull ConfirmDriverBottomSheet2 confirmDriverSheet, @NonNull LayoutContentMain content,
      @NonNull StopTripLayout stopTripLayout,
      @NonNull TravelAcceptanceBottomSheet2 travelAcceptanceSheet) {
    this.rootView = rootView;
    this.beingOnTripSheet = beingOnTripSheet;
    this.confirmDriverSheet = confirmDriverSheet;
    this.content = content;
    this.stopTripLayout = stopTripLayout;
    this.travelAcceptanceSheet = travelAcceptanceSheet;
  }

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BeingOnTripBottomSheet beingOnTripSheet;

  @NonNull
  public final ConfirmDriverBottomSheet2 confirmDriverSheet;

  @NonNull
  public final LayoutContentMain content;

  @NonNull
  public final StopTripLayout stopTripLayout;

  @NonNull
  public final TravelAcceptanceBottomSheet2 travelAcceptanceSheet;

  @NonNull
  public static NavigationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here. parent is still passed so the inflater can use it for layout
    // params, and the root is added by hand below only when requested, so a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.navigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationLayoutBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below; reaching its
    // end means all five views were found, and the method returns normally.
    missingId: {
      id = R.id.beingOnTripSheet;
      BeingOnTripBottomSheet beingOnTripSheet = ViewBindings.findChildViewById(rootView, id);
      if (beingOnTripSheet == null) {
        break missingId;
      }

      id = R.id.confirmDriverSheet;
      ConfirmDriverBottomSheet2 confirmDriverSheet = ViewBindings.findChildViewById(rootView, id);
      if (confirmDriverSheet == null) {
        break missingId;
      }

      id = R.id.content;
      LayoutContentMain content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.stopTripLayout;
      StopTripLayout stopTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopTripLayout == null) {
        break missingId;
      }

      id = R.id.travelAcceptanceSheet;
      TravelAcceptanceBottomSheet2 travelAcceptanceSheet = ViewBindings.findChildViewById(rootView, id);
      if (travelAcceptanceSheet == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout assumes the layout root has that type; bind called on
      // another view type fails here with ClassCastException.
      return new NavigationLayoutBinding((CoordinatorLayout) rootView, beingOnTripSheet,
          confirmDriverSheet, content, stopTripLayout, travelAcceptanceSheet);
    }
    // id holds the last ID tried. For example, if beingOnTripSheet and confirmDriverSheet are
    // found but content is absent, id equals R.id.content and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
