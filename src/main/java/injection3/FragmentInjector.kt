/*
 * Declares one injection entry point per transportation screen or service. The parameter's static
 * type picks the overload, so a caller must hold its exact class, not a plain Fragment or Service
 * reference. Most entries are overloads of inject, but four have their own names, so those screens
 * must call injectSelectAddressFragment, injectMenu, injectPastTrips or injectFavourites.
 */
package injection3

import co.garriren.city.transportation.presentation.client.map.view.MapFragment
import co.garriren.city.transportation.presentation.client.requirement.view.fragment.RequirementFragment
import co.garriren.city.transportation.presentation.client.selectedaddress.view.fragment.SelectAddressFragment
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService
import app.transportation.Transportation
import co.garriren.city.transportation.presentation.servant.home.view.fragment.HomeFragmentServant
import co.garriren.city.transportation.presentation.servant.navigation.view.fragment.NavigationServantFragment
import co.garriren.city.transportation.presentation.servant.request.view.fragment.RequestFragment
import co.garriren.city.transportation.presentation.main.ticket.view.TicketFragment
import co.garriren.city.transportation.presentation.menu.view.fragment.MenuFragment
import co.garriren.city.transportation.presentation.client.favourites.view.fragment.FavouritesFragment
import co.garriren.city.transportation.presentation.client.addfavourite.view.fragment.AddEditFavouriteFragment
import co.garriren.city.transportation.presentation.main.trips.view.fragment.PastTripsFragment
import co.garriren.city.transportation.presentation.main.tripdetails.view.fragment.TripDetailFragment
import co.garriren.city.transportation.presentation.client.changedestination.view.fragment.ChangeDestinationFragment
import co.garriren.city.transportation.presentation.client.home.view.fragment.HomeFragment
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import co.garriren.city.transportation.presentation.client.wait.view.WaitFragment
import co.garriren.city.transportation.presentation.client.end.view.EndFragment
import co.garriren.city.transportation.presentation.client.navigation.view.fragment.NavigationFragment

/**
 * The transportation module's screen component: screens and services hand themselves to inject
 * to get their view model factory and use cases. Each screen that compiles gets its inject here
 * and in DaggerAppComponent's ScreenComponent.
 */
interface FragmentInjector {
    /**
     * Services are injected like the screens, by exact class, so each of the two servant services
     * has its own overload.
     */
    fun inject(service: ServantSetPositionService)
    fun inject(service: ServantSendLocationService)
    /**
     * Transportation comes from app.transportation rather than a presentation package, yet it is
     * injected through this same component.
     */
    fun inject(transportation: Transportation)
    fun inject(fragment: HomeFragmentServant)
    fun inject(fragment: RequestFragment)
    fun inject(fragment: NavigationServantFragment)
    fun inject(fragment: TicketFragment)
    /**
     * This entry is named apart from inject, so a call must use this name; overload resolution on
     * inject won't reach it.
     */
    fun injectSelectAddressFragment(fragment: SelectAddressFragment)
    fun inject(fragment: RequirementFragment)
    fun inject(fragment: MapFragment)
    fun injectMenu(fragment: MenuFragment)
    fun injectPastTrips(fragment: PastTripsFragment)
    fun injectFavourites(fragment: FavouritesFragment)
    fun inject(fragment: TripDetailFragment)
    fun inject(fragment: AddEditFavouriteFragment)
    fun inject(fragment: ChangeDestinationFragment)
    /**
     * This HomeFragment is the client package's home screen; the servant side's home is
     * HomeFragmentServant, which has its own overload above.
     */
    fun inject(fragment: HomeFragment)
    fun inject(fragment: MainFragment)
    fun inject(fragment: WaitFragment)
    fun inject(fragment: EndFragment)
    /**
     * NavigationFragment is the client navigation screen, separate from the overload for
     * NavigationServantFragment.
     */
    fun inject(fragment: NavigationFragment)
}
