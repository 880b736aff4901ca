package app.increasebalance.di;

import androidx.lifecycle.g0_2;

import co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance;

import injection.ViewModelFactoryProvider;

public final class IncreaseBalanceFragmentInjector {
  public static void injectFactory(FragmentIncreaseBalance instance,
      ViewModelFactoryProvider<g0_2.b_2> factory) {
    // Plain field write; call it before the fragment uses its factory.
    instance.factory = factory;
  }
}
