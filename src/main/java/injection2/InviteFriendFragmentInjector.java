/*
 * Writes the given ViewModelFactory into the fragment's public field, so the fragment sees null
 * there until this method has run.
 */
package injection2;

import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment;

import app.injection.viewmodel.ViewModelFactory;

public final class InviteFriendFragmentInjector {
    public static void injectPresenter(InviteFriendFragment inviteFriendFragment, ViewModelFactory viewModelFactory) {
        inviteFriendFragment.viewModelFactory = viewModelFactory;
    }
}
