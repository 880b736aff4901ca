/*
 * Declares the member injector for SendTicketFragment, with a nested factory that creates an
 * injector for each fragment instance.
 */
package app.fragment;

import co.garriren.city.presentation.ticket.view.SendTicketFragment;
import dagger.android.AndroidInjector;

public interface SendTicketFragmentSubcomponent extends AndroidInjector<SendTicketFragment> {
  interface SendTicketFragmentSubcomponentBuilder extends AndroidInjector.Factory<SendTicketFragment> {
  }
}
