package app.selectaddress.di;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment;

import javax.inject.Provider;

public final class SelectAddressFragmentInjector {
  public static void injectViewModelFactory(SelectAddressFragment instance,
      Provider<ViewModelProvider.Factory> viewModelFactory) {
    // Plain field write; it has to run before the fragment first reads factory.
    instance.factory = viewModelFactory;
  }
}
