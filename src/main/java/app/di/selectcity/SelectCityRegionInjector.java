/*
 * Assigns two ViewModelFactory objects to a SelectCityRegionFragment. Going by the code rather
 * than the names, injectNavigator sets areaViewModelFactory and injectPresenter sets
 * cityViewModelFactory.
 */
package app.di.selectcity;

import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment;

import app.injection.viewmodel.ViewModelFactory;

public final class SelectCityRegionInjector {
  public static void injectNavigator(SelectCityRegionFragment instance,
      ViewModelFactory areaViewModelFactory) {
    instance.areaViewModelFactory = areaViewModelFactory;
  }

  public static void injectPresenter(SelectCityRegionFragment instance,
      ViewModelFactory cityViewModelFactory) {
    instance.cityViewModelFactory = cityViewModelFactory;
  }
}
