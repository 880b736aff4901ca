package wallet.creditaccount.ui;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.accountinfo.view.fragment.FragmentInfoAccount;

import viewmodelinject.ViewModelFactoryProvider;

/**
 * The target field is named factory. FragmentInfoAccount is in another package, so that field must
 * be public.
 */
public final class FragmentInfoAccountInjector {
  public static void injectViewModelFactory(FragmentInfoAccount instance,
      ViewModelFactoryProvider<ViewModelProvider.Factory> viewModelFactory) {
    instance.factory = viewModelFactory;
  }
}
