/*
 * Builds a scheduling panel as one ConstraintLayout stacking a small rounded bar, a toggle row, a
 * day selector, start and end time rows and a confirm button, top to bottom. The init block
 * creates every child, pins the main column, colours it from the current theme, adds click
 * handlers and starts in the inactive state. Tapping the toggle row flips that state through
 * setData, which dims the controls below and blocks their input. While active, each time row asks
 * DialogManager for a "Time" dialog and passes this view as the ScheduleForm, and setStartTime or
 * setEndTime write a given time into the matching row.
 */
package app.schedule

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.daypicker.WeekDaySelector
import app.dialogs.DialogManager
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.map.ProgressButton
import app.ui.style.UiUtils
import app.ui.style.ViewIdGenerator
import co.garriren.city.transportation.core.res.Strings
import schedule.ScheduleForm
import ids.ViewIds
import ui.switchview.SwitchView

/**
 * Implements ScheduleForm so the view itself can be handed to DialogManager and receive start and
 * end times as plain strings.
 */
class TimeRangePickerView(context: Context) : ConstraintLayout(context), ScheduleForm {

	/**
	 * Gates the time rows: their click handlers do nothing while this is false. setData also
	 * writes it, so it always matches the last state passed to setData.
	 */
	private var active: Boolean = false
	/**
	 * Tracks whether the toggle row is switched on and picks which branch the next tap on that row
	 * takes.
	 */
	private var scheduleEnabled: Boolean = false
	/**
	 * Shared typeface for every text view. init assigns it before any builder runs, because
	 * reading a lateinit before assignment throws.
	 */
	private lateinit var ty: Typeface
	/**
	 * Fixed height of both time rows, 50dp converted to pixels once when the view is created.
	 */
	private var h: Int = UiUtils.dpToPx(50f)

	private lateinit var dragHandle: ImageView
	private lateinit var scheduleRow: ConstraintLayout
	private lateinit var scheduleToggle: SwitchView
	private lateinit var scheduleIcon: AppCompatImageView
	private lateinit var scheduleTitle: AppCompatTextView
	private lateinit var scheduleDescription: AppCompatTextView

	private lateinit var repeatLabel: AppCompatTextView
	private lateinit var repeatDays: WeekDaySelector

	private lateinit var pickTimeLabel: AppCompatTextView

	private lateinit var startIcon: AppCompatImageView
	private lateinit var startTimeRow: ConstraintLayout
	private lateinit var startTimeText: AppCompatTextView

	private lateinit var endTimeRow: ConstraintLayout
	private lateinit var endIcon: AppCompatImageView
	private lateinit var endTimeText: AppCompatTextView

	private lateinit var confirmButton: ProgressButton


	/**
	 * The order is required. Every child must exist and have an id before layoutMainRows reads it,
	 * and applyTheme and setData touch views the builders create.
	 */
	init {
		ty = UiUtils.getTypeface(context)

		layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

		buildDragHandle(context)

		buildScheduleRow(context)

		buildRepeatLabel(context)

		buildRepeatDays(context)

		buildPickTimeLabel(context)

		buildStartRow(context)

		buildEndRow(context)

		addConfirmButton(context)

		// Runs only after all seven top-level children are added, because the ConstraintSet clones
		// this layout and connects to their ids.
		layoutMainRows()

		applyTheme()

		attachClickListeners()

		// Starts inactive, so the time rows, day selector and confirm button begin dimmed to 0.4
		// alpha and disabled.
		setData(active = false)
	}


	/**
	 * The row's own children are added before layoutScheduleRow, because the ConstraintSet is
	 * cloned from the row and only constrains views it already holds.
	 */
	private fun buildScheduleRow(context: Context) {
		scheduleRow = ConstraintLayout(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		}
		addView(scheduleRow)

		// Each tap flips the state. From off it sets active, checks the switch, undims the
		// controls and marks the row enabled. From on it unchecks the switch and dims everything
		// again. setData runs in both branches, so the controls follow the new state at once.
		scheduleRow?.setOnClickListener {
			if (scheduleEnabled) {
				scheduleToggle?.isChecked = false
				setData(active = false)
				active = false
				scheduleEnabled = false
			} else {
				active = true
				scheduleToggle?.isChecked = true
				setData(active = true)
				scheduleEnabled = true
			}
		}

		buildScheduleIcon(context)

		addScheduleToggle(context)

		buildScheduleTitle(context)

		buildDescriptionText(context)

		layoutScheduleRow()
	}

	private fun buildScheduleIcon(context: Context) {
		scheduleIcon = AppCompatImageView(context).apply {
			id = ViewIds.generate()
			val size = UiUtils.dpToPx(18f)
			layoutParams = LayoutParams(size, size)
			setBackgroundResource(DrawableIds.ic_schedule)
		}
		scheduleRow?.addView(scheduleIcon)
	}

	private fun addScheduleToggle(context: Context) {
		scheduleToggle = SwitchView(context, false, 0).apply {
			id = ViewIds.generate()
		}
		scheduleRow?.addView(scheduleToggle)
	}

	private fun buildScheduleTitle(context: Context) {
		scheduleTitle = AppCompatTextView(context).apply {
			id = ViewIds.generate()
			// A width of 0 is a match-constraint width. The title fills the gap between the icon
			// and the switch that layoutScheduleRow sets on both sides.
			layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			typeface = ty
			text = Strings.schedule
		}
		scheduleRow?.addView(scheduleTitle)
	}

	private fun buildDescriptionText(context: Context) {
		scheduleDescription = AppCompatTextView(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			typeface = ty
			text = Strings.schedule_description
		}
		scheduleRow?.addView(scheduleDescription)
	}


	private fun buildRepeatLabel(context: Context) {
		repeatLabel = AppCompatTextView(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			typeface = ty
			text = Strings.repeat
		}
		addView(repeatLabel)
	}

	private fun buildRepeatDays(context: Context) {
		repeatDays = WeekDaySelector(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
		}
		addView(repeatDays)
	}

	private fun buildPickTimeLabel(context: Context) {
		pickTimeLabel = AppCompatTextView(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			typeface = ty
			text = Strings.pickTime
		}
		addView(pickTimeLabel)
	}

	/**
	 * The row and its icon and label are built here, and the row is laid out before the click
	 * handler is attached later in init.
	 */
	private fun buildStartRow(context: Context) {
		startTimeRow = ConstraintLayout(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, h)
		}
		addView(startTimeRow)

		buildStartIcon(context)

		buildStartLabel(context)

		layoutStartRow()
	}

	private fun buildStartIcon(context: Context) {
		startIcon = AppCompatImageView(context).apply {
			id = ViewIds.generate()
			// The start and end icons share this 15dp by 18dp size, so both labels begin at the
			// same offset.
			layoutParams = LayoutParams(UiUtils.dpToPx(15f), UiUtils.dpToPx(18f))
			setBackgroundResource(DrawableIds.ic_start_time)
		}
		startTimeRow?.addView(startIcon)
	}

	private fun buildStartLabel(context: Context) {
		startTimeText = AppCompatTextView(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			typeface = ty
			text = Strings.pick_start_time
		}
		startTimeRow?.addView(startTimeText)
	}

	private fun buildEndRow(context: Context) {
		endTimeRow = ConstraintLayout(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, h)
		}
		addView(endTimeRow)

		buildEndIcon(context)

		buildEndLabel(context)

		layoutEndRow()
	}

	private fun buildEndIcon(context: Context) {
		endIcon = AppCompatImageView(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(UiUtils.dpToPx(15f), UiUtils.dpToPx(18f))
			setBackgroundResource(DrawableIds.ic_end_time)
		}
		endTimeRow?.addView(endIcon)
	}

	private fun buildEndLabel(context: Context) {
		endTimeText = AppCompatTextView(context).apply {
			id = ViewIds.generate()
			layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
			setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
			typeface = ty
			text = Strings.pick_end_time
		}
		endTimeRow?.addView(endTimeText)
	}

	private fun addConfirmButton(context: Context) {
		// Uses ViewIdGenerator, while every other child gets its id from ViewIds. Both must give
		// distinct ids, or the ConstraintSet connections in layoutMainRows would resolve to the
		// wrong view.
		confirmButton = ConfirmButton(context, Strings.confirm).apply {
			id = ViewIdGenerator.nextId()
		}
		addView(confirmButton)
	}


	private fun buildDragHandle(context: Context) {
		val theme = ThemeManager.getTheme()

		// A 30dp by 4dp bar in the secondary text colour, with rounded corners on every side.
		dragHandle = ImageView(context).apply {
			id = ViewIds.generate()
			// LinearLayout params are given to a ConstraintLayout child. ViewGroup.addView
			// converts params that fail checkLayoutParams, and the width and height carry over.
			layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(30f), UiUtils.dpToPx(4f))
			background = UiUtils.createRoundedShape(10, theme.color_text_secondary, UiUtils.sideAll)
		}
		addView(dragHandle)
	}

	/**
	 * The icon and the switch are each tied to both the top and bottom of the row, so they are
	 * centred vertically. Both sit 16dp in from opposite sides, on the sides that the UiUtils
	 * direction flags return.
	 */
	private fun layoutScheduleRow() {
		val cs = ConstraintSet()

		cs.clone(scheduleRow)
		scheduleIcon?.let {
			cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		}
		scheduleIcon?.let {
			cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
		}
		scheduleIcon?.let {
			cs.connect(it.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
		}

		scheduleToggle?.let {
			cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		}
		scheduleToggle?.let {
			cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
		}
		scheduleToggle?.let {
			cs.connect(it.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(16f))
		}

		// The title and the description are tied to each other and to the row edges at 5dp top and
		// bottom, so their stacked height sets the row's height. Horizontally both start 8dp past
		// the icon. They stop 8dp (title) or 15dp (description) before the switch.
		scheduleTitle?.let {
			cs.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(5f))
		}
		scheduleTitle?.let {
			cs.connect(it.id, UiUtils.getOppositeDirectionFlag(), scheduleIcon!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
		}
		scheduleTitle?.let {
			cs.connect(it.id, UiUtils.getTextDirectionFlag(), scheduleToggle!!.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(8f))
		}

		scheduleDescription?.let {
			cs.connect(it.id, ConstraintSet.TOP, scheduleTitle!!.id, ConstraintSet.BOTTOM)
		}
		scheduleDescription?.let {
			cs.connect(it.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(5f))
		}
		scheduleDescription?.let {
			cs.connect(it.id, UiUtils.getOppositeDirectionFlag(), scheduleIcon!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(8f))
		}
		scheduleDescription?.let {
			cs.connect(it.id, UiUtils.getTextDirectionFlag(), scheduleToggle!!.id, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f))
		}

		// This closes the vertical link between the title and the description. It has to be set
		// after the description exists in the set, which the !! relies on.
		scheduleTitle?.let {
			cs.connect(it.id, ConstraintSet.BOTTOM, scheduleDescription!!.id, ConstraintSet.TOP, UiUtils.dpToPx(5f))
		}

		cs.applyTo(scheduleRow)
	}

	/**
	 * The icon is centred vertically and sits 16dp from the row edge. The label is centred
	 * vertically and starts 10dp past the icon. The end row below repeats the same numbers.
	 */
	private fun layoutStartRow() {
		val cs = ConstraintSet().apply { clone(startTimeRow) }

		cs.connect(startIcon!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		cs.connect(startIcon!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
		cs.connect(startIcon!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))

		cs.connect(startTimeText!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		cs.connect(startTimeText!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
		cs.connect(startTimeText!!.id, UiUtils.getOppositeDirectionFlag(), startIcon!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))

		cs.applyTo(startTimeRow)
	}

	private fun layoutEndRow() {
		val cs = ConstraintSet().apply { clone(endTimeRow) }

		cs.connect(endIcon!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		cs.connect(endIcon!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
		cs.connect(endIcon!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))

		cs.connect(endTimeText!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
		cs.connect(endTimeText!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
		cs.connect(endTimeText!!.id, UiUtils.getOppositeDirectionFlag(), endIcon!!.id, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))

		cs.applyTo(endTimeRow)
	}

	/**
	 * Only the bar is anchored to the top (8dp) and only the confirm button to the bottom (18dp).
	 * Each view between is tied by its bottom to the top of the next view, so the margins set the
	 * gaps: 40dp bar to toggle row, 50dp toggle row to "repeat", 10dp, then 30dp, 10dp, 8dp and
	 * 18dp down to the button.
	 */
	private fun layoutMainRows() {
		val cs = ConstraintSet().apply { clone(this@TimeRangePickerView) }

		cs.connect(dragHandle!!.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
		// Connecting both horizontal sides to the parent with no margin centres the bar.
		cs.connect(dragHandle!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
		cs.connect(dragHandle!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())

		cs.connect(scheduleRow!!.id, ConstraintSet.TOP, dragHandle!!.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(40f))
		cs.connect(scheduleRow!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(scheduleRow!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(scheduleRow!!.id, ConstraintSet.BOTTOM, repeatLabel!!.id, ConstraintSet.TOP, UiUtils.dpToPx(50f))

		cs.connect(repeatLabel!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(14f))
		cs.connect(repeatLabel!!.id, ConstraintSet.BOTTOM, repeatDays!!.id, ConstraintSet.TOP, UiUtils.dpToPx(10f))

		cs.connect(repeatDays!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(repeatDays!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(repeatDays!!.id, ConstraintSet.BOTTOM, pickTimeLabel!!.id, ConstraintSet.TOP, UiUtils.dpToPx(30f))

		cs.connect(pickTimeLabel!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(14f))
		cs.connect(pickTimeLabel!!.id, ConstraintSet.BOTTOM, startTimeRow!!.id, ConstraintSet.TOP, UiUtils.dpToPx(10f))

		cs.connect(startTimeRow!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(startTimeRow!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(startTimeRow!!.id, ConstraintSet.BOTTOM, endTimeRow!!.id, ConstraintSet.TOP, UiUtils.dpToPx(8f))

		cs.connect(endTimeRow!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(endTimeRow!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(endTimeRow!!.id, ConstraintSet.BOTTOM, confirmButton!!.id, ConstraintSet.TOP, UiUtils.dpToPx(18f))

		cs.connect(confirmButton!!.id, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(confirmButton!!.id, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(10f))
		cs.connect(confirmButton!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(18f))

		cs.applyTo(this)
	}


	/**
	 * Reads the theme once. Because this is private and called only from init, a theme change
	 * after construction does not recolour the view.
	 */
	private fun applyTheme() {
		val theme = ThemeManager.getTheme()
		// Only the top corners of the panel are rounded, with radius 12. The three inner rows get
		// a 1-pixel-width outline in the divider colour over the primary background.
		background = UiUtils.createRoundedShape(12, theme.color_background_primary, UiUtils.sideTop)
		scheduleRow?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 12)
		startTimeRow?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 12)
		endTimeRow?.background = UiUtils.createStrokedRoundDrawable(theme.color_background_primary, theme.color_divider, 1f, 12)
		scheduleTitle?.setTextColor(theme.color_text_primary)
		pickTimeLabel?.setTextColor(theme.color_text_primary)
		repeatLabel?.setTextColor(theme.color_text_primary)
		startTimeText?.setTextColor(theme.color_text_primary)
		endTimeText?.setTextColor(theme.color_text_primary)
	}


	/**
	 * Each row sends a one-element list naming which end of the range is being picked, the "Time"
	 * tag and this form. Clicks made while inactive are dropped.
	 */
	private fun attachClickListeners() {
		startTimeRow?.setOnClickListener {
			if (active) {
				val list = ArrayList<String>()
				list.add("START_TIME")
				DialogManager.getInstance().showDialog("Time", list, this@TimeRangePickerView)
			}
		}

		endTimeRow?.setOnClickListener {
			if (active) {
				val list = ArrayList<String>()
				list.add("END_TIME")
				DialogManager.getInstance().showDialog("Time", list, this@TimeRangePickerView)
			}
		}
	}

	/**
	 * Passes the given days, which may be null, to the day selector unchanged.
	 */
	fun setPreviousData(days: List<String>?) {
		repeatDays?.setPreviousData(days)
	}


	override fun dismiss3() {
	}

	/** A range has no single reservation time. */
	override fun setReserveTime(time: String) {
	}


	/**
	 * Sets the field first so the time-row handlers see the new state. Then it toggles alpha
	 * between 1 and 0.4 and the enabled flags of the day selector and confirm button. The toggle
	 * row itself is never dimmed, so it stays usable for switching back on.
	 */
	private fun setData(active: Boolean) {
		this.active = active
		if (active) {
			startTimeRow?.alpha = 1f
			endTimeRow?.alpha = 1f
			repeatDays?.alpha = 1f
			pickTimeLabel?.alpha = 1f
			repeatLabel?.alpha = 1f
			repeatDays?.setEnabledClicked(true)
			confirmButton?.isEnabled = true
			confirmButton?.alpha = 1f
		} else {
			startTimeRow?.alpha = 0.4f
			endTimeRow?.alpha = 0.4f
			repeatDays?.alpha = 0.4f
			pickTimeLabel?.alpha = 0.4f
			repeatLabel?.alpha = 0.4f
			repeatDays?.setEnabledClicked(false)
			confirmButton?.isEnabled = false
			confirmButton?.alpha = 0.4f
		}
	}


	/**
	 * Replaces the "pick start time" placeholder with the given string as is. No parsing or
	 * checking against the end time is done here.
	 */
	override fun setStartTime(time: String) {
		startTimeText?.text = time
	}

	override fun setEndTime(time: String) {
		endTimeText?.text = time
	}


	/**
	 * The confirm button built by addConfirmButton. Its label comes from the constructor, and the
	 * other ProgressButton arguments are fixed.
	 */
	class ConfirmButton(private val context: Context, text: String) : ProgressButton(context, -1, "accept", true, text) {

		/**
		 * Dismisses the dialog registered under "Schedule" and shows a long toast using the stored
		 * context.
		 */
		override fun onProcessClick() {
			DialogManager.getInstance().dismissDialog("Schedule")
			Toast.makeText(context, "save", Toast.LENGTH_LONG).show()
		}
	}
}
