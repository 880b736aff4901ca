/*
 * Declares the injector for HelpFragment's members and the factory that builds it for a given
 * fragment.
 */
package app.fragment;

import co.garriren.city.presentation.help.view.HelpFragment;
import dagger.android.AndroidInjector;

public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {
  interface HelpFragmentSubcomponentBuilder extends AndroidInjector.Factory<HelpFragment> {
  }
}
