/*
 * Member injector that gives a ProfileFragment its ViewModelFactory by writing it directly into
 * the fragment's genderViewModelFactory field.
 */
package app.profile.injection;

import co.garriren.city.presentation.profile.profile.view.ProfileFragment;

import app.injection.viewmodel.ViewModelFactory;

public final class ProfileInjector {
    public static void injectPresenter(
            ProfileFragment fragment,
            ViewModelFactory presenterProvider
    ) {
        fragment.genderViewModelFactory = presenterProvider;
    }
}
