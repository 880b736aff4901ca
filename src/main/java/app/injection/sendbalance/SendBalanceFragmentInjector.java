/*
 * Field injector for FragmentSendBalance: stores the Lazy ViewModel factory, which Dagger resolves
 * on the first get() and then returns as the same instance.
 */
package app.injection.sendbalance;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentSendBalance;

import dagger.Lazy;

public final class SendBalanceFragmentInjector {
    public static void injectFactory(
            FragmentSendBalance instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }

}
