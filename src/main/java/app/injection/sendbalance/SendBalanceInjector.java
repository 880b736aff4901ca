/*
 * Sets SendBalanceBottomSheet.factory to a Lazy ViewModel factory that is built only on its first
 * get().
 */
package app.injection.sendbalance;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class SendBalanceInjector {
    public static void injectFactory(
            SendBalanceBottomSheet instance, Lazy<ViewModelProvider.Factory> viewModelFactory) {
        instance.factory = viewModelFactory;
    }
}
