/*
 * Member injection step that sets a WaitFragment's factory field to the given
 * ViewModelProvider.Factory provider.
 */
package app.inject2;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment;

import javax.inject.Provider;

public final class WaitFragmentInjector {
  public static void injectFactory(WaitFragment instance, Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
