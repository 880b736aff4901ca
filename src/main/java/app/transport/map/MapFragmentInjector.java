/*
 * Stores a Provider of ViewModelProvider.Factory in a MapFragment's factory field, so the fragment
 * can ask for a factory each time it needs one.
 */
package app.transport.map;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.map.view.MapFragment;

import javax.inject.Provider;

public final class MapFragmentInjector {
    public static void injectViewModel(MapFragment fragment, Provider<ViewModelProvider.Factory> factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
