/*
 * Declares the member injector for GiftsFragment, with a nested factory that creates an injector
 * for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.reward.view.tab_fragments.GiftsFragment;
import dagger.android.AndroidInjector;

public interface GiftsFragmentSubcomponent extends AndroidInjector<GiftsFragment> {
  interface GiftsFragmentSubcomponentBuilder extends AndroidInjector.Factory<GiftsFragment> {
  }
}
