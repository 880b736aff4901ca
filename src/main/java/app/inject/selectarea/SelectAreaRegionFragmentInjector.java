package app.inject.selectarea;

import co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment;

import app.viewmodel2.ProviderViewModelFactory;

public final class SelectAreaRegionFragmentInjector {
  /**
   * Field injection: sets the fragment's factory directly, so that field must stay non-private.
   */
  public static void injectPresenter(SelectAreaRegionFragment fragment, ProviderViewModelFactory viewModelFactory) {
    fragment.areaViewModelFactory = viewModelFactory;
  }
}
