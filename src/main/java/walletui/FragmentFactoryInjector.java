/*
 * Writes the given lazy ViewModelProvider.Factory straight into a WalletHomeFragment's factory
 * field, storing the Lazy without calling get.
 */
package walletui;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment;

import dagger.Lazy;

public final class FragmentFactoryInjector {
    public static void injectFactory(WalletHomeFragment instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }
}
