package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import lazy.ViewModelFactoryProvider;

public final class CashDetailsInjector {
    /**
     * Writes the field directly, so the field must stay visible to this package.
     */
    public static void injectFactory(
            ConfirmTransactionBottomSheet instance, ViewModelFactoryProvider<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }
}
