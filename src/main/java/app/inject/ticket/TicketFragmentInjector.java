package app.inject.ticket;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment;

import javax.inject.Provider;

public final class TicketFragmentInjector {
  /** The screen's view model factory, from the screens' component. */
  public static void injectViewModelProvider(TicketFragment fragment, Provider<ViewModelProvider.Factory> factory) {
    fragment.factory = factory;
  }
}
