/*
 * Declares the member injector for ProfileFragment, with a nested factory that creates an injector
 * for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.profile.profile.view.ProfileFragment;
import dagger.android.AndroidInjector;

public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
  interface ProfileFragmentSubcomponentBuilder extends AndroidInjector.Factory<ProfileFragment> {
  }
}
