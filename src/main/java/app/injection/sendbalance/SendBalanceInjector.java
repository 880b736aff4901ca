package app.injection.sendbalance;

import androidx.lifecycle.ViewModelProvider;

import lazy.ViewModelFactoryProvider;

public final class SendBalanceInjector {
    /**
     * Writes the field directly, so the field must stay visible to this package.
     */
    public static void injectFactory(
            SendBalanceBottomSheet instance, ViewModelFactoryProvider<ViewModelProvider.Factory> viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
