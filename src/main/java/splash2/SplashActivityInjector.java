/*
 * Field-injection helpers for SplashActivity. Each static method writes one dependency directly
 * into a field: the dispatching injector or one of two ViewModelFactory fields.
 */
package splash2;

import co.garriren.city.presentation.splash.view.SplashActivity;

import dagger.android.DispatchingAndroidInjector;

import app.injection.viewmodel.ViewModelFactory;

public final class SplashActivityInjector {
  public static void injectAndroidInjector(SplashActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectGenderViewModelFactory(SplashActivity instance,
      ViewModelFactory genderViewModelFactory) {
    instance.genderViewModelFactory = genderViewModelFactory;
  }

  /**
   * Both factory fields have the ViewModelFactory type, so the compiler cannot catch a swap;
   * callers must pick the right method for each factory.
   */
  public static void injectStartupInfoViewModelFactory(SplashActivity instance,
      ViewModelFactory startupInfoViewModelFactory) {
    instance.startupInfoViewModelFactory = startupInfoViewModelFactory;
  }
}
