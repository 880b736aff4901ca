/*
 * Assigns the Lazy ViewModel factory to ConfirmTransactionBottomSheet.factory, so the factory is
 * not created until its first get().
 */
package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class CashDetailsInjector {
    public static void injectFactory(
            ConfirmTransactionBottomSheet instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }
}
