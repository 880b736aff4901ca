package app.main.injection;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.main.main.view.MainFragment;

import deferred.ViewModelFactoryProvider;

public final class MainFragmentMembersInjector {
    /**
     * Plain field assignment; a second call replaces the provider injected before.
     */
    public static void injectMainFragment(MainFragment instance, ViewModelFactoryProvider<g0_2.b_2> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
