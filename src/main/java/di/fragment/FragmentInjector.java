/*
 * Assigns a DispatchingAndroidInjector to a CityBaseFragment's androidInjector field as a
 * member-injection step used by Dagger.
 */
package di.fragment;

import co.garriren.city.presentation.base.view.fragment.CityBaseFragment;

import dagger.android.DispatchingAndroidInjector;

public final class FragmentInjector {

    public static void injectAndroidInjector(CityBaseFragment baseFragment, DispatchingAndroidInjector<Object> androidInjector) {
        baseFragment.androidInjector = androidInjector;
    }
}
