package wallet.creditaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import dagger.Lazy;

/**
 * Writes QrCodeDialog.factory directly, so the field cannot be private.
 */
public final class ViewModelProviderInjector {
  public static void injectViewModelFactory(QrCodeDialog instance,
      Lazy<ViewModelProvider.Factory> viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
