/*
 * Writes dependencies straight into a HomeFragment's fields: two ViewModelFactory instances and
 * one FirebaseAnalytics, each through its own static method. Those fields must stay public, since
 * this class sits in a different package.
 */
package app.home.injection;

import co.garriren.city.presentation.home.view.HomeFragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.injection.viewmodel.ViewModelFactory;

public final class HomeFragmentInjector {

    public static void injectFirstProvider(HomeFragment mainFragment,
                                           ViewModelFactory analyticViewModelFactory) {
        mainFragment.analyticViewModelFactory = analyticViewModelFactory;
    }

    public static void injectAnalytics(HomeFragment mainFragment, FirebaseAnalytics firebaseAnalytics) {
        mainFragment.firebaseAnalytics = firebaseAnalytics;
    }

    /**
     * Takes the same type as injectFirstProvider, so swapping the two calls still compiles but
     * stores each factory in the other's field.
     */
    public static void injectSecondProvider(HomeFragment mainFragment,
                                            ViewModelFactory homeViewModelFactory) {
        mainFragment.homeViewModelFactory = homeViewModelFactory;
    }
}
