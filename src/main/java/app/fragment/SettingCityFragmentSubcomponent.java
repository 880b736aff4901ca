/*
 * Declares the member injector for SettingCityFragment, with a nested factory that creates an
 * injector for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.setting.view.SettingCityFragment;
import dagger.android.AndroidInjector;

public interface SettingCityFragmentSubcomponent extends AndroidInjector<SettingCityFragment> {
  interface SettingCityFragmentSubcomponentBuilder extends AndroidInjector.Factory<SettingCityFragment> {
  }
}
