package injection.gender;

import co.garriren.city.presentation.login.view.select_gender_and_birthday.SelectGenderAndBirthdayFragment;

import app.viewmodel2.ProviderViewModelFactory;

/**
 * Writes the factory straight into the fragment's field, so that field cannot be private.
 */
public final class GenderBirthdayFragmentInjector {
    public static void injectViewModel(SelectGenderAndBirthdayFragment fragment, ProviderViewModelFactory factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
