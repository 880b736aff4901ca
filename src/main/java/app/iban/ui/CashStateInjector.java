/*
 * Sets AddIbanBottomSheet.factory to a Lazy ViewModel factory that is resolved on its first get().
 */
package app.iban.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class CashStateInjector {
    public static void injectFactory(
            AddIbanBottomSheet instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }
}
