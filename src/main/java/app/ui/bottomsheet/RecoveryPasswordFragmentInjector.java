/*
 * Stores a Lazy ViewModelProvider.Factory in a RecoveryPasswordFragment's factory field. The
 * factory is built on its first get() and then cached for reuse.
 */
package app.ui.bottomsheet;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.RecoveryPasswordFragment;

import dagger.Lazy;

public final class RecoveryPasswordFragmentInjector {
    public static void injectViewModel(RecoveryPasswordFragment fragment, Lazy<ViewModelProvider.Factory> factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
