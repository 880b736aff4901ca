/*
 * Declares the injector that fills InternalLinkFragment's members, plus a factory that builds one
 * injector per fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.interal_link.view.InternalLinkFragment;
import dagger.android.AndroidInjector;

public interface InternalLinkFragmentSubcomponent extends AndroidInjector<InternalLinkFragment> {
  interface InternalLinkFragmentSubcomponentBuilder extends AndroidInjector.Factory<InternalLinkFragment> {
  }
}
