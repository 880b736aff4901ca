/*
 * Sets a SelectGenderAndBirthdayFragment's genderViewModelFactory field to a ViewModelFactory
 * instance itself, not a Provider or Lazy wrapping one.
 */
package injection.gender;

import co.garriren.city.presentation.login.view.select_gender_and_birthday.SelectGenderAndBirthdayFragment;

import app.injection.viewmodel.ViewModelFactory;

public final class GenderBirthdayFragmentInjector {
    public static void injectViewModel(SelectGenderAndBirthdayFragment fragment, ViewModelFactory factoryProvider) {
        fragment.genderViewModelFactory = factoryProvider;
    }
}
