package app.injection.main;

import co.garriren.city.presentation.main.view.MainActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.android.DispatchingAndroidInjector;

import app.injection.viewmodel.ViewModelFactory;

public final class MainActivityInjector {
    public static void injectAndroidInjector(MainActivity instance, DispatchingAndroidInjector<Object> androidInjector) {
        instance.androidInjector = androidInjector;
    }

    public static void injectFirebaseAnalytics(MainActivity instance, FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectRouter(MainActivity instance, ViewModelFactory logoutUserViewModelFactory) {
        instance.logoutUserViewModelFactory = logoutUserViewModelFactory;
    }

    public static void injectSettings(MainActivity instance, ViewModelFactory newFeaturesViewModelFactory) {
        instance.newFeaturesViewModelFactory = newFeaturesViewModelFactory;
    }
}
