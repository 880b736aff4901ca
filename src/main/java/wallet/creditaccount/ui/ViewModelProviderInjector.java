package wallet.creditaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import viewmodelinject.ViewModelFactoryProvider;

/**
 * Writes QrCodeDialog.viewModelFactory directly, so the field cannot be private.
 */
public final class ViewModelProviderInjector {
  public static void injectViewModelFactory(QrCodeDialog instance,
      ViewModelFactoryProvider<ViewModelProvider.Factory> viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
