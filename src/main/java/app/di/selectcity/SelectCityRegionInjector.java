package app.di.selectcity;

import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment;

import app.viewmodel2.ProviderViewModelFactory;

public final class SelectCityRegionInjector {
  /**
   * Writes areaViewModelFactory. The next method writes cityViewModelFactory.
   */
  public static void injectNavigator(SelectCityRegionFragment instance,
      ProviderViewModelFactory areaViewModelFactory) {
    instance.areaViewModelFactory = areaViewModelFactory;
  }

  public static void injectPresenter(SelectCityRegionFragment instance,
      ProviderViewModelFactory cityViewModelFactory) {
    instance.cityViewModelFactory = cityViewModelFactory;
  }
}
