/*
 * Writes a ViewModelProvider.Factory provider into a RequirementFragment's factory field, storing
 * the provider itself rather than a resolved factory.
 */
package app.di.requirement;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment;

import javax.inject.Provider;

public final class RequirementFragmentInjector {
  public static void injectViewModelFactory(RequirementFragment instance,
      Provider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
