package walletui;

import androidx.lifecycle.g0_2;

import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment;

import vx.a_2;

public final class FragmentFactoryInjector {
    public static void injectFactory(WalletHomeFragment instance, a_2<g0_2.b_2> factory) {
        instance.viewModelFactory = factory;
    }
}
