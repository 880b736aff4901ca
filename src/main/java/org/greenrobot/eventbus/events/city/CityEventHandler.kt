/*
 * Groups the event types posted on and received through an EventBus as nested classes. Subscribers
 * pick events by class, so the field-less types carry meaning only through their type. The others
 * carry a payload such as a name, token, error message, activity result or permission result. None
 * of them holds behavior; they are plain data carriers.
 */
package org.greenrobot.eventbus.events.city

import android.content.Intent
import androidx.annotation.Keep

/**
 * Marks the holder class to be kept by code shrinking so that its name survives.
 */
@Keep
class CityEventHandler {
    class CityPickedEvent
    class CityAddedEvent
    class CityRefreshEvent
    class CityClearedEvent
    class CityFetchedEvent
    class CityFailedEvent
    class CityDismissedEvent
    class OpenBalanceEvent
    class AvatarChangedEvent
    class NameChangedEvent(val name: String?)
    class ItemEvent (val item: Any?)
    class ErrorEvent(val message: String?)
    class PayloadEvent(val payload: Any?)
    /**
     * action and layout are plain constructor parameters, so they are not stored; only startPage,
     * endPage and visibility can be read, and they can also be changed after posting.
     */
    class PageRangeEvent(var startPage: Int?, var endPage: Int?, action: String?, layout: String?, var visibility: Boolean?)
    class ServiceEvent(val serviceId: String, val payload: Any?, val action: String?, val subject: String?)
    class PairEvent(val first: Any?, val second: Any?)
    class TokenEvent(val token: String?)
    class CityLoadedEvent
    class CityUpdatedEvent
    class CityHiddenEvent
    class CityShownEvent
    class RoleAssignedEvent(val roleAssigner: Any?, val assigned: Any?, val role: String)
    class ModuleNameEvent(val moduleName: String)
    class NetworkErrorEvent(val message: String?)
    class CityDetailRequestEvent
    class CityListRequestEvent
    class CitySelectedEvent
    class CityDeletedEvent
    /**
     * Carries the three values of an activity result unchanged, so a receiver can match
     * requestCode itself.
     */
    class ActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?)
    class PermissionsResultEvent(val requestCode: Int, val permissions: Array<out String>, val grantResults: IntArray)

}
