/*
 * Declares the AndroidInjector for SplashActivity, with a nested Builder acting as its
 * AndroidInjector.Factory.
 */
package app.module;

import co.garriren.city.presentation.splash.view.SplashActivity;

import dagger.android.AndroidInjector;

public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
  interface Builder extends AndroidInjector.Factory<SplashActivity> { }
}
