/*
 * Acts as a content provider only for its startup hook: every data operation returns null or zero,
 * and onCreate registers with EventBus, loads the transportation strings, builds the shared Dagger
 * component and stores the device id. Push events from the city service arrive on the main thread
 * through onNotificationReceived, which passes on only those whose service id matches
 * MapStyles.activeServiceId. handleNotification parses the JSON payload into a PushMessageModel,
 * drops expired messages and branches on the numeric type. Depending on the type, it shows a
 * request notification or opens a screen, shows a trip status notification, cancels a
 * notification, or runs the trip-end or cancel path. State is shared through MapStyles fields and
 * the companion's appComponent, which onCreate must set before component is read.
 */
package co.garriren.city.transportation.core.utils

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.Log

import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.city.transportation.presentation.base.model.MemberUserModel
import co.garriren.city.transportation.presentation.base.model.NotificationModule
import co.garriren.city.transportation.presentation.base.model.PushMessageModel
import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService
import co.garriren.core.GarrirenBuildConfig
import co.garriren.core.coreutils.resourcemanager.event.ResourceManager
import com.google.gson.Gson
import app.di4.AppComponent
import app.remote.DaggerAppComponent
import events.TripCanceledEvent
import app.utils.getDeviceId
import app.utils.isAppInForeground
import formatting.formatCommas
import injection3.FragmentInjector
import app.locale.LanguageManager
import app.notification2.NotificationHelper
import app.notification2.NotificationModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import app.provider3.MapStyles
import app.provider3.TripRole

/**
 * Registered as an EventBus subscriber in onCreate, so the provider instance receives the events
 * handled below for as long as the process lives.
 */
class TransportationProvider : ContentProvider() {

    companion object {
        /**
         * Process-wide component, assigned in injectAppComponent during onCreate; if that build
         * fails it stays uninitialized and any read throws UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent

        /**
         * Computed on every read from appComponent, so it carries the same precondition that
         * onCreate has already built the component.
         */
        val component: FragmentInjector
            get() = appComponent.featureComponent
    }

    /**
     * The query, insert, update, delete and getType overrides serve no data: they return null or 0
     * for every URI.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun onCreate(): Boolean {
        // The isRegistered check stops a second registration from throwing if onCreate runs again
        // on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        LanguageManager.init(context)
        // Fills Strings from the "transportation" configuration; onLanguageChangedEvent repeats
        // this call when the language changes.
        LanguageManager.loadConfigFor(Strings::class.java, "transportation")
        // Runs after the language setup, so a failure here is only logged and does not stop the
        // strings from loading.
        injectAppComponent()
        // If context is null, the let yields null and toString() stores the text "null", not a
        // null value.
        MapStyles.deviceId = context?.let { getDeviceId(it) }.toString()
        return false
    }

    /**
     * Being sticky, this also receives a ResourceEvent posted before registration; removing it
     * first keeps the same event from being delivered again to later sticky subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Suppress("unused")
    fun onLanguageChangedEvent(event: ResourceManager.ResourceEvent) {
        EventBus.getDefault().removeStickyEvent(ResourceManager.ResourceEvent::class.java)
        LanguageManager.loadConfigFor(Strings::class.java, "transportation")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onNotificationReceived(event: CityEventHandler.ServiceEvent) {
        EventBus.getDefault().removeStickyEvent(ResourceManager.ResourceEvent::class.java)
        // Refreshes the environment from the build config on every incoming event, before any
        // handling that may read it.
        MapStyles.environment = GarrirenBuildConfig.ENVIRONMENT
        // Events for other services are ignored here; launchOrNotify makes a second check against
        // event.subject.
        if (event.serviceId == MapStyles.activeServiceId)
            handleNotification(event)
    }

    /**
     * Handles incoming notifications from the city service
     *
     * @param event [CityEventHandler.ServiceEvent]
     *
     */
    private fun handleNotification(event: CityEventHandler.ServiceEvent) {
        // The cast throws ClassCastException when the payload is not a String, so callers must
        // post the raw JSON text.
        val jsonString = event.payload as String
        val model = Gson().fromJson(jsonString, PushMessageModel::class.java)

        // A null model is ignored. For example, with expireAt 500, the message is handled up to
        // epoch second 500 and dropped from 501, while null or 0 never expires.
        if (model != null) {
            // Messages whose expiry time (in seconds) has passed are dropped
            if ((model.expireAt ?: 0L) == 0L ||
                System.currentTimeMillis() / 1000 <= model.expireAt!!
            ) {
                // Types not listed below fall through the when without an else and are ignored.
                when (model.type) {
                    // Argument order maps event.action to className and event.subject to action,
                    // which launchOrNotify compares with the active service.
                    201 -> launchOrNotify(jsonString, model, event.serviceId, event.action, event.subject, model.notification)
                    // Removes an existing notification by the request id, without building a new
                    // one.
                    203 -> {
                        NotificationHelper.NotificationBuilder()
                            .setContext(context)
                            .cancelById(model.request?.id)
                    }
                    // Types 204 to 207 and 210 each show a passenger duty notification that
                    // differs only in its message text.
                    204 ->
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_accepted,
                            TripRole.PASSENGER,
                            204,
                            event.action,
                            model.notification
                        )
                    205 ->
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_driver_arrived,
                            TripRole.PASSENGER,
                            205,
                            event.action,
                            model.notification
                        )
                    206 ->
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_get_in,
                            TripRole.PASSENGER,
                            206,
                            event.action,
                            model.notification
                        )
                    207 ->
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.PASSENGER,
                            207,
                            event.action,
                            model.notification
                        )
                    210 ->
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_resumed,
                            TripRole.PASSENGER,
                            210,
                            event.action,
                            model.notification
                        )
                    // Trip end for the passenger: the notification carries the trip details,
                    // because showTripNotification attaches model.task only for type 208.
                    208 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_end,
                            TripRole.PASSENGER,
                            208,
                            event.action,
                            model.notification
                        )
                        // Code 0 makes notifyTripCanceled only post the page reset, with no cancel
                        // notification.
                        notifyTripCanceled(model, 0, null, event.serviceId, model.notification)
                    }
                    // Trip end on the driver side, with the same page reset as 208.
                    217 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_end,
                            TripRole.DRIVER,
                            217,
                            event.action,
                            model.notification
                        )
                        notifyTripCanceled(model, 0, null, event.serviceId, model.notification)
                        // Stops the position service only for the driver's trip end; 208 leaves it
                        // running.
                        context?.let { ServantSetPositionService.stopService(it) }
                    }
                    // Codes 202 and 209 pass event.subject as the action, and the code decides the
                    // cancel message and follow-up in notifyTripCanceled.
                    202 -> {
                        notifyTripCanceled(model, 202, event.subject, event.serviceId, model.notification)
                    }
                    209 -> {
                        notifyTripCanceled(model, 209, event.subject, event.serviceId, model.notification)
                    }
                    // Types 211 to 216 all reuse the paused message; only the role differs, with
                    // DRIVER for 211 and 214 and PASSENGER for the rest.
                    214 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.DRIVER,
                            214,
                            event.action,
                            model.notification
                        )
                    }
                    216 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.PASSENGER,
                            216,
                            event.action,
                            model.notification
                        )
                    }
                    215 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.PASSENGER,
                            215,
                            event.action,
                            model.notification
                        )
                    }
                    211 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.DRIVER,
                            211,
                            event.action,
                            model.notification
                        )
                    }
                    213 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.PASSENGER,
                            213,
                            event.action,
                            model.notification
                        )
                    }
                    212 -> {
                        showTripNotification(
                            model,
                            event.serviceId,
                            Strings.message_trip_paused,
                            TripRole.PASSENGER,
                            212,
                            event.action,
                            model.notification
                        )
                    }
                }
            }
        }
    }

    private fun showRequestNotification(
        payload: String,
        model: PushMessageModel,
        serviceId: String?,
        className: String?,
        notificationModel: NotificationModule?
    ) {
        // Does nothing while MapStyles.requestInProgress is set or when the request's service id
        // is null. A null ttw becomes the text "null" in setTimestamp.
        if (MapStyles.requestInProgress.not()) model.request?.service?.id?.toInt()?.let { id ->
            NotificationHelper.NotificationBuilder()
                .setContext(context)
                .setRoleId(TripRole.DRIVER)
                .setServiceId(id)
                .setData(Gson().toJson(model))
                .setChannelId(serviceId)
                .setClassName(className)
                .setTimestamp(model.request?.setting?.ttw.toString())
                .withIgnoredValue(model.request?.service?.title)
                .setOrigin(model.request?.members?.getFirstMemberAddress())
                .setDestination(model.request?.destinations?.getFirstDestinationAddress())
                .setNotificationId(model.request?.id)
                .setModule(notificationModel)
                .buildRequestNotification()
        }
    }

    /**
     * The service id falls back to 0 when the task or its service is missing, and the full model
     * is passed along as JSON.
     */
    private fun showTripNotification(
        model: PushMessageModel,
        serviceId: String?,
        message: String,
        userRole: Int,
        type: Int,
        className: String?,
        notificationModel: NotificationModule?
    ) {
        NotificationHelper.NotificationBuilder()
            .setContext(context)
            .setRoleId(userRole)
            .setServiceId(model.task?.service?.id ?: 0)
            .setChannelId(serviceId)
            .setClassName(className)
            .setData(Gson().toJson(model))
            .setMessage(message)
            .setModule(notificationModel)
            .setTrip(if (type == 208) model.task else null)
            .buildDutyNotification()
    }

    /**
     * Used only for type 201. The payload parameter is only passed on, so the content comes from
     * model.
     */
    private fun launchOrNotify(
        payload: String,
        model: PushMessageModel,
        serviceId: String?,
        className: String?,
        action: String?,
        notificationModel: NotificationModule?
    ) {
        // The action (event.subject) is compared with the active service id. The screen opens directly
        // only when the app is in the foreground on that service.
        if (isTargetServiceActive(action).not()) {
            showRequestNotification(payload, model, serviceId, className, notificationModel)
        } else {
            // Builds a launcher-style intent aimed at the activity named by className, rather than
            // at the app's default launcher entry.
            Intent(Intent.ACTION_MAIN).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
                // The component is set only when both the package name and className are known;
                // otherwise it stays null.
                component = context?.packageName.let { packageName ->
                    if (packageName != null && className != null) ComponentName(packageName, className) else null
                }
                // The data extra wraps the serialized model in a NotificationModel with
                // MapStyles.serviceId and the DRIVER role, so the model is JSON nested inside
                // JSON.
                putExtra("service_id", serviceId)
                putExtra(
                    "data",
                    Gson().toJson(NotificationModel(MapStyles.serviceId,
                        TripRole.DRIVER, Gson().toJson(model)))
                )
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a provider
                // context, not from an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                context?.startActivity(it)
            }
        }
    }

    /**
     * True only when a context exists, the app is in the foreground and the id matches; a null
     * context makes run see null, giving false.
     */
    private fun isTargetServiceActive(serviceId: String?) =
        context?.let { isAppInForeground(it) }.run { this == true && serviceId == MapStyles.activeServiceId }

    private fun injectAppComponent() {
        try {
            // The context!! failure and any builder exception are caught together, so a failed
            // build leaves appComponent unset with only a log entry.
            appComponent = DaggerAppComponent.builder().setContext(context!!).build()
        } catch (e: Exception) {
            Log.e("injectModel", e.message + "")
        }
    }

    /**
     * Null or empty lists give null; otherwise the first member's address, which may itself be
     * null.
     */
    private fun List<MemberUserModel>?.getFirstMemberAddress() =
        if (isNullOrEmpty().not()) this?.get(0)?.address else null

    /**
     * The isNullOrEmpty contract lets this[0] compile without a null check; the first
     * destination's address passes through formatCommas.
     */
    private fun List<DestinationModel>?.getFirstDestinationAddress() =
        if (!isNullOrEmpty()) this[0].address.formatCommas() else null


    /**
     * Code 0 is used on trip end, 202 and 209 on cancellation. Callers choose the code, and the
     * code decides how much of this method runs.
     */
    private fun notifyTripCanceled(
        model: PushMessageModel,
        code: Int,
        action: String?,
        channelId: String?,
        notificationModel: NotificationModule?
    ) {
        // Posted for every code, including 0, with the current start page and service id from
        // MapStyles.
        EventBus.getDefault().post(
            CityEventHandler.PageRangeEvent(
                MapStyles.startPage,
                MapStyles.serviceId,
                "",
                "",
                false
            )
        )
        // Steps from here on run only for cancellations (202 or 209).
        if (code != 0) {
            // Posts the trip chat's channel id, which is null when the task or its chat is
            // missing.
            EventBus.getDefault().post(CityEventHandler.PayloadEvent(model.task?.chat?.channelId))

            // 209 selects the canceled-by-driver text and any other nonzero code the
            // canceled-by-passenger text; the text goes in through setData.
            NotificationHelper.NotificationBuilder()
                .setContext(context)
                .setRoleId(TripRole.PASSENGER)
                .setServiceId(MapStyles.serviceId)
                .setData(if (code == 209) Strings.message_trip_canceled_by_driver else Strings.message_trip_canceled_by_passenger)
                .setChannelId(channelId)
                .setModule(notificationModel)
                .buildDutyNotification()

            // Only code 202 clears the active trip flag, stops the position service and posts
            // TripCanceledEvent; 209 stops after the notification.
            if (code == 202) {
                MapStyles.tripActiveState = false
                context?.let { ServantSetPositionService.stopService(it) }
                EventBus.getDefault().post(TripCanceledEvent())
            }
        }
    }
}
