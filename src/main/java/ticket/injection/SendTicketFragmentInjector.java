/*
 * Member injector that assigns the given ViewModelFactory directly to the SendTicketFragment's
 * sendTicketViewModelFactory field.
 */
package ticket.injection;

import app.injection.viewmodel.ViewModelFactory;

import co.garriren.city.presentation.ticket.view.SendTicketFragment;

public final class SendTicketFragmentInjector {
    public static void injectMembers(SendTicketFragment sendTicketFragment, ViewModelFactory sendTicketViewModelFactory) {
        sendTicketFragment.sendTicketViewModelFactory = sendTicketViewModelFactory;
    }
}
