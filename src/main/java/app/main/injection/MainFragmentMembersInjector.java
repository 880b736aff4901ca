/*
 * Hands a MainFragment its view-model factory provider by assigning the field directly, so the
 * fragment calls get() itself whenever it needs a factory.
 */
package app.main.injection;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.main.main.view.MainFragment;

import javax.inject.Provider;

public final class MainFragmentMembersInjector {
    public static void injectMainFragment(MainFragment instance, Provider<ViewModelProvider.Factory> viewModelFactory) {
        instance.factory = viewModelFactory;
    }
}
