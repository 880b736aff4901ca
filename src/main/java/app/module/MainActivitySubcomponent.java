/*
 * Declares the AndroidInjector for MainActivity, whose nested Builder is the factory that creates
 * it.
 */
package app.module;

import co.garriren.city.presentation.main.view.MainActivity;

import dagger.android.AndroidInjector;

public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
  interface Builder extends AndroidInjector.Factory<MainActivity> { }
}
