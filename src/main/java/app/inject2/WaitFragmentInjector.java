package app.inject2;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment;

import vx.a_2;

public final class WaitFragmentInjector {
  /**
   * Writes the field directly and replaces any earlier factory. Null is not checked.
   */
  public static void injectFactory(WaitFragment instance, a_2<g0_2.b_2> factory) {
    instance.viewModelFactory = factory;
  }
}
