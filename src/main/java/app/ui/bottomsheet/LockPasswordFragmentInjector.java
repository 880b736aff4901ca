/*
 * Stores a Lazy ViewModelProvider.Factory in a LockPasswordFragment's factory field. The factory
 * is built on its first get() and then cached.
 */
package app.ui.bottomsheet;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.LockPasswordFragment;

import dagger.Lazy;

public final class LockPasswordFragmentInjector {
    public static void injectViewModel(LockPasswordFragment fragment, Lazy<ViewModelProvider.Factory> factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
