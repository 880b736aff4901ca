/*
 * Field injector for CashFragment: sets its factory to the given Lazy, so the ViewModel factory is
 * created on the first get() and reused after that.
 */
package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.cash.view.fragment.CashFragment;

import dagger.Lazy;

public final class CashFragmentInjector {
    public static void injectFactory(
            CashFragment instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }

}
