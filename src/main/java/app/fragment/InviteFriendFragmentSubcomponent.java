/*
 * Declares the injector that fills InviteFriendFragment's members, plus a factory that builds one
 * injector per fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment;
import dagger.android.AndroidInjector;

public interface InviteFriendFragmentSubcomponent extends AndroidInjector<InviteFriendFragment> {
  interface InviteFriendFragmentSubcomponentBuilder extends AndroidInjector.Factory<InviteFriendFragment> {
  }
}
