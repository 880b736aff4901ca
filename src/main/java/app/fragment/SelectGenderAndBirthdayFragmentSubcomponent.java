/*
 * Declares the injector that fills SelectGenderAndBirthdayFragment's injected members, together
 * with the factory interface that builds one injector for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.login.view.select_gender_and_birthday.SelectGenderAndBirthdayFragment;
import dagger.android.AndroidInjector;

public interface SelectGenderAndBirthdayFragmentSubcomponent extends AndroidInjector<SelectGenderAndBirthdayFragment> {
  interface SelectGenderAndBirthdayFragmentSubcomponentBuilder extends AndroidInjector.Factory<SelectGenderAndBirthdayFragment> {
  }
}
