/*
 * Member injector that writes the given Provider, not a resolved ViewModelProvider.Factory, into
 * the fragment's factory field, so injection itself creates no factory.
 */
package app.ui.map3;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment;

import javax.inject.Provider;

public final class AddEditFavouriteInjector {
    public static void injectViewModelFactory(AddEditFavouriteFragment fragment, Provider<ViewModelProvider.Factory> viewModelProviderFactory) {
        fragment.factory = viewModelProviderFactory;
    }
}
