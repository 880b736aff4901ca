/*
 * Declares the injector that fills SelectCityRegionFragment's injected members, together with the
 * factory interface that builds one injector per fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.profile.profile.view.region.select_city.SelectCityRegionFragment;
import dagger.android.AndroidInjector;

public interface SelectCityRegionFragmentSubcomponent extends AndroidInjector<SelectCityRegionFragment> {
  interface SelectCityRegionFragmentSubcomponentBuilder extends AndroidInjector.Factory<SelectCityRegionFragment> {
  }
}
