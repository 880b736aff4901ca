/*
 * Member injector that stores a lazy ViewModelProvider.Factory directly into the viewModelFactory
 * field of an AlertBottomSheet.
 */
package ui.dialog;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class ViewModelFactoryInjector {
    public static void injectFactory(
            AlertBottomSheet fragment,
            Lazy<ViewModelProvider.Factory> factoryProvider
    ) {
        fragment.viewModelFactory = factoryProvider;
    }
}
