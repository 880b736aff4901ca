package app.selectaddress.di;

import androidx.lifecycle.g0_2;

import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment;

import injection.ViewModelFactoryProvider;

public final class SelectAddressFragmentInjector {
  public static void injectViewModelFactory(SelectAddressFragment instance,
      ViewModelFactoryProvider<g0_2.b_2> viewModelFactory) {
    // Plain field write; it has to run before the fragment first reads viewModelFactory.
    instance.viewModelFactory = viewModelFactory;
  }
}
