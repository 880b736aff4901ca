package co.garriren.city.messenger.presentation.app.view.fragment;

import base.BaseFragment;

/**
 * The messenger module's splash page, named in ModuleConfig's list of the module's fragments.
 * Nothing opens it: the app's SplashActivity loads the messenger's lookup tables
 * (MessengerDataLoader) and the module starts at FrgStart.
 */
public class FrgSplash extends BaseFragment {

    public FrgSplash() {
    }
}
