package app.home.injection2;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment;

import vx.a_2;

public final class HomeFragmentInjector {
  public static void injectViewModelFactory(
      HomeFragment instance, a_2<g0_2.b_2> viewModelFactory) {
    // Writes the field directly, so HomeFragment must keep it non-private.
    instance.viewModelFactory = viewModelFactory;
  }
}
