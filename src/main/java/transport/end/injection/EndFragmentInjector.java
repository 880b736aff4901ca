/*
 * Member injector that stores the given provider itself, not a factory drawn from it, in the
 * EndFragment's factory field.
 */
package transport.end.injection;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.client.end.view.EndFragment;

import javax.inject.Provider;

public final class EndFragmentInjector {
    public static void injectMembers(EndFragment endFragment, Provider<ViewModelProvider.Factory> factory) {
        endFragment.factory = factory;
    }
}
