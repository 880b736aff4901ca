/*
 * Hands a Provider of ViewModelProvider.Factory to a HomeFragmentServant by assigning its field
 * directly, so that field must stay public for this package to reach it.
 */
package app.home;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant;

import javax.inject.Provider;

public final class HomeFragmentServantInjector {

    public static void injectProvider(HomeFragmentServant fragmentServant,
                                      Provider<ViewModelProvider.Factory>
                                              viewModelProvider) {
        fragmentServant.viewModelProvider = viewModelProvider;
    }
}
