package ticket.injection;

import app.viewmodel2.ProviderViewModelFactory;

import co.garriren.city.presentation.ticket.view.SendTicketFragment;

public final class SendTicketFragmentInjector {
    public static void injectMembers(SendTicketFragment sendTicketFragment, ProviderViewModelFactory sendTicketViewModelFactory) {
        sendTicketFragment.sendTicketViewModelFactory = sendTicketViewModelFactory;
    }
}
