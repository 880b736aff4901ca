package injection3

import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService
import app.transportation.Transportation
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment

/**
 * The transportation module's screen component: screens and services hand themselves to inject
 * to get their view model factory and use cases. Each screen that compiles gets its inject here
 * and in DaggerAppComponent's ScreenComponent.
 */
interface FragmentInjector {
    fun inject(service: ServantSetPositionService)
    fun inject(service: ServantSendLocationService)
    fun inject(transportation: Transportation)
    fun inject(fragment: TicketFragment)
    fun injectPastTrips(fragment: PastTripsFragment)
    fun inject(fragment: TripDetailFragment)
}
