package app.trip.ui2;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment;

import vx.a_2;

public final class TripDetailFragmentInjector {
    public static void injectMembers(TripDetailFragment tripDetailFragment, a_2<g0_2.b_2> factory) {
        tripDetailFragment.factory = factory;
    }
}
