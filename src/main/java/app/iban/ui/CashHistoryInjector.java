package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import lazy.ViewModelFactoryProvider;

public final class CashHistoryInjector {
    /**
     * Writes the field directly, so the field must stay visible to this package.
     */
    public static void injectFactory(
            IbanListDialog instance, ViewModelFactoryProvider<ViewModelProvider.Factory> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
