/*
 * Stores a Lazy ViewModel factory in IbanSelectionSheet.factory; the factory is built only when
 * get() is first called.
 */
package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class CashConfirmInjector {
    public static void injectFactory(
            IbanSelectionSheet instance, Lazy<ViewModelProvider.Factory> viewModelFactory) {
        instance.factory = viewModelFactory;
    }
}
