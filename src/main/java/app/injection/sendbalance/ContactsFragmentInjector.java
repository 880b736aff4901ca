/*
 * Field injector for FragmentContacts: assigns the Lazy ViewModel factory, which is built on the
 * first get() and reused afterwards.
 */
package app.injection.sendbalance;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.sendbalance.view.fragment.FragmentContacts;

import dagger.Lazy;

public final class ContactsFragmentInjector {
    public static void injectFactory(
            FragmentContacts instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }

}
