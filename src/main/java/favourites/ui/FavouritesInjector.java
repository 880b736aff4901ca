/*
 * Same injection for FavouritesFragment: the Provider itself goes into factory, so no
 * ViewModelProvider.Factory is built during injection.
 */
package favourites.ui;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment;

import javax.inject.Provider;

public final class FavouritesInjector {
    public static void injectViewModelFactory(FavouritesFragment fragment, Provider<ViewModelProvider.Factory> viewModelProviderFactory) {
        fragment.factory = viewModelProviderFactory;
    }
}
