/*
 * Declares the injector for MenuFragment's members and the factory that builds it for a given
 * fragment.
 */
package app.fragment;

import co.garriren.city.presentation.menu.view.MenuFragment;
import dagger.android.AndroidInjector;

public interface MenuFragmentSubcomponent extends AndroidInjector<MenuFragment> {
  interface MenuFragmentSubcomponentBuilder extends AndroidInjector.Factory<MenuFragment> {
  }
}
