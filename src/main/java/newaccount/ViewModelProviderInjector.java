/*
 * Assigns a lazily resolved ViewModelProvider.Factory to NewAccountBottomSheet.factory, which
 * therefore cannot be private.
 */
package newaccount;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

public final class ViewModelProviderInjector {
  public static void injectViewModelProvider(NewAccountBottomSheet instance,
      Lazy<ViewModelProvider.Factory> factory) {
    instance.factory = factory;
  }
}
