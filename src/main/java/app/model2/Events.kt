package app.model2

/** Shell events posted on EventBus; the ones without fields only signal. */

/** Any city change: closes the open logout dialog, refreshes the notification switch. */
class CityEvent

/** The app language changed (sticky): MainActivity restarts from Splash. */
class LanguageChangedEvent

/** Profile completion submitted: MainActivity shows the home screen. */
class RegistrationCompleteEvent

/** Profile-completion steps: continue after the avatar / gender and birthday / region step. */
class AvatarContinueEvent

class GenderContinueEvent

class RegionCancelEvent

/** A home-feed card was viewed or clicked (sent to api/log by HomeFragment). */
class CardClickEvent(id: Int?, source: String?, val cardType: String?, clickType: String?) {
    val cardId = id
    val screenName = source
    val actionType = clickType
}
