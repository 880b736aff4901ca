package ui.dialog;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.creditaccounts.view.fragment.CreditAccountsFragment;

import provider.ViewModelFactoryProvider;

public final class CreditAccountsInjector {
    public static void injectFactory(
            CreditAccountsFragment fragment,
            ViewModelFactoryProvider<ViewModelProvider.Factory> factoryProvider
    ) {
        // Stores the provider itself; must run before the fragment first reads viewModelFactory.
        fragment.viewModelFactory = factoryProvider;
    }
}
