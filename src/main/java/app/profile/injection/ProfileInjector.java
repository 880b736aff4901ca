package app.profile.injection;

import co.garriren.city.presentation.profile.profile.view.ProfileFragment;

import app.viewmodel2.ProviderViewModelFactory;

public final class ProfileInjector {
    public static void injectPresenter(
            ProfileFragment fragment,
            ProviderViewModelFactory presenterProvider
    ) {
        // Must run before the fragment first uses genderViewModelFactory; the provider is stored
        // as given.
        fragment.genderViewModelFactory = presenterProvider;
    }
}
