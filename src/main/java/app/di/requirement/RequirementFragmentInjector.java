package app.di.requirement;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment;

import vx.a_2;

public final class RequirementFragmentInjector {
  /**
   * Stores the holder itself; nothing is taken from it here.
   */
  public static void injectViewModelFactory(RequirementFragment instance,
      a_2<g0_2.b_2> factory) {
    instance.factory = factory;
  }
}
