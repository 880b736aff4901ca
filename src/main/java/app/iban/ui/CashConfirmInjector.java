package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import lazy.ViewModelFactoryProvider;

public final class CashConfirmInjector {
    /**
     * Writes the field directly, so the field must stay visible to this package.
     */
    public static void injectFactory(
            IbanSelectionSheet instance, ViewModelFactoryProvider<ViewModelProvider.Factory> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
