package favourites.ui;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment;

import vx.a_2;

public final class FavouritesInjector {
    /**
     * Stores the provider on the fragment without calling it.
     */
    public static void injectViewModelFactory(FavouritesFragment fragment, a_2<ViewModelProvider.Factory> viewModelProviderFactory) {
        fragment.factory = viewModelProviderFactory;
    }
}
