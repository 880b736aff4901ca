/*
 * Posts, deduplicates and cancels system notifications, and all of that work happens inside the
 * NotificationHelper constructor. Callers fill a NotificationBuilder through its chained setters,
 * then call one of its build or cancel methods, which constructs a helper with a NotificationType
 * that init dispatches on. Both show paths put a NotificationModel JSON extra on a launcher
 * intent, wrap it in a PendingIntent, take the body text from the module or from fallback fields,
 * register a channel on Android O and later, and post. Any exception while showing is printed and
 * swallowed, so nothing is posted.
 */
package app.notification2

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.NotificationModule
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.core.GarrirenBuildConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import app.resource.DrawableIds
import app.ui.style.UiUtils
import app.utils.acquireWakeLock

/**
 * The instance keeps no state: construction alone performs the action, and a null context makes it
 * do nothing.
 */
class NotificationHelper constructor(context: Context?, builder: NotificationBuilder, type: NotificationType = NotificationType.MESSAGE) {

	companion object {
		/**
		 * Every duty notification uses this fixed id, so each new one replaces the last. Request
		 * notifications use their own ids instead.
		 */
		const val notificationId = 1110

		/**
		 * Separate group keys keep request and duty notifications in separate stacks.
		 */
		private const val requestGroupId = "REQUEST_NOTIFICATION_GROUP"
		private const val taskGroupId = "TASK_NOTIFICATION_GROUP"
	}

	init {
		if (context != null) {
			// MESSAGE falls to the empty branch and does nothing.
			when (type) {
				NotificationType.REQUEST -> {
					showRequestNotification(context, builder)
				}

				NotificationType.DUTY -> {
					showDutyNotification(context, builder)
				}

				NotificationType.CLEAR_ALL -> {
					val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
					notificationManager.cancelAll()
				}

				NotificationType.CLEAR_BY_ID -> {
					cancelNotification(context, builder)
				}

				else -> {
				}
			}
		}
	}

	/**
	 * Cancels only when the builder's clearId is set, and ignores a null clearId.
	 */
	private fun cancelNotification(context: Context, builder: NotificationBuilder) {

		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		builder.getClearId()?.let {
			notificationManager.cancel(it)
		}
	}

	/**
	 * Scans the notifications this app is showing and returns the first one whose id matches. A
	 * null id always yields null. activeNotifications exists from API 23, which is why the caller
	 * checks for Android M first.
	 */
	fun findActiveNotification(context: Context, notificationId: Int?): Notification? {
		val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		val notifications = manager.activeNotifications

		for (item in notifications) {
			val id = item.id
			if (notificationId != null && id == notificationId) {
				return item.notification
			}
		}

		return null
	}

	/**
	 * Marks the channel sound as a notification sound for the channel's setSound call.
	 */
	private fun createAudioAttributes() = AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build()

	/**
	 * The channel display name depends on the build environment: "pro" gets the base name alone,
	 * and any other environment gets it with "_" and the environment appended.
	 */
	private fun getChannelName(): String = if (GarrirenBuildConfig.ENVIRONMENT == "pro") "metrolink" else ("metrolink_" + GarrirenBuildConfig.ENVIRONMENT)

	/**
	 * Only CASH expenses with a positive amount count, and the last one wins. For CASH 0, CASH
	 * 12.5 and CARD 3, the kept value is "12.5", formatted by UiUtils and returned with a leading
	 * space, the trip currency and the payment label. Entries with no amount are skipped. If the
	 * formatted text is empty, the paid-from-balance message is returned.
	 */
	private fun buildPaymentMessage(model: TaskTripModel): String {
		var paidTransport = ""

		model.expense?.forEach {
			val amount = it.amount ?: return@forEach
			val toDouble = amount.toDouble()
			if (it.type == "CASH") {
				if (toDouble > 0.0) {
					paidTransport = toDouble.toString()
				}
			}
		}

		return UiUtils.formatNumber(paidTransport).let { paid ->
			if (paid == "")
				Strings.message_payed_from_balance
			else
				" $paid ${model.currency} ${Strings.payment_amount}"
		}
	}

	/**
	 * Every channel gets high importance, lights, vibration, public lockscreen visibility and the
	 * default notification sound. Once a channel id exists, the system keeps its stored settings,
	 * so later changes here reach only new channel ids.
	 */
	private fun createChannel(id: String): NotificationChannel {
		val channel = NotificationChannel(id, getChannelName(), NotificationManager.IMPORTANCE_HIGH).apply {
			enableLights(true)
			lightColor = -609759
			enableVibration(true)
			lockscreenVisibility = Notification.VISIBILITY_PUBLIC
			setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), createAudioAttributes())
		}
		return channel
	}

	/**
	 * Posts under the fixed notificationId, so it replaces any earlier duty notification. It
	 * returns without posting when the builder has no channel id.
	 */
	private fun showDutyNotification(context: Context, builder: NotificationBuilder) {

		try {
			val gsonBuilder = GsonBuilder()
			gsonBuilder.setPrettyPrinting()

			val model = NotificationModel(builder.getServiceId(), builder.getRoleId(), builder.getData())

			val json = Gson().toJson(model)
			val intent = Intent(Intent.ACTION_MAIN)
			intent.addCategory(Intent.CATEGORY_LAUNCHER)

			// With no class name the component stays null, and the intent is resolved by its
			// action and category alone.
			intent.component = builder.getClassName()?.let { ComponentName(context.packageName, it) }

			// The channel id goes under the "service_id" key and the serialized NotificationModel
			// under "data".
			intent.putExtra("service_id", builder.getChannelId())
			intent.putExtra("data", json)

			val channelId = builder.getChannelId() ?: return

			val notificationBuilder = NotificationCompat.Builder(context, channelId)

			// Android 12+ requires an explicit mutability flag. Extras are not part of
			// PendingIntent identity, so request code 1 is shared by every intent built here and
			// each one updates the extras of the one before.
			val pendingIntent = PendingIntent.getActivity(context, 1, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
			val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

			notificationBuilder.apply {
				setContentIntent(pendingIntent)
				setSmallIcon(DrawableIds.SMALL_ICON)
				priority = NotificationCompat.PRIORITY_HIGH
				setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				setCategory(NotificationCompat.CATEGORY_ERROR)
				setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				setAutoCancel(true)
				setGroup(taskGroupId)
			}

			// A module wins over the fallback fields: its title and description become the title
			// and expanded text.
			builder.getModule()?.let {
				notificationBuilder.apply {
					setContentTitle(it.title)
					setStyle(
						NotificationCompat.BigTextStyle().bigText(
							it.description
						)
					)
				}
			}

			// No module given: fall back to the message / payment text, in one bigText (a second call replaces the first)
			if (builder.getModule() == null) {
				notificationBuilder.setStyle(
					NotificationCompat.BigTextStyle().bigText(
						listOfNotNull(builder.getMessage(), builder.getTrip()?.let { buildPaymentMessage(it) }).joinToString("\n")
					)
				)
			}

			// Before Android O there are no channels, so the builder's priority and sound apply
			// instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(createChannel(channelId))
				notificationBuilder.setChannelId(channelId)
			}

			notificationManager.notify(notificationId, notificationBuilder.build())

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * Keyed by the builder's notification id, or 0 when unset. On Android M and later, if a
	 * notification with that id is already showing, it returns without touching it, so a repeated
	 * request does not alert again.
	 */
	@SuppressLint("WrongConstant")
	private fun showRequestNotification(context: Context, builder: NotificationBuilder) {

		try {
			val gsonBuilder = GsonBuilder()
			gsonBuilder.setPrettyPrinting()

			val model = NotificationModel(builder.getServiceId(), builder.getRoleId(), builder.getData())

			if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					findActiveNotification(context, builder.getNotificationId()) != null
				} else {
					false
				}) {
				return
			}

			// Clears any notification with the same id through a fresh builder's CLEAR_BY_ID path
			// before the new one is posted.
			NotificationBuilder().setContext(context).cancelById(builder.getNotificationId())

			val json = Gson().toJson(model)
			val intent = Intent(Intent.ACTION_MAIN)
			intent.addCategory(Intent.CATEGORY_LAUNCHER)

			intent.component = builder.getClassName()?.let { ComponentName(context.packageName, it) }

			intent.putExtra("service_id", builder.getChannelId())
			intent.putExtra("data", json)

			// A missing channel id stops here, after the cancel above but before the wake lock is
			// taken.
			val channelId = builder.getChannelId() ?: return

			acquireWakeLock(context)

			val notificationBuilder = NotificationCompat.Builder(context, channelId).apply {
				// The default title is the service id as decimal text. A module below replaces it.
				setContentTitle(builder.getServiceIdText().toString())
			}

			// Using the notification id as the request code gives each id its own PendingIntent,
			// so FLAG_UPDATE_CURRENT replaces extras only for the same id.
			val pendingIntent = PendingIntent.getActivity(context, builder.getNotificationId() ?: 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT)
			val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

			notificationBuilder.apply {
				setContentIntent(pendingIntent)
				setSmallIcon(DrawableIds.SMALL_ICON)
				priority = NotificationCompat.PRIORITY_HIGH
				setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				setCategory(NotificationCompat.CATEGORY_ERROR)
				setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				setAutoCancel(true)
				setGroup(requestGroupId)
			}

			builder.getModule()?.let {
				notificationBuilder.apply {
					setContentTitle(it.title)
					setStyle(
						NotificationCompat.BigTextStyle().bigText(
							it.description
						)
					)
				}
			}

			// No module given: fall back to origin / destination text, in one bigText
			if (builder.getModule() == null) {
				notificationBuilder.setStyle(
					NotificationCompat.BigTextStyle().bigText(Strings.origin + ": " + builder.getOrigin() +
						if (!builder.getDestination().isNullOrBlank()) "\n" + Strings.destination + ": ${builder.getDestination()} " else ""
					)
				)
			}

			builder.getTimestamp()?.let {
				// The timestamp is read as seconds and turned into milliseconds, so "90" becomes
				// 90000. Non-numeric text throws, the catch swallows the error, and nothing is
				// posted.
				notificationBuilder.setWhen(it.toLong() * 1000)
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notificationManager.createNotificationChannel(createChannel(channelId))
				notificationBuilder.setChannelId(channelId)
			}

			notificationManager.notify(builder.getNotificationId() ?: 0, notificationBuilder.build())

		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * A mutable, chainable holder of everything the helper reads. setContext must come before any
	 * build or cancel call, because a null context makes them do nothing. Unset ids stay null, and
	 * the service and role ids default to 0.
	 */
	class NotificationBuilder {

		private var serviceId: Int = 0

		private var roleId: Int = 0

		private var notificationId: Int? = null

		private var className: String? = null

		private var timestamp: String? = null

		private var destination: String? = null

		private var channelId: String? = null

		private var clearId: Int? = null

		private var data: String? = null

		private var origin: String? = null

		private var message: String? = null

		private var context: Context? = null

		private var trip: TaskTripModel? = null

		private var module: NotificationModule? = null

		fun getClassName(): String? = className

		fun getData(): String? = data

		fun getDestination(): String? = destination

		fun getMessage(): String? = message

		fun getChannelId(): String? = channelId

		fun getClearId(): Int? = clearId

		fun getModule(): NotificationModule? = module

		fun getOrigin(): String? = origin

		fun getNotificationId(): Int? = notificationId

		fun getRoleId(): Int = roleId

		fun getServiceId(): Int = serviceId

		fun getServiceIdText(): Int = serviceId

		fun getTrip(): TaskTripModel? = trip

		fun getTimestamp(): String? = timestamp

		fun setClassName(className: String?) = apply { this.className = className }

		fun setContext(context: Context?) = apply { this.context = context }

		fun setData(data: String?) = apply { this.data = data }

		fun setDestination(destination: String?) = apply { this.destination = destination }

		fun setMessage(message: String?) = apply { this.message = message }

		fun setChannelId(channelId: String?) = apply { this.channelId = channelId }

		fun setModule(module: NotificationModule?) = apply { this.module = module }

		fun setOrigin(origin: String?) = apply { this.origin = origin }

		fun setNotificationId(notificationId: Int?) = apply { this.notificationId = notificationId }

		fun setRoleId(roleId: Int) = apply { this.roleId = roleId }

		fun setServiceId(serviceId: Int) = apply { this.serviceId = serviceId }

		fun setTrip(trip: TaskTripModel?) = apply { this.trip = trip }

		fun setTimestamp(timestamp: String?) = apply { this.timestamp = timestamp }

		/**
		 * Each build or cancel call creates a helper that acts at once. The returned object has no
		 * further use.
		 */
		fun buildDutyNotification(): NotificationHelper = NotificationHelper(context, this, NotificationType.DUTY)

		fun buildRequestNotification(): NotificationHelper = NotificationHelper(context, this, NotificationType.REQUEST)

		/**
		 * Stores the id to clear, then runs the CLEAR_BY_ID path with it.
		 */
		fun cancelById(clearId: Int?) = apply {
			this.clearId = clearId
		}.let { NotificationHelper(context, this, NotificationType.CLEAR_BY_ID) }

		fun cancelAll(): NotificationHelper = NotificationHelper(context, this, NotificationType.CLEAR_ALL)

		fun withIgnoredValue(value: String?) = apply {
		}
	}
}
