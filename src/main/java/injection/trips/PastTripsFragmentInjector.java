/*
 * Stores a Provider of ViewModelProvider.Factory in a PastTripsFragment's factory field. The
 * fragment can then fetch the factory through get().
 */
package injection.trips;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment;

import javax.inject.Provider;

public final class PastTripsFragmentInjector {
    public static void injectViewModel(PastTripsFragment fragment, Provider<ViewModelProvider.Factory> factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
