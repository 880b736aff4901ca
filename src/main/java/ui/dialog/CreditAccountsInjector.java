package ui.dialog;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment;

import dagger.Lazy;

public final class CreditAccountsInjector {
    public static void injectFactory(
            CreditAccountsFragment fragment,
            Lazy<ViewModelProvider.Factory> factoryProvider
    ) {
        // Stores the provider itself; must run before the fragment first reads factory.
        fragment.factory = factoryProvider;
    }
}
