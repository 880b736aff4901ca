package guide;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment;

import dagger.Lazy;

public final class ValidationFormFragmentInjector {
    public static void injectViewModelFactory(ValidationFormFragment instance, Lazy<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }
}
