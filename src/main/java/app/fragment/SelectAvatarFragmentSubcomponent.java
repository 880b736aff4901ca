/*
 * Declares the injector that fills SelectAvatarFragment's members, plus a factory that builds one
 * injector per fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.login.view.select_avatar.SelectAvatarFragment;
import dagger.android.AndroidInjector;

public interface SelectAvatarFragmentSubcomponent extends AndroidInjector<SelectAvatarFragment> {
  interface SelectAvatarFragmentSubcomponentBuilder extends AndroidInjector.Factory<SelectAvatarFragment> {
  }
}
