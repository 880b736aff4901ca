package newaccount;

import androidx.lifecycle.ViewModelProvider;

import viewmodelinject.ViewModelFactoryProvider;

/**
 * Sets NewAccountBottomSheet.factory directly, so the field cannot be private.
 */
public final class ViewModelProviderInjector {
  public static void injectViewModelProvider(NewAccountBottomSheet instance,
      ViewModelFactoryProvider<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
