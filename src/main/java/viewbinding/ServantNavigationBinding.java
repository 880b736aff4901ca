/*
 * Binds the servant-side navigation layout. inflate builds the view tree from the servant
 * navigation layout resource and passes it to bind, which resolves six child views by ID (bottom
 * sheets, the main content, a delivery layout and a stop-trip layout) and stores them with the
 * CoordinatorLayout root. Its BeingOnTripBottomSheet and LayoutContentMain are the servant-package
 * types, distinct from the same-named client types that NavigationLayoutBinding uses. The lookups
 * run in a fixed order and stop at the first null.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.DriverArrivedBottomSheet;
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.PassengerBoardedBottomSheet;
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.beginontrip.BeingOnTripBottomSheet;
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.beginontrip.DeliveryLayout;
import co.garriren.city.transportation.presentation.servant.navigation.view.bottomsheet.stoptrip.StopTripLayout;
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.LayoutContentMain;
import co.garriren.city.R;

public final class ServantNavigationBinding {
  public ServantNavigationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BeingOnTripBottomSheet beingOnTripSheet, @NonNull LayoutContentMain content,
      @NonNull DeliveryLayout deliveryLayout, @NonNull DriverArrivedBottomSheet driverArrivedSheet,
      @NonNull PassengerBoardedBottomSheet passengerBoardedSheet,
      @NonNull StopTripLayout stopTripLayout) {
    this.rootView = rootView;
    this.beingOnTripSheet = beingOnTripSheet;
    this.content = content;
    this.deliveryLayout = deliveryLayout;
    this.driverArrivedSheet = driverArrivedSheet;
    this.passengerBoardedSheet = passengerBoardedSheet;
    this.stopTripLayout = stopTripLayout;
  }

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final BeingOnTripBottomSheet beingOnTripSheet;

  @NonNull
  public final LayoutContentMain content;

  @NonNull
  public final DeliveryLayout deliveryLayout;

  @NonNull
  public final DriverArrivedBottomSheet driverArrivedSheet;

  @NonNull
  public final PassengerBoardedBottomSheet passengerBoardedSheet;

  @NonNull
  public final StopTripLayout stopTripLayout;

  @NonNull
  public static ServantNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent passed for layout params; the root joins parent only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.servant_navigation_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServantNavigationBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the error.
    int id;
    // Each step assigns id before searching, so a break leaves id on the failing view; the block
    // returns only after all six views are found.
    missingId: {
      id = R.id.beingOnTripSheet;
      BeingOnTripBottomSheet beingOnTripSheet = ViewBindings.findChildViewById(rootView, id);
      if (beingOnTripSheet == null) {
        break missingId;
      }

      id = R.id.content;
      LayoutContentMain content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // deliveryLayout is required: a layout without R.id.deliveryLayout makes bind throw after
      // beingOnTripSheet and content have been found.
      id = R.id.deliveryLayout;
      DeliveryLayout deliveryLayout = ViewBindings.findChildViewById(rootView, id);
      if (deliveryLayout == null) {
        break missingId;
      }

      id = R.id.driverArrivedSheet;
      DriverArrivedBottomSheet driverArrivedSheet = ViewBindings.findChildViewById(rootView, id);
      if (driverArrivedSheet == null) {
        break missingId;
      }

      id = R.id.passengerBoardedSheet;
      PassengerBoardedBottomSheet passengerBoardedSheet = ViewBindings.findChildViewById(rootView, id);
      if (passengerBoardedSheet == null) {
        break missingId;
      }

      id = R.id.stopTripLayout;
      StopTripLayout stopTripLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopTripLayout == null) {
        break missingId;
      }

      // The root cast means bind accepts only a CoordinatorLayout root; any other type throws
      // ClassCastException after all the lookups pass.
      return new ServantNavigationBinding((CoordinatorLayout) rootView, beingOnTripSheet, content,
          deliveryLayout, driverArrivedSheet, passengerBoardedSheet, stopTripLayout);
    }
    // Example: if only passengerBoardedSheet is absent, the first four lookups pass, id is
    // R.id.passengerBoardedSheet, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
