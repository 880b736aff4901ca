/*
 * Assigns the given ViewModelFactory to a SelectAreaRegionFragment's areaViewModelFactory field as
 * a plain assignment with no checks.
 */
package app.inject.selectarea;

import co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment;

import app.injection.viewmodel.ViewModelFactory;

public final class SelectAreaRegionFragmentInjector {
  public static void injectPresenter(SelectAreaRegionFragment fragment, ViewModelFactory viewModelFactory) {
    fragment.areaViewModelFactory = viewModelFactory;
  }
}
