/*
 * Declares the member injector for SecurityFragment, with a nested factory that creates an
 * injector for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.setting.view.security.SecurityFragment;
import dagger.android.AndroidInjector;

public interface SecurityFragmentSubcomponent extends AndroidInjector<SecurityFragment> {
  interface SecurityFragmentSubcomponentBuilder extends AndroidInjector.Factory<SecurityFragment> {
  }
}
