package app.inject.ticket;

import androidx.lifecycle.ViewModelProvider;

import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment;

import dagger.Lazy;

public final class TicketFragmentInjector {
  /**
   * Stored as Lazy, so the factory is only created on its first get(), and later calls return the
   * same instance.
   */
  public static void injectViewModelProvider(TicketFragment fragment, Lazy<ViewModelProvider.Factory> factory) {
    fragment.factory = factory;
  }
}
