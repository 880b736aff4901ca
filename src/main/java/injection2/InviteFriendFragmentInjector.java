package injection2;

import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment;

import app.viewmodel2.ProviderViewModelFactory;

public final class InviteFriendFragmentInjector {
    /**
     * Assigns the field directly and overwrites any earlier value without a null check.
     */
    public static void injectPresenter(InviteFriendFragment inviteFriendFragment, ProviderViewModelFactory viewModelFactory) {
        inviteFriendFragment.viewModelFactory = viewModelFactory;
    }
}
