/*
 * Declares the injector for HomeFragment's members and the factory that builds it for a given
 * fragment.
 */
package app.fragment;

import co.garriren.city.presentation.home.view.HomeFragment;
import dagger.android.AndroidInjector;

public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
  interface HomeFragmentSubcomponentBuilder extends AndroidInjector.Factory<HomeFragment> {
  }
}
