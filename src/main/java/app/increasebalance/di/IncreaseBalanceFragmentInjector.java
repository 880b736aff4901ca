/*
 * Sets a fragment's factory field to a dagger Lazy view-model factory, which Lazy resolves on its
 * first get() and then reuses.
 */
package app.increasebalance.di;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.increasebalance.view.fragment.FragmentIncreaseBalance;

import dagger.Lazy;

public final class IncreaseBalanceFragmentInjector {
  public static void injectFactory(FragmentIncreaseBalance instance,
      Lazy<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
