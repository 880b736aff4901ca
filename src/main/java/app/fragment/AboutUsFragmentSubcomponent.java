/*
 * Declares the injector that fills AboutUsFragment's injected members, plus the factory interface
 * that builds one injector per fragment.
 */
package app.fragment;

import co.garriren.city.presentation.about_us.view.AboutUsFragment;
import dagger.android.AndroidInjector;

public interface AboutUsFragmentSubcomponent extends AndroidInjector<AboutUsFragment> {
  interface AboutUsFragmentSubcomponentBuilder extends AndroidInjector.Factory<AboutUsFragment> {
  }
}
