/*
 * Declares the member injector for RegionFragment, with a nested factory that creates an injector
 * for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.login.view.select_region.RegionFragment;
import dagger.android.AndroidInjector;

public interface RegionFragmentSubcomponent extends AndroidInjector<RegionFragment> {
  interface RegionFragmentSubcomponentBuilder extends AndroidInjector.Factory<RegionFragment> {
  }
}
