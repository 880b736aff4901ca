/*
 * Declares the injector for NameFragment's members and the factory that builds it for a given
 * fragment.
 */
package app.fragment;

import co.garriren.city.presentation.login.view.change_name.NameFragment;
import dagger.android.AndroidInjector;

public interface NameFragmentSubcomponent extends AndroidInjector<NameFragment> {
  interface NameFragmentSubcomponentBuilder extends AndroidInjector.Factory<NameFragment> {
  }
}
