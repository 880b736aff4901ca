/*
 * Stores a Dagger Lazy holder of a ViewModelProvider.Factory straight into the given
 * CreateChargeFragment's factory field.
 */
package app.brilevex;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment;

import dagger.Lazy;

public final class CreateChargeFragmentInjector {
  public static void injectViewModelFactory(CreateChargeFragment instance,
      Lazy<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
