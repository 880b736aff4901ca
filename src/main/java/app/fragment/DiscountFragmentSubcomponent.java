/*
 * Declares the member injector for DiscountFragment, with a nested factory that creates an
 * injector for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.reward.view.tab_fragments.DiscountFragment;
import dagger.android.AndroidInjector;

public interface DiscountFragmentSubcomponent extends AndroidInjector<DiscountFragment> {
  interface DiscountFragmentSubcomponentBuilder extends AndroidInjector.Factory<DiscountFragment> {
  }
}
