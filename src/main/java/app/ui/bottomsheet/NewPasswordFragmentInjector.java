/*
 * Stores a Lazy ViewModelProvider.Factory in a NewPasswordFragment's factory field. The factory is
 * built on its first get() and then cached.
 */
package app.ui.bottomsheet;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.menu.children.password.view.fragment.NewPasswordFragment;

import dagger.Lazy;

public final class NewPasswordFragmentInjector {
    public static void injectViewModel(NewPasswordFragment fragment, Lazy<ViewModelProvider.Factory> factoryProvider) {
        fragment.factory = factoryProvider;
    }
}
