package app.menu.injection;

import app.viewmodel2.ProviderViewModelFactory;

import co.garriren.city.presentation.menu.view.MenuFragment;

public final class MenuFragmentMembersInjector {
    /**
     * Plain field assignment; a second call replaces the factory set before.
     */
    public static void injectMenuFragment(MenuFragment instance, ProviderViewModelFactory profileViewModelFactory) {
        instance.profileViewModelFactory = profileViewModelFactory;
    }
}
