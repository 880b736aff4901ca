package app.transport.map;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.map.view.MapFragment;

import vx.a_2;

/**
 * Stores the provider itself on the fragment. Nothing is resolved at injection time.
 */
public final class MapFragmentInjector {
    public static void injectViewModel(MapFragment fragment, a_2<ViewModelProvider.Factory> factoryProvider) {
        fragment.viewModelFactory = factoryProvider;
    }
}
