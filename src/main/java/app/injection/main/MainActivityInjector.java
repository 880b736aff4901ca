package app.injection.main;

import co.garriren.city.presentation.main.view.MainActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.DispatchingAndroidInjector;

import app.viewmodel2.ProviderViewModelFactory;

public final class MainActivityInjector {
    public static void injectAndroidInjector(MainActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectFirebaseAnalytics(MainActivity instance, FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectRouter(MainActivity instance, ProviderViewModelFactory logoutUserViewModelFactory) {
        instance.logoutUserViewModelFactory = logoutUserViewModelFactory;
    }

    public static void injectSettings(MainActivity instance, ProviderViewModelFactory newFeaturesViewModelFactory) {
        instance.newFeaturesViewModelFactory = newFeaturesViewModelFactory;
    }
}
