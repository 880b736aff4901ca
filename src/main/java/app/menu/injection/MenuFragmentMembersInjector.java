/*
 * Sets the MenuFragment's profileViewModelFactory field straight to the given ViewModelFactory
 * instance, with no provider or null check in between.
 */
package app.menu.injection;

import app.injection.viewmodel.ViewModelFactory;

import co.garriren.city.presentation.menu.view.MenuFragment;

public final class MenuFragmentMembersInjector {
    public static void injectMenuFragment(MenuFragment instance, ViewModelFactory profileViewModelFactory) {
        instance.profileViewModelFactory = profileViewModelFactory;
    }
}
