/*
 * Declares the injector for LoginFragment's members and the factory that builds it for a given
 * fragment.
 */
package app.fragment;

import co.garriren.city.presentation.login.view.LoginFragment;
import dagger.android.AndroidInjector;

public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
  interface LoginFragmentSubcomponentBuilder extends AndroidInjector.Factory<LoginFragment> {
  }
}
