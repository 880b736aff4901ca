package app.ui.map3;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment;

import vx.a_2;

public final class AddEditFavouriteInjector {
    /**
     * Assigns the provider itself to the fragment's field; no factory is obtained here.
     */
    public static void injectViewModelFactory(AddEditFavouriteFragment fragment, a_2<ViewModelProvider.Factory> viewModelProviderFactory) {
        fragment.factory = viewModelProviderFactory;
    }
}
