/*
 * Builds, in code, a card that shows one trip: a passenger header, a pickup-to-destination route,
 * cost, date and time details, and an action button. Construction runs in a fixed order. Each row
 * builder creates its row, adds the row's children, then constrains them with a ConstraintSet
 * cloned from that row. constrainMainLayout then stacks the rows, applyTheme colours them, and the
 * click handlers are bound last. setData fills the texts and stores the trip and the phone number,
 * which the click handlers read later. Horizontal constraints use the UiUtils direction flags, so
 * each side follows the current layout direction.
 */
package transport.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import actions.TripActionListener
import app.device.ErrorReporter
import app.locale.CalendarUtils
import app.locale.ThemeManager
import app.plaque.CancelTripCard
import app.plaque.TitleCardView
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import currency3.CurrencyMapper
import ids.ViewIds

class TripCardView(context: Context) : ConstraintLayout(context) {

	/**
	 * Loaded once at construction and handed to every text view built below; assigning a new value
	 * later does not restyle views that already exist.
	 */
	@JvmField var typeface: Typeface = UiUtils.getTypeface(context)

	/**
	 * These fields are declared above the init block on purpose. Kotlin runs property initializers
	 * and init blocks in declaration order, so these fields start as null and the builders then
	 * fill them. If the fields were moved below init, their null initializers would run after the
	 * builders and wipe out the views.
	 */
	@JvmField var actionButton: CancelTripCard? = null
	@JvmField var headerRow: ConstraintLayout? = null
	@JvmField var routeRow: ConstraintLayout? = null
	@JvmField var detailsRow: ConstraintLayout? = null
	@JvmField var callButton: TitleCardView? = null
	@JvmField var priceText: AppCompatTextView? = null
	@JvmField var avatarIcon: AppCompatImageView? = null
	@JvmField var actionIcon: AppCompatImageView? = null
	@JvmField var passengerLabel: AppCompatTextView? = null
	@JvmField var passengerName: AppCompatTextView? = null
	@JvmField var costLabel: AppCompatTextView? = null
	@JvmField var pickupAddress: AppCompatTextView? = null
	@JvmField var destinationAddress: AppCompatTextView? = null
	@JvmField var startDateLabel: AppCompatTextView? = null
	@JvmField var startDateValue: AppCompatTextView? = null
	@JvmField var startTimeLabel: AppCompatTextView? = null
	@JvmField var startTimeValue: AppCompatTextView? = null
	@JvmField var pickupIcon: AppCompatImageView? = null
	@JvmField var destinationIcon: AppCompatImageView? = null
	@JvmField var dateIcon: AppCompatImageView? = null
	@JvmField var timeIcon: AppCompatImageView? = null
	@JvmField var divider: AppCompatImageView? = null
	/**
	 * Set only by setData, from the first member's mobile, and cleared when there is no first
	 * member; dialPhone reads it when the call button is tapped.
	 */
	@JvmField var phone: String? = null
	/**
	 * Holds the last model passed to setData, which may be null; onAcceptClick reads its id at
	 * click time.
	 */
	@JvmField var trip: TaskTripModel? = null
	/**
	 * Receives onAccept from the action button; while it is null, accept taps do nothing.
	 */
	@JvmField var listener: TripActionListener? = null

	/**
	 * The three rows and the button must already be children of this layout before
	 * constrainMainLayout clones it, because the set is applied to existing children by id.
	 * applyTheme uses safe calls, so any view that did not exist yet would be skipped silently.
	 * bindClickListeners comes last so it replaces the placeholder listener that addCallButton
	 * installs.
	 */
	init {
		this.addHeaderRow(context)
		this.addRouteRow(context)
		this.addDetailsRow(context)
		this.addActionButton(context)
		this.constrainMainLayout()
		this.applyTheme()
		this.bindClickListeners()
	}

	/**
	 * setOnClickListener replaces any earlier listener, so the no-op set in addCallButton is
	 * dropped here. Calling this method again only rebinds the same two handlers.
	 */
	fun bindClickListeners() {
		actionButton?.setOnClickListener { onAcceptClick() }
		callButton?.setOnClickListener { onCallClick() }
	}

	/**
	 * Does the same job as assigning the public field. It may be called before or after setData,
	 * because onAcceptClick reads the field only when the tap happens.
	 */
	fun setListener(listener: TripActionListener?) {
		this.listener = listener
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in; it does not place the call. When
	 * phone is null or empty, no activity is started and no error is raised. Any exception from
	 * building or starting the intent is passed to ErrorReporter and not rethrown, so a device
	 * with no dialer does not crash the card. Example: phone "555" gives the data URI "tel:555".
	 */
	fun dialPhone() {
		try {
			val intent = Intent(Intent.ACTION_DIAL)
			if (phone.isNullOrEmpty().not()) {
				intent.data = Uri.parse("tel:$phone")
				this.context.startActivity(intent)
			}
		} catch (ex: Exception) {
			ErrorReporter.reportException(ex)
		}
	}

	@SuppressLint("SetTextI18n")
	fun setData(data: TaskTripModel?) {
		trip = data
		if ((passengerName != null)) passengerName?.text = data?.members?.getOrNull(0)?.name
		// When the first member is missing, the address falls back to unknown_address and phone is
		// cleared.
		data?.members?.getOrNull(0)?.let { pickupAddress?.text = it.address; this.phone = it.mobile } ?: run { pickupAddress?.setText(Strings.unknown_address); this.phone = null }
		// A missing first destination falls back to unknown_address, not the undefined_address
		// text that addDestinationView shows before any data arrives.
		data?.destinations?.getOrNull(0)?.let { destinationAddress?.text = it.address } ?: destinationAddress?.setText(Strings.unknown_address)
		data?.price?.let { priceText?.text = "${it.toDouble()} ${CurrencyMapper.instance.toCurrency(data.currency)}" }
		// reserveTime is converted to Long and formatted twice, as a date and as a time. When it
		// is null, both values are null, and the two text views below are cleared rather than
		// kept.
		val date = data?.reserveTime?.let { CalendarUtils.formatDate(it.toLong(), true) }
		val time = data?.reserveTime?.let { CalendarUtils.formatTime(it.toLong()) }
		startTimeValue?.text = time
		startDateValue?.text = date
    }

	/**
	 * Nothing happens if trip, its id or the listener is null. Only the id, converted to Int,
	 * reaches the listener.
	 */
	private fun onAcceptClick() {
		trip?.id?.toInt()?.let { listener?.onAccept(it) }
	}

	private fun onCallClick() {
		dialPhone()
	}

	/**
	 * Serves as a placeholder listener for the call button until bindClickListeners replaces it.
	 */
	companion object {
		private fun onClickNoOp(view: View) {
		}
	}

	/**
	 * The row is added to the card first, then its children go into the row. constrainHeaderRow
	 * must run after every child exists, because the set it clones and applies works on the row's
	 * current children. Every view gets a generated id, because ConstraintSet refers to views by
	 * id.
	 */
	fun addHeaderRow(context: Context) {
		headerRow = ConstraintLayout(context).apply { id = ViewIds.generateId() }
		headerRow?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		this.addView(headerRow)
		this.addPassengerLabel(context)
		this.addPassengerNameView(context)
		this.addCallButton(context)
		this.addAvatarIcon(context)
		this.addActionIcon(context)
		this.constrainHeaderRow()
	}

	fun addCallButton(context: Context) {
		callButton = TitleCardView(context).apply { id = ViewIds.generateId() }
		callButton?.setOnClickListener { onClickNoOp(it) }
		callButton?.setTitle(Strings.call_client)
		headerRow?.addView(callButton)
	}

	/**
	 * The icon is a 46dp square with 13dp horizontal and 11dp vertical padding, which leaves 20dp
	 * by 24dp for the image.
	 */
	fun addAvatarIcon(context: Context) {
		avatarIcon = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		avatarIcon?.layoutParams = LayoutParams(UiUtils.dpToPx(46f), UiUtils.dpToPx(46f))
		val padY = UiUtils.dpToPx(11f)
		val padX = UiUtils.dpToPx(13f)
		avatarIcon?.setImageResource(DrawableIds.avatarIcon)
		avatarIcon?.setPadding(padX, padY, padX, padY)
		headerRow?.addView(avatarIcon)
	}

	/**
	 * Uses the same sizing as the avatar icon, with 20dp by 24dp left for the image, so the two
	 * icons line up in the header.
	 */
	fun addActionIcon(context: Context) {
		actionIcon = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		actionIcon?.layoutParams = LayoutParams(UiUtils.dpToPx(46f), UiUtils.dpToPx(46f))
		val padY = UiUtils.dpToPx(11f)
		val padX = UiUtils.dpToPx(13f)
		actionIcon?.setImageResource(DrawableIds.actionIcon)
		actionIcon?.setPadding(padX, padY, padX, padY)
		headerRow?.addView(actionIcon)
	}

	fun addPassengerLabel(context: Context) {
		passengerLabel = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		passengerLabel?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
		passengerLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		passengerLabel?.typeface = typeface
		passengerLabel?.isSingleLine = true
		passengerLabel?.text = Strings.passenger_name
		headerRow?.addView(passengerLabel)
	}

	fun addPassengerNameView(context: Context) {
		passengerName = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		passengerName?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
		passengerName?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		passengerName?.typeface = typeface
		passengerName?.isSingleLine = true
		// Shows total_trip_cost until setData puts the first member's name here.
		passengerName?.text = Strings.total_trip_cost
		headerRow?.addView(passengerName)
	}

	/**
	 * The call button sits at the parent edge named by getTextDirectionFlag. The avatar attaches
	 * to the button's opposite side with a 3dp gap, and the action icon attaches to the avatar the
	 * same way, so the three form a row. All three are centred vertically in the row. The
	 * passenger label and name are inset 15dp from the opposite edge. The label is 15dp from the
	 * top and the name is 20dp below the label, so these two texts set the row's height.
	 */
	fun constrainHeaderRow() {
		val set = ConstraintSet()
		set.clone(headerRow)
		callButton?.let {
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
			set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
		}
		avatarIcon?.let {
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
			set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
			callButton?.let { cb -> set.connect(it.id, UiUtils.getTextDirectionFlag(), cb.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)) }
		}
		actionIcon?.let {
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
			set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
			avatarIcon?.let { ai -> set.connect(it.id, UiUtils.getTextDirectionFlag(), ai.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)) }
		}
		passengerLabel?.let {
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(15f))
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
		}
		passengerName?.let {
			passengerLabel?.let { pl -> set.connect(it.id, ConstraintSet.TOP, pl.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f)) }
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
		}
		set.applyTo(headerRow)
	}

	fun addRouteRow(context: Context) {
		routeRow = ConstraintLayout(context).apply { id = ViewIds.generateId() }
		routeRow?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		this.addView(routeRow)
		this.addPickupIcon(context)
		this.addPickupView(context)
		this.addDestinationIcon(context)
		this.addDestinationView(context)
		this.addDivider(context)
		this.constrainRouteRow()
	}

	fun addPickupIcon(context: Context) {
		pickupIcon = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		// The LinearLayout params are not ConstraintLayout params, so addView converts them to the
		// row's own params. Only width and height carry over, here 18dp by 18dp.
		pickupIcon?.layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(18f), UiUtils.dpToPx(18f))
		pickupIcon?.setBackgroundResource(DrawableIds.pickupIcon)
		routeRow?.addView(pickupIcon)
	}

	fun addPickupView(context: Context) {
		pickupAddress = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		// A width of 0 means match constraints inside a ConstraintLayout. The address therefore
		// stretches between its two horizontal constraints in constrainRouteRow instead of sizing
		// to its text, and long addresses are cut off with an ellipsis at the end.
		pickupAddress?.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
		pickupAddress?.setPadding(UiUtils.dpToPx(12f), UiUtils.dpToPx(10f), UiUtils.dpToPx(12f), UiUtils.dpToPx(10f))
		pickupAddress?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		pickupAddress?.typeface = typeface
		pickupAddress?.isSingleLine = true
		pickupAddress?.ellipsize = TextUtils.TruncateAt.END
		pickupAddress?.text = Strings.unknown_address
		// A layout direction of 0 forces left-to-right text and 1 forces right-to-left. Any other
		// value leaves the view's default text direction unchanged.
		if (UiUtils.getLayoutDirection() == 0) pickupAddress?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) pickupAddress?.textDirection = View.TEXT_DIRECTION_RTL
		routeRow?.addView(pickupAddress)
	}

	fun addDestinationIcon(context: Context) {
		destinationIcon = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		destinationIcon?.layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(18f), UiUtils.dpToPx(18f))
		destinationIcon?.setBackgroundResource(DrawableIds.destinationIcon)
		routeRow?.addView(destinationIcon)
	}

	fun addDestinationView(context: Context) {
		destinationAddress = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		destinationAddress?.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
		destinationAddress?.setPadding(UiUtils.dpToPx(12f), UiUtils.dpToPx(10f), UiUtils.dpToPx(12f), UiUtils.dpToPx(10f))
		destinationAddress?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		destinationAddress?.typeface = typeface
		destinationAddress?.isSingleLine = true
		destinationAddress?.ellipsize = TextUtils.TruncateAt.END
		// Starts with undefined_address, while the pickup address starts with unknown_address.
		destinationAddress?.text = Strings.undefined_address
		if (UiUtils.getLayoutDirection() == 0) destinationAddress?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) destinationAddress?.textDirection = View.TEXT_DIRECTION_RTL
		routeRow?.addView(destinationAddress)
	}

	fun addDivider(context: Context) {
		divider = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		// A 1dp by 50dp line that constrainRouteRow hangs between the pickup and destination
		// icons.
		divider?.layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(1f),
			UiUtils.dpToPx(50f))
		divider?.setBackgroundResource(DrawableIds.routeDivider)
		routeRow?.addView(divider)
	}

	/**
	 * The pickup address is 5dp from the top, 42dp from the opposite edge and 20dp from the
	 * text-direction edge. The pickup icon is 18dp from the opposite edge and centred vertically
	 * on the address. The icon is 18dp wide, so it ends at 36dp and leaves 6dp before the address
	 * at 42dp. The divider starts 4dp below the icon, and both of its sides are tied to the icon's
	 * sides, so it is centred under the icon. The destination address hangs from the divider, so
	 * the row's height comes from this whole vertical chain.
	 */
	fun constrainRouteRow() {
		val set = ConstraintSet()
		set.clone(routeRow)
		pickupAddress?.let {
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(5f))
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(42f))
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
		}
		pickupIcon?.let {
			pickupAddress?.let { pa -> set.connect(it.id, ConstraintSet.TOP, pa.id, ConstraintSet.TOP) }
			pickupAddress?.let { pa -> set.connect(it.id, ConstraintSet.BOTTOM, pa.id, ConstraintSet.BOTTOM) }
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
		}
		divider?.let {
			pickupIcon?.let { pi -> set.connect(it.id, ConstraintSet.TOP, pi.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(4f)) }
			pickupIcon?.let { pi -> set.connect(it.id, UiUtils.getOppositeDirectionFlag(), pi.id, UiUtils.getOppositeDirectionFlag()) }
			pickupIcon?.let { pi -> set.connect(it.id, UiUtils.getTextDirectionFlag(), pi.id, UiUtils.getTextDirectionFlag()) }
		}
		destinationAddress?.let {
			divider?.let { dv -> set.connect(it.id, ConstraintSet.TOP, dv.id, ConstraintSet.BOTTOM) }
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(42f))
			// The destination address is inset 56dp on the text-direction side, against 20dp for
			// the pickup address, so it is narrower.
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(56f))
		}
		destinationIcon?.let {
			destinationAddress?.let { da -> set.connect(it.id, ConstraintSet.TOP, da.id, ConstraintSet.TOP) }
			destinationAddress?.let { da -> set.connect(it.id, ConstraintSet.BOTTOM, da.id, ConstraintSet.BOTTOM) }
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(18f))
		}
		set.applyTo(routeRow)
	}

	/**
	 * Built in the same pattern as the other rows: add the row, add its children, then constrain
	 * them.
	 */
	fun addDetailsRow(context: Context) {
		detailsRow = ConstraintLayout(context).apply { id = ViewIds.generateId() }
		detailsRow?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		this.addView(detailsRow)
		this.addCostLabel(context)
		this.addPriceText(context)
		this.addDateViews(context)
		this.addStartTimeViews(context)
		this.constrainDetailsRow()
	}

	fun addCostLabel(context: Context) {
		costLabel = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		costLabel?.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
		costLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		costLabel?.typeface = typeface
		costLabel?.isSingleLine = true
		costLabel?.ellipsize = TextUtils.TruncateAt.END
		costLabel?.text = Strings.cost
		if (UiUtils.getLayoutDirection() == 0) costLabel?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) costLabel?.textDirection = View.TEXT_DIRECTION_RTL
		detailsRow?.addView(costLabel)
	}

	fun addPriceText(context: Context) {
		priceText = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		priceText?.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
		priceText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		priceText?.typeface = typeface
		priceText?.isSingleLine = true
		priceText?.ellipsize = TextUtils.TruncateAt.END
		// Shows unknown_address until setData gets a non-null price.
		priceText?.text = Strings.unknown_address
		if (UiUtils.getLayoutDirection() == 0) priceText?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) priceText?.textDirection = View.TEXT_DIRECTION_RTL
		detailsRow?.addView(priceText)
	}

	fun addDateViews(context: Context) {
		this.addDateIcon(context)
		this.addStartDateLabel(context)
		this.addStartDateValue(context)
	}

	fun addDateIcon(context: Context) {
		dateIcon = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		dateIcon?.layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(18f), UiUtils.dpToPx(18f))
		dateIcon?.setBackgroundResource(DrawableIds.scheduleIcon)
		detailsRow?.addView(dateIcon)
	}

	fun addStartDateLabel(context: Context) {
		startDateLabel = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		startDateLabel?.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
		startDateLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		startDateLabel?.typeface = typeface
		startDateLabel?.isSingleLine = true
		startDateLabel?.ellipsize = TextUtils.TruncateAt.END
		startDateLabel?.text = Strings.start_date
		if (UiUtils.getLayoutDirection() == 0) startDateLabel?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) startDateLabel?.textDirection = View.TEXT_DIRECTION_RTL
		detailsRow?.addView(startDateLabel)
	}

	fun addStartDateValue(context: Context) {
		startDateValue = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		startDateValue?.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
		startDateValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		startDateValue?.typeface = typeface
		startDateValue?.isSingleLine = true
		startDateValue?.ellipsize = TextUtils.TruncateAt.END
		// Shows the start_date label text until setData replaces it. setData always overwrites
		// this value, with null when there is no reserveTime.
		startDateValue?.text = Strings.start_date
		if (UiUtils.getLayoutDirection() == 0) startDateValue?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) startDateValue?.textDirection = View.TEXT_DIRECTION_RTL
		detailsRow?.addView(startDateValue)
	}

	fun addStartTimeViews(context: Context) {
		this.addTimeIcon(context)
		this.addStartTimeLabel(context)
		this.addStartTimeValue(context)
	}

	fun addTimeIcon(context: Context) {
		timeIcon = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		timeIcon?.layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(18f), UiUtils.dpToPx(18f))
		// Uses the same scheduleIcon drawable as dateIcon.
		timeIcon?.setBackgroundResource(DrawableIds.scheduleIcon)
		detailsRow?.addView(timeIcon)
	}

	fun addStartTimeLabel(context: Context) {
		startTimeLabel = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		startTimeLabel?.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
		startTimeLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		startTimeLabel?.typeface = typeface
		startTimeLabel?.isSingleLine = true
		startTimeLabel?.ellipsize = TextUtils.TruncateAt.END
		startTimeLabel?.text = Strings.start_time
		if (UiUtils.getLayoutDirection() == 0) startTimeLabel?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) startTimeLabel?.textDirection = View.TEXT_DIRECTION_RTL
		detailsRow?.addView(startTimeLabel)
	}

	fun addStartTimeValue(context: Context) {
		startTimeValue = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		startTimeValue?.layoutParams = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT)
		startTimeValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		startTimeValue?.typeface = typeface
		startTimeValue?.isSingleLine = true
		startTimeValue?.ellipsize = TextUtils.TruncateAt.END
		// Shows the start_time label text until setData replaces it, with null when there is no
		// reserveTime.
		startTimeValue?.text = Strings.start_time
		if (UiUtils.getLayoutDirection() == 0) startTimeValue?.textDirection = View.TEXT_DIRECTION_LTR
		if (UiUtils.getLayoutDirection() == 1) startTimeValue?.textDirection = View.TEXT_DIRECTION_RTL
		detailsRow?.addView(startTimeValue)
	}

	/**
	 * The cost label is 10dp from the top at the opposite edge, and the price is 20dp from the
	 * text-direction edge, aligned top and bottom with the label. The date icon is 18dp below the
	 * cost label, and the time icon is 18dp below the date icon. Each icon has its label 3dp away
	 * and its value 20dp from the text-direction edge, all aligned with that label.
	 */
	fun constrainDetailsRow() {
		val set = ConstraintSet()
		set.clone(detailsRow)
		costLabel?.let {
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(10f))
		}
		priceText?.let {
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
			costLabel?.let { cl -> set.connect(it.id, ConstraintSet.TOP, cl.id, ConstraintSet.TOP) }
			costLabel?.let { cl -> set.connect(it.id, ConstraintSet.BOTTOM, cl.id, ConstraintSet.BOTTOM) }
		}
		dateIcon?.let {
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
			costLabel?.let { cl -> set.connect(it.id, ConstraintSet.TOP, cl.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(18f)) }
		}
		startDateLabel?.let {
			dateIcon?.let { di -> set.connect(it.id, UiUtils.getOppositeDirectionFlag(), di.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(3f)) }
			dateIcon?.let { di -> set.connect(it.id, ConstraintSet.TOP, di.id, ConstraintSet.TOP) }
			dateIcon?.let { di -> set.connect(it.id, ConstraintSet.BOTTOM, di.id, ConstraintSet.BOTTOM) }
		}
		startDateValue?.let {
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
			startDateLabel?.let { sl -> set.connect(it.id, ConstraintSet.TOP, sl.id, ConstraintSet.TOP) }
			startDateLabel?.let { sl -> set.connect(it.id, ConstraintSet.BOTTOM, sl.id, ConstraintSet.BOTTOM) }
		}
		timeIcon?.let {
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
			dateIcon?.let { di -> set.connect(it.id, ConstraintSet.TOP, di.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(18f)) }
		}
		startTimeLabel?.let {
			timeIcon?.let { ti -> set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ti.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(3f)) }
			timeIcon?.let { ti -> set.connect(it.id, ConstraintSet.TOP, ti.id, ConstraintSet.TOP) }
			timeIcon?.let { ti -> set.connect(it.id, ConstraintSet.BOTTOM, ti.id, ConstraintSet.BOTTOM) }
		}
		startTimeValue?.let {
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
			startTimeLabel?.let { sl -> set.connect(it.id, ConstraintSet.TOP, sl.id, ConstraintSet.TOP) }
			startTimeLabel?.let { sl -> set.connect(it.id, ConstraintSet.BOTTOM, sl.id, ConstraintSet.BOTTOM) }
		}
		set.applyTo(detailsRow)
	}

	/**
	 * Added straight to the card, not to a row, so constrainMainLayout positions it directly.
	 */
	fun addActionButton(context: Context) {
		actionButton = CancelTripCard(context).apply { id = ViewIds.generateId() }
		this.addView(actionButton)
	}

	/**
	 * The rows stack vertically. The header is 20dp from the top, inset 20dp on the opposite side
	 * and flush on the text-direction side. The route and details rows each sit 20dp below the row
	 * above, inset 15dp on both sides. The action button is 40dp below the details row and 20dp
	 * above the card's bottom, so the button sets the card's height. Its only horizontal
	 * constraint is the text-direction edge, inset 20dp.
	 */
	fun constrainMainLayout() {
		val set = ConstraintSet()
		set.clone(this)
		headerRow?.let {
			set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(20f))
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(20f))
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
		}
		routeRow?.let {
			headerRow?.let { hr -> set.connect(it.id, ConstraintSet.TOP, hr.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f)) }
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
		}
		detailsRow?.let {
			routeRow?.let { rr -> set.connect(it.id, ConstraintSet.TOP, rr.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f)) }
			set.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f))
		}
		actionButton?.let {
			// The button's top and bottom constraints are set only when detailsRow exists; after
			// init it always does.
			detailsRow?.let { dr ->
				set.connect(it.id, ConstraintSet.TOP, dr.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(40f))
				set.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
			}
			set.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(20f))
		}
		set.applyTo(this)
	}

	/**
	 * Reads the current theme once per call, so calling this again after a theme change recolours
	 * only the views touched here. Those are the card background, with its corner radius on the
	 * sides UiUtils.sideTop names, the two passenger texts, and the stroked backgrounds of the
	 * route row and action button. All other text views keep their default colours.
	 */
	fun applyTheme() {
		val theme = ThemeManager.getTheme()
		this.background = UiUtils.createRoundedShape(12, theme.color_background_primary, UiUtils.sideTop)
		passengerLabel?.setTextColor(theme.color_text_hint)
		passengerName?.setTextColor(theme.color_text_hint)
		routeRow?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 6)
		actionButton?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 6)
    }
}
