/*
 * Declares the injector for RewardsFragment's members and the factory that builds it for a given
 * fragment.
 */
package app.fragment;

import co.garriren.city.presentation.reward.view.RewardsFragment;
import dagger.android.AndroidInjector;

public interface RewardsFragmentSubcomponent extends AndroidInjector<RewardsFragment> {
  interface RewardsFragmentSubcomponentBuilder extends AndroidInjector.Factory<RewardsFragment> {
  }
}
