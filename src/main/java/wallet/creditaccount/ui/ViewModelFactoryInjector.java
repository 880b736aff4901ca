package wallet.creditaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

/**
 * Writes EditCreditAccountDialog.factory directly, so the field cannot be private.
 */
public final class ViewModelFactoryInjector {
  public static void injectViewModelFactory(EditCreditAccountDialog instance,
      Lazy<ViewModelProvider.Factory> viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
