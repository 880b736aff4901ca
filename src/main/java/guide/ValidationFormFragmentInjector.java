package guide;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.fragment.ValidationFormFragment;

import vx.a_2;

public final class ValidationFormFragmentInjector {
    public static void injectViewModelFactory(ValidationFormFragment instance, a_2<ViewModelProvider.Factory> factory) {
        instance.factory = factory;
    }
}
