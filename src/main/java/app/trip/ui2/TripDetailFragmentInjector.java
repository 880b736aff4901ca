/*
 * Member injector that stores the given provider itself, not a factory drawn from it, in the
 * TripDetailFragment's factory field.
 */
package app.trip.ui2;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment;

import javax.inject.Provider;

public final class TripDetailFragmentInjector {
    public static void injectMembers(TripDetailFragment tripDetailFragment, Provider<ViewModelProvider.Factory> factory) {
        tripDetailFragment.factory = factory;
    }
}
