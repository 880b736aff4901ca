/*
 * Stores a dagger.Lazy ViewModelProvider.Factory in FragmentInfoAccount.factory. The factory
 * itself is only built when the fragment first calls get on it, and the field cannot be private.
 */
package wallet.creditaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount;

import dagger.Lazy;

public final class FragmentInfoAccountInjector {
  public static void injectViewModelFactory(FragmentInfoAccount instance,
      Lazy<ViewModelProvider.Factory> viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
