/*
 * Sets an AutoLockBottomSheet's factory field to a Lazy, which builds its factory on first get()
 * and then reuses it.
 */
package app.ui.bottomsheet;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class TripsFragmentInjector {
    public static void injectViewModel(AutoLockBottomSheet fragment, Lazy<ViewModelProvider.Factory> factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
