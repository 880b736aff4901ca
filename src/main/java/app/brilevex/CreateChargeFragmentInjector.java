package app.brilevex;

import androidx.lifecycle.g0_2;

import co.garriren.city.wallet.presentation.ui.createcharge.view.fragment.CreateChargeFragment;

import vx.a_2;

public final class CreateChargeFragmentInjector {
  /**
   * Stores the provider exactly as passed, without calling it during injection.
   */
  public static void injectViewModelFactory(CreateChargeFragment instance,
      a_2<g0_2.b_2> factory) {
    instance.factory = factory;
  }
}
