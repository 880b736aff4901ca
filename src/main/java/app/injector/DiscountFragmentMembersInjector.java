/*
 * Sets DiscountFragment's discountViewModelFactory field directly from the given factory,
 * overwriting whatever value the field already held.
 */
package app.injector;

import app.injection.viewmodel.ViewModelFactory;
import co.garriren.city.presentation.reward.view.tab_fragments.DiscountFragment;

public final class DiscountFragmentMembersInjector {
  public static void injectDiscountFragment(DiscountFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.discountViewModelFactory = viewModelFactory;
  }
}
