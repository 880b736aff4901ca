package app.injection.sendbalance;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentContacts;

import lazy.ViewModelFactoryProvider;

public final class ContactsFragmentInjector {
    /**
     * Writes the public field directly; FragmentContacts lives in another package, so it must stay
     * public.
     */
    public static void injectFactory(
            FragmentContacts instance, ViewModelFactoryProvider<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }

}
