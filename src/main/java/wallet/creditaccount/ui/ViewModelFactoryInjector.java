package wallet.creditaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import viewmodelinject.ViewModelFactoryProvider;

/**
 * Writes EditCreditAccountDialog.viewModelFactory directly, so the field cannot be private.
 */
public final class ViewModelFactoryInjector {
  public static void injectViewModelFactory(EditCreditAccountDialog instance,
      ViewModelFactoryProvider<ViewModelProvider.Factory> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
