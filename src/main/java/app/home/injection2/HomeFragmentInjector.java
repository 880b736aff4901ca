/*
 * Stores the given view model factory provider in the fragment's factory field, replacing any
 * provider set earlier; the fragment must already exist.
 */
package app.home.injection2;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment;

import javax.inject.Provider;

public final class HomeFragmentInjector {
  public static void injectViewModelFactory(
      HomeFragment instance, Provider<ViewModelProvider.Factory> viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
