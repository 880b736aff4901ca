/*
 * Declares the injector that fills SelectAreaRegionFragment's injected members, together with the
 * factory interface that builds one injector per fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.profile.profile.view.region.select_area.SelectAreaRegionFragment;
import dagger.android.AndroidInjector;

public interface SelectAreaRegionFragmentSubcomponent extends AndroidInjector<SelectAreaRegionFragment> {
  interface SelectAreaRegionFragmentSubcomponentBuilder extends AndroidInjector.Factory<SelectAreaRegionFragment> {
  }
}
