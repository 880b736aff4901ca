/*
 * Builds a scrollable trip-detail screen entirely in code. It has a header with a back button,
 * task number and report link, then a rating card, a route summary, a destination view and a
 * total-price row. Below those come a discount badge, a divider and rows for cash, balance, tip
 * and commission. Construction runs buildLayout, which creates each child with a generated id,
 * adds it to contentLayout or to a nested section, positions it through ConstraintSet passes and
 * then applies theme colours. A caller then passes a TaskDetailModel to setData, which fills every
 * part, calls bindPrices for the breakdown and finally applies visibility for the menu type. Back
 * and report clicks go to the optional listener.
 */
package app.trip.ui2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.widget.NestedScrollView
import app.destination.map.DestinationMapView
import app.destination.map.RouteSummaryView
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.task.model.CommissionModel
import app.task.model.FactorModel
import app.task.model.PaymentModel
import app.task.model.TaskDetailModel
import app.trip.driver.RatingCardView
import app.trip.events.EndTripListener
import app.trip.listener.ServiceTypeView
import app.ui.style.UiUtils
import co.garriren.city.transportation.core.res.Strings
import ids.ViewIds

/**
 * Scroll container whose only direct child is contentLayout. listener may be null, and then back
 * and report clicks do nothing.
 */
class TripDetailView @JvmOverloads constructor(
	context: Context,
	val listener: ServiceTypeView?
) : NestedScrollView(context) {

	var titleView: AppCompatTextView? = null
	var backButton: AppCompatImageView? = null
	var taskNumberView: TextView? = null
	var reportButton: TextView? = null
	var driverView: RatingCardView? = null
	var routeMap: RouteSummaryView? = null
	/**
	 * Loaded once in buildLayout before any text view is created, and passed to each text view
	 * that sets a typeface.
	 */
	var typeface: Typeface? = null
	var offerView: TextView? = null
	var offerIcon: ImageView? = null
	var totalCostLabel: TextView? = null
	var totalAmountView: TextView? = null
	var totalCurrencyView: TextView? = null
	/**
	 * Full-size overlay holding loadingBar. It is created GONE in addLoadingIndicator.
	 */
	var loadingContainer: LinearLayout? = null
	var loadingBar: ProgressBar? = null
	/**
	 * Nested ConstraintLayout with its own constraint pass (applyTotalConstraints). The main pass
	 * positions it only as a whole.
	 */
	var totalSection: ConstraintLayout? = null
	/**
	 * Nested ConstraintLayout holding the four payment rows, positioned by
	 * applyDetailsConstraints.
	 */
	var detailsSection: ConstraintLayout? = null
	var cashLabel: TextView? = null
	var cashValue: TextView? = null
	var cashCurrency: TextView? = null
	var balanceLabel: TextView? = null
	/**
	 * Value shown in the balance row. setCredit fills it from the payment model's credit part.
	 */
	var creditValue: TextView? = null
	var balanceCurrency: TextView? = null
	var tipLabel: TextView? = null
	var tipValue: TextView? = null
	var tipCurrency: TextView? = null
	var commissionLabel: TextView? = null
	var commissionValue: TextView? = null
	var commissionCurrency: TextView? = null
	/**
	 * Fixed at 150dp high and moved to the front of contentLayout's drawing order when added.
	 */
	var progressChart: DestinationMapView? = null
	/**
	 * Receives every top-level child, and applyMainConstraints clones and rewrites its
	 * constraints.
	 */
	var contentLayout: ConstraintLayout? = null
	var divider: View? = null

	/**
	 * This block must stay below the field declarations. Kotlin runs property initialisers and
	 * init blocks in text order, so a field declared after this block would be reset to null once
	 * buildLayout had filled it.
	 */
	init {
		buildLayout(context)
	}

	/**
	 * Forwards to the rating card. getRate reads the value back from the same card.
	 */
	fun setRate(rate: Int) {
		driverView?.setRate(rate)
	}

	fun finishSetup() {

	}

	/**
	 * Reads the current theme once and only sets colours, so it can run again to re-colour the
	 * screen. It expects the views to exist already: calling it before buildLayout would skip
	 * every null view silently.
	 */
	fun applyTheme() {
		val theme = ThemeManager.getTheme()
		// Background shape built with first argument 0 and applied on every side given by
		// UiUtils.sideAll.
		background = UiUtils.createRoundedShape(
			0, theme.color_background_primary,
			UiUtils.sideAll
		)
		// The indeterminate drawable can be null, and then the tint step is skipped. SRC_IN keeps
		// the drawable's alpha and replaces its colour with color_primary.
		val bar = loadingBar?.indeterminateDrawable
		bar?.colorFilter = PorterDuffColorFilter(
			theme.color_primary, PorterDuff.Mode.SRC_IN
		)
		// Labels and currency texts use the blue-gray colour, and amounts use the primary text
		// colour, so each row reads label, bold value, muted currency.
		totalCostLabel?.setTextColor(theme.color_medium_blue_gray_text)
		totalAmountView?.setTextColor(theme.color_text_primary)
		totalCurrencyView?.setTextColor(theme.color_medium_blue_gray_text)
		offerView?.setTextColor(theme.color_primary)
		cashLabel?.setTextColor(theme.color_medium_blue_gray_text)
		balanceLabel?.setTextColor(theme.color_medium_blue_gray_text)
		tipLabel?.setTextColor(theme.color_medium_blue_gray_text)
		commissionLabel?.setTextColor(theme.color_medium_blue_gray_text)
		cashValue?.setTextColor(theme.color_text_primary)
		creditValue?.setTextColor(theme.color_text_primary)
		tipValue?.setTextColor(theme.color_text_primary)
		commissionValue?.setTextColor(theme.color_text_primary)
		cashCurrency?.setTextColor(theme.color_medium_blue_gray_text)
		balanceCurrency?.setTextColor(theme.color_medium_blue_gray_text)
		tipCurrency?.setTextColor(theme.color_medium_blue_gray_text)
		commissionCurrency?.setTextColor(theme.color_medium_blue_gray_text)
		taskNumberView?.setTextColor(theme.color_text_primary)
		reportButton?.setTextColor(theme.color_general)
		loadingContainer?.setBackgroundColor(theme.color_transparent)
		divider?.setBackgroundColor(theme.color_divider)
		titleView?.setTextColor(theme.color_text_primary)
	}

	// The commission rows are hidden for the client menu only
	fun applyMenuType(menuType: String) {
		// Any value other than client_menu, including servant_menu and unrecognised strings, gives
		// VISIBLE.
		val visibility =
			if (menuType == "client_menu") View.GONE else if (menuType == "servant_menu") View.VISIBLE else View.VISIBLE
		// setData calls this after bindPrices, so this visibility overrides whatever setCommission
		// chose for these three views.
		commissionLabel?.visibility = visibility
		commissionValue?.visibility = visibility
		commissionCurrency?.visibility = visibility
	}

	/**
	 * amount is turned into a string and passed through UiUtils.formatNumber. currency is shown
	 * unchanged in the total row.
	 */
	fun setTotalAmount(amount: Double?, currency: String?) {
		totalAmountView?.text = UiUtils.formatNumber(amount.toString())
		totalCurrencyView?.setText(currency)
	}

	/**
	 * Called from addDetailsSection before its rows are added.
	 */
	fun showDetails() {
		detailsSection?.visibility = View.VISIBLE

	}

	/**
	 * A null factor leaves all four rows untouched. A null expense skips cash, balance and tip but
	 * still sets commission. Cash and balance both read pricing.amount, taking its cash and credit
	 * parts respectively, while the tip row reads pricing.tip.
	 */
	fun bindPrices(factor: FactorModel?) {
		if (factor != null) {
			factor.expense?.let { pricing ->
				setCredit(
					formatCredit(
						paymentModel = pricing.amount
					)
				)
				setCash(
					formatCash(
						paymentModel = pricing.amount
					)
				)
				setTip(
					formatTip(
						pricing.tip
					)
				)

			}
			setCommission(
				formatCommission(factor.commission)
			)
		}
	}


	private fun setCash(amount: String?) {
		cashValue?.setText(amount)
	}

	/**
	 * Hides the label, value and currency of the tip row together when the formatted text is empty
	 * or exactly "0". Otherwise only the value text changes and the visibility is left as it was.
	 */
	private fun setTip(amount: String) {
		if (amount.isNotEmpty() && amount != "0") tipValue?.setText(amount)
		else {
			tipLabel?.visibility = View.GONE
			tipValue?.visibility = View.GONE
			tipCurrency?.visibility = View.GONE
		}
	}

	/**
	 * Uses the same rule as setTip for the commission row. Its visibility can later be overwritten
	 * by applyMenuType in setData.
	 */
	private fun setCommission(amount: String) {
		if (amount.isNotEmpty() && amount != "0") commissionValue?.setText(amount)
		else {
			commissionLabel?.visibility = View.GONE
			commissionValue?.visibility = View.GONE
			commissionCurrency?.visibility = View.GONE
		}
	}

	/**
	 * Order of steps: header, rating card, route views, total, discount badge, payment breakdown,
	 * currencies, then menu-type overrides. The steps run in that order so later ones win on
	 * shared views. A null task skips all of this, but the rating card type, the scroll reset and
	 * applyMenuType still run.
	 */
	fun setData(menuType: String, task: TaskDetailModel?) {
		// Set before the null check, so the card knows the menu type even when there is no task.
		driverView?.type = menuType
		task?.let { data ->
			taskNumberView?.setText(
				String.format(Strings.task_no, data.id)
			)
			reportButton?.text = Strings.report_problem
			// Without a servant the rating card keeps whatever it showed before.
			if (data.servant != null) run {
				driverView?.bind(data.servant, data.score)
			}
			if (data.origin != null) run {
				// Writes the task's createdAt into the origin model itself before routeMap.bind
				// receives it, so the route summary can read the creation time from the origin.
				data.origin.createdAt = data.createdAt
			}
			routeMap?.bind(data.origin, data.destinations, data.distance, data.duration)
			// The route summary and the destination view get the same origin and destinations.
			progressChart?.setDestinations(data.origin, data.destinations)
			setTotalAmount(data.price, data.currency)
			// The badge shows only when the discount value is non-null and its integer part is
			// above 0. Every "@" in the text is replaced with that integer. For example, value
			// 15.7 becomes 15, so "Save @" reads "Save 15". A value of 0.9 truncates to 0 and
			// hides the badge.
			val offer = data.factor?.discount
			if (offer != null) run {
				val text = offer.text
				val value = offer.value
				if (value != null) run {
					val amount = value.toInt()
					if (amount > 0) {
						offerView?.setText(
							text?.replace("@", amount.toString())
						)
						offerView?.visibility = View.VISIBLE
						offerIcon?.visibility = View.VISIBLE
					} else {
						// INVISIBLE rather than GONE keeps the icon's height. The divider's top is
						// constrained to offerIcon's bottom, so the layout below does not shift
						// when there is no discount.
						offerView?.visibility = View.INVISIBLE
						offerIcon?.visibility = View.INVISIBLE
					}
				}
				if (value == null) {
					offerView?.visibility = View.INVISIBLE
					offerIcon?.visibility = View.INVISIBLE
				}
			}
			if (offer == null) {
				offerView?.visibility = View.INVISIBLE
				offerIcon?.visibility = View.INVISIBLE
			}
			// Fills the breakdown first, then writes one currency into all four breakdown rows.
			bindPrices(data.factor)
			setCurrency(data.currency)
			// The servant menu always hides the discount badge and removes the rating card. With
			// the card GONE, ConstraintLayout collapses it and the route map, whose top is tied to
			// the card's bottom, moves up.
			if (menuType == "servant_menu") {
				offerIcon?.visibility = View.INVISIBLE
				offerView?.visibility = View.INVISIBLE
				driverView?.visibility = View.GONE
			}
		}
		// Posted 200ms later on the main looper so the scroll runs after the new content has been
		// laid out. 33 is View.FOCUS_UP, and smoothScrollTo(0, 0) then settles the view at the
		// very top.
		Handler(Looper.getMainLooper()).postDelayed({
			fullScroll(33)
			smoothScrollTo(0, 0)
		}, 200)
		// Runs last, so it decides the commission row's visibility after bindPrices.
		applyMenuType(menuType)
	}

	/**
	 * Report link click handler. It calls listener.clearInput, or does nothing when the listener
	 * is null.
	 */
	private fun handleReportClick(view: View) {
		listener?.clearInput()
	}

	fun setListener(listener: EndTripListener) {

	}

	/**
	 * Back button click handler. It calls listener.dismiss3, or does nothing when the listener is
	 * null.
	 */
	private fun handleBackClick(view: View) {
		listener?.dismiss3()
	}

	/**
	 * Returns null when there is no rating card or the card itself returns null.
	 */
	fun getRate(): Int? {
		return driverView?.getRate()
	}



	private fun setCredit(amount: String?) {
		creditValue?.setText(amount)
	}

	/**
	 * totalCurrencyView is not set here. setTotalAmount fills it.
	 */
	private fun setCurrency(currency: String?) {
		commissionCurrency?.text = currency
		cashCurrency?.text = currency
		balanceCurrency?.text = currency
		tipCurrency?.text = currency
	}

	/**
	 * Order matters. contentLayout must exist before any other add step because each adds into it.
	 * Each nested section adds its children and runs its own constraint pass. applyMainConstraints
	 * needs every top-level child and its id in place, and applyTheme needs all views created. The
	 * return value of UiUtils.getDensity is discarded, and it is called before any dpToPx use.
	 */
	fun buildLayout(context: Context) {
		UiUtils.getDensity(context)
		typeface = UiUtils.getTypeface(context)
		layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
		)
		// Stretches contentLayout to at least the viewport height, so constraints to the parent's
		// bottom edge, such as detailsSection's 120dp margin, measure from the screen's bottom
		// when the content is short.
		isFillViewport = true
		// Turns off the over-scroll glow and stretch effect.
		overScrollMode = View.OVER_SCROLL_NEVER
		addContentLayout(context)
		addTitleView(context)
		addBackButton(context)
		addTaskNumberView(context)
		addReportButton(context)
		addDriverView(context)
		addRouteMap(context)
		addProgressChart(context)
		addTotalSection(context)
		addOfferViews(context)
		addDivider(context)
		addDetailsSection(context)
		addLoadingIndicator(context)
		applyMainConstraints()
		applyTheme()
		finishSetup()
	}

	fun addContentLayout(context: Context) {
		// Every child gets an id because ConstraintSet addresses children only by id. A child
		// without one could not be connected.
		contentLayout = ConstraintLayout(context).apply { id = ViewIds.generateId() }
		contentLayout?.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
		)
		this.addView(contentLayout)
	}

	fun addTitleView(context: Context) {
		titleView = AppCompatTextView(context).apply { id = ViewIds.generateId() }
		titleView?.layoutParams = ConstraintLayout.LayoutParams(
			ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
		)
		titleView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
		titleView?.setText(Strings.trip_detail)
		titleView?.typeface = typeface
		contentLayout?.addView(titleView)
	}

	fun addBackButton(context: Context) {
		backButton = AppCompatImageView(context).apply { id = ViewIds.generateId() }
		// With a 31x51dp box and 10dp padding on each side, the image is drawn in an 11x31dp area.
		val padding = UiUtils.dpToPx(10f)
		backButton?.layoutParams = ConstraintLayout.LayoutParams(
			UiUtils.dpToPx(31f), UiUtils.dpToPx(51f)
		)
		backButton?.setPadding(padding, padding, padding, padding)
		backButton?.setImageResource(DrawableIds.backButton)
		backButton?.setOnClickListener { v -> handleBackClick(v) }
		contentLayout?.addView(backButton)
	}

	fun addTaskNumberView(context: Context) {
		taskNumberView = TextView(context).apply { id = ViewIds.generateId() }
		taskNumberView?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		taskNumberView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		taskNumberView?.setTypeface(typeface, Typeface.BOLD)
		contentLayout?.addView(taskNumberView)
	}

	fun addReportButton(context: Context) {
		reportButton = TextView(context).apply { id = ViewIds.generateId() }
		reportButton?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		reportButton?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
		reportButton?.setTypeface(typeface, Typeface.BOLD)
		contentLayout?.addView(reportButton)
		// The listener is attached after the view is added. handleReportClick ignores the clicked
		// view.
		reportButton?.setOnClickListener { v -> handleReportClick(v) }
	}

	fun addDriverView(context: Context) {
		driverView = RatingCardView(context).apply { id = ViewIds.generateId() }
		driverView?.layoutParams = ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
		)
		contentLayout?.addView(driverView)
	}

	fun addRouteMap(context: Context) {
		routeMap = RouteSummaryView(context).apply { id = ViewIds.generateId() }
		routeMap?.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
		)
		contentLayout?.addView(routeMap)
	}

	fun addProgressChart(context: Context) {
		progressChart = DestinationMapView(context).apply { id = ViewIds.generateId() }
		progressChart?.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(150f)
		)
		contentLayout?.addView(progressChart)
		// Moves the chart to the end of contentLayout's child order so it draws above overlapping
		// siblings such as the route map.
		progressChart?.bringToFront()
	}

	/**
	 * The section is added to contentLayout before its children are created. applyTotalConstraints
	 * runs only after all three text views exist, because clone copies just the children present
	 * at that moment.
	 */
	fun addTotalSection(context: Context) {
		totalSection = ConstraintLayout(context).apply { id = ViewIds.generateId() }
		totalSection?.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
		)
		contentLayout?.addView(totalSection)
		addTotalCostLabel(context)
		addTotalAmountView(context)
		addTotalCurrencyView(context)
		applyTotalConstraints()
	}

	fun addTotalCostLabel(context: Context) {
		totalCostLabel = TextView(context).apply { id = ids.ViewIds.labelId() }
		totalCostLabel?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		totalCostLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		totalCostLabel?.text = Strings.total_trip_cost
		totalSection?.addView(totalCostLabel)
	}

	fun addTotalAmountView(context: Context) {
		totalAmountView = TextView(context).apply { id = ids.ViewIds.labelId() }
		totalAmountView?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		totalAmountView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
		totalAmountView?.setTypeface(typeface, Typeface.BOLD)
		totalSection?.addView(totalAmountView)
	}

	fun addTotalCurrencyView(context: Context) {
		totalCurrencyView = TextView(context).apply { id = ids.ViewIds.labelId() }
		totalCurrencyView?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		totalCurrencyView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		totalSection?.addView(totalCurrencyView)
	}

	fun addOfferViews(context: Context) {
		offerIcon = ImageView(context).apply { id = ViewIds.generateId() }
		offerIcon?.layoutParams = FrameLayout.LayoutParams(
			UiUtils.dpToPx(14f), UiUtils.dpToPx(18f)
		)
		// The badge image is set as the background, so it stretches to the 14x18dp box.
		offerIcon?.setBackgroundResource(DrawableIds.offerBadge)
		contentLayout?.addView(offerIcon)
		offerView = TextView(context).apply { id = ids.ViewIds.labelId() }
		offerView?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		offerView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
		contentLayout?.addView(offerView)
	}

	fun addDivider(context: Context) {
		// A 1dp full-width line. Its vertical place comes from applyMainConstraints.
		divider = View(context).apply { id = ViewIds.generateId() }
		divider?.layoutParams = ConstraintLayout.LayoutParams(
			ConstraintLayout.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(1f)
		)
		contentLayout?.addView(divider)
	}

	/**
	 * showDetails makes the section visible before its rows are built. The four add steps must all
	 * finish before applyDetailsConstraints clones the section.
	 */
	fun addDetailsSection(context: Context) {
		detailsSection = ConstraintLayout(context).apply { id = ViewIds.generateId() }
		detailsSection?.layoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
		)
		contentLayout?.addView(detailsSection)
		showDetails()
		addCashViews(context)
		addBalanceViews(context)
		addTipViews(context)
		addCommissionViews(context)
		applyDetailsConstraints()
	}

	/**
	 * Each payment row has three views: a label on one side, a bold value and a currency on the
	 * other. All four row builders follow this pattern.
	 */
	fun addCashViews(context: Context) {
		cashLabel = TextView(context).apply { id = ViewIds.generateId() }
		cashLabel?.text = Strings.cash_payment
		cashLabel?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		cashLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(cashLabel)
		cashValue = TextView(context).apply { id = ViewIds.generateId() }
		cashValue?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		cashValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		cashValue?.setTypeface(typeface, Typeface.BOLD)
		detailsSection?.addView(cashValue)
		cashCurrency = TextView(context).apply { id = ViewIds.generateId() }
		cashCurrency?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		cashCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(cashCurrency)
	}

	fun addBalanceViews(context: Context) {
		balanceLabel = TextView(context).apply { id = ViewIds.generateId() }
		balanceLabel?.text = Strings.balance_payment
		balanceLabel?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		balanceLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(balanceLabel)
		creditValue = TextView(context).apply { id = ViewIds.generateId() }
		creditValue?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		creditValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		creditValue?.setTypeface(typeface, Typeface.BOLD)
		detailsSection?.addView(creditValue)
		balanceCurrency = TextView(context).apply { id = ViewIds.generateId() }
		balanceCurrency?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT

		)
		balanceCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(balanceCurrency)
	}

	fun addTipViews(context: Context) {
		tipLabel = TextView(context).apply { id = ViewIds.generateId() }
		tipLabel?.text = Strings.tip
		tipLabel?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		tipLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(tipLabel)
		tipValue = TextView(context).apply { id = ViewIds.generateId() }
		tipValue?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		tipValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		tipValue?.setTypeface(typeface, Typeface.BOLD)
		detailsSection?.addView(tipValue)
		tipCurrency = TextView(context).apply { id = ViewIds.generateId() }
		tipCurrency?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		tipCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(tipCurrency)
	}

	fun addCommissionViews(context: Context) {
		commissionLabel = TextView(context).apply { id = ViewIds.generateId() }
		commissionLabel?.text = Strings.commission
		commissionLabel?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		commissionLabel?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(commissionLabel)
		commissionValue = TextView(context).apply { id = ViewIds.generateId() }
		commissionValue?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		commissionValue?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		commissionValue?.setTypeface(typeface, Typeface.BOLD)
		detailsSection?.addView(commissionValue)
		commissionCurrency = TextView(context).apply { id = ViewIds.generateId() }
		commissionCurrency?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		commissionCurrency?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		detailsSection?.addView(commissionCurrency)
	}

	fun addLoadingIndicator(context: Context) {
		// The id comes from ids.ViewIds.labelId(), not generateId().
		loadingContainer = LinearLayout(context).apply {
			id = ids.ViewIds.labelId()
		}
		loadingContainer?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
		)
		loadingContainer?.gravity = Gravity.CENTER
		loadingContainer?.bringToFront()
		loadingBar = ProgressBar(context)
		val params = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
		)
		params.gravity = Gravity.CENTER
		loadingBar?.layoutParams = params
		loadingBar?.setIndeterminate(true)
		loadingContainer?.addView(loadingBar)
		contentLayout?.addView(loadingContainer)
		// Both the overlay and the bar start GONE, so the overlay takes no space and catches no
		// touches.
		loadingContainer?.visibility = View.GONE
		loadingBar?.visibility = View.GONE
	}

	/**
	 * A null model gives "" without going through formatNumber. Otherwise the credit part's string
	 * form is formatted.
	 */
	fun formatCredit(paymentModel: PaymentModel?): String {
		return if (paymentModel != null) UiUtils.formatNumber(
			paymentModel.credit.toString()
		) else ""
	}

	/**
	 * Unlike formatCredit, a null model still goes through formatNumber, here with "".
	 */
	fun formatCash( paymentModel: PaymentModel?): String {
		return UiUtils.formatNumber(if (paymentModel == null) "" else paymentModel.cash.toString())
	}

	// The tip is the sum of its cash and credit parts
	fun formatTip(paymentModel: PaymentModel?): String {
		// Each null part counts as 0. For example, cash 2000 and credit 500 give 2500.0, which is
		// formatted from "2500.0". A null model gives 0.0.
		var payCostCash = 0.0
		var paymentTypeCash = paymentModel?.cash
		if (paymentTypeCash != null) run {
			payCostCash += paymentTypeCash.toDouble()
		}
		var paymentTypeCredit = paymentModel?.credit
		if (paymentTypeCredit != null) run {
			payCostCash += paymentTypeCredit.toDouble()
		}
		return UiUtils.formatNumber(payCostCash.toString())
	}
	/**
	 * Only shouldPay is read. A null commission or a null shouldPay gives 0.0, which is formatted
	 * from "0.0".
	 */
	fun formatCommission(commission: CommissionModel?): String {
		var totalCommission = 0.0
		commission?.let { rate ->
			val shouldPay = rate.shouldPay
			if (shouldPay != null) run {
				totalCommission += shouldPay.toDouble()
			}
		}
		return UiUtils.formatNumber(totalCommission.toString())
	}

	/**
	 * Clones the current constraints of contentLayout's children, adds connections and writes them
	 * back with applyTo. The vertical order is: back button, header row, rating card, route map,
	 * chart, total row, badge, divider, details. In connect, 3 and 4 are ConstraintSet.TOP and
	 * BOTTOM, 1 is LEFT, and 0 as the target is PARENT_ID.
	 */
	fun applyMainConstraints() {
		val constraints = ConstraintSet()
		constraints.clone(contentLayout)
		// The back button sits 10dp below the top and 6dp from the parent's LEFT edge. This is a
		// fixed side, not one of the UiUtils direction flags used elsewhere, so it does not switch
		// with text direction.
		backButton?.let { button ->
			constraints.connect(
				button.id, 3, 0, 3, UiUtils.dpToPx(10f)
			)
			constraints.connect(
				button.id, 1, 0, 1, UiUtils.dpToPx(6f)
			)
		}
		// Tied to the parent on both horizontal sides, the title is centred across the width. Its
		// top and bottom match the back button's, which centres it vertically on that button.
		titleView?.let { title ->
			constraints.connect(
				title.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag()
			)
			constraints.connect(
				title.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag()
			)
			if (backButton != null) run {
				constraints.connect(
					title.id, 3, backButton?.id ?: 0, 3
				)
			}
			if (backButton != null) run {
				constraints.connect(
					title.id, 4, backButton?.id ?: 0, 4
				)
			}
		}
		// The task number sits on the side given by getOppositeDirectionFlag, 20dp in, and 20dp
		// below the back button. The report link mirrors it on the other side.
		taskNumberView?.let { task ->
			constraints.connect(
				task.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(
					20f
				)
			)
			if (backButton != null) run {
				constraints.connect(
					task.id, 3, backButton?.id ?: 0, 4, UiUtils.dpToPx(
						20f
					)
				)
			}
		}
		reportButton?.let { report ->
			constraints.connect(
				report.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(
					20f
				)
			)
			if (backButton != null) run {
				constraints.connect(
					report.id, 3, backButton?.id ?: 0, 4, UiUtils.dpToPx(
						20f
					)
				)
			}
		}
		// The rating card gets 50dp on both sides and hangs directly under the task number.
		// Removing the task number would leave it with no vertical constraint.
		driverView?.let { driver ->
			constraints.connect(
				driver.id,
				UiUtils.getOppositeDirectionFlag(),
				0,
				UiUtils.getOppositeDirectionFlag(),
				UiUtils.dpToPx(50f)
			)
			constraints.connect(
				driver.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(50f)
			)
			if (taskNumberView != null) run {
				constraints.connect(
					driver.id, 3, taskNumberView?.id ?: 0, 4
				)
			}
		}
		// The route map, chart and total row each get 30dp side margins. Each is chained below the
		// previous view with gaps of 37dp, 40dp and 25dp.
		routeMap?.let { map ->
			constraints.connect(
				map.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(
					30f
				)
			)
			constraints.connect(
				map.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(
					30f
				)
			)
			if (driverView != null) run {
				constraints.connect(
					map.id, 3, driverView?.id ?: 0, 4, UiUtils.dpToPx(
						37f
					)
				)
			}
		}
		progressChart?.let { chart ->
			constraints.connect(
				chart.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(
					30f
				)
			)
			constraints.connect(
				chart.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(
					30f
				)
			)
			if (routeMap != null) run {
				constraints.connect(
					chart.id, 3, routeMap?.id ?: 0, 4, UiUtils.dpToPx(
						40f
					)
				)
			}
		}
		totalSection?.let { total ->
			constraints.connect(
				total.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(
					30f
				)
			)
			constraints.connect(
				total.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(
					30f
				)
			)
			if (progressChart != null) run {
				constraints.connect(
					total.id, 3, progressChart?.id ?: 0, 4, UiUtils.dpToPx(
						25f
					)
				)
			}
		}
		// The icon is placed 12dp below the total row and 35dp in from the side given by
		// getOppositeDirectionFlag.
		offerIcon?.let { icon ->
			if (totalSection != null) run {
				constraints.connect(
					icon.id, 3, totalSection?.id ?: 0, 4, UiUtils.dpToPx(
						12f
					)
				)
			}
			constraints.connect(
				icon.id,
				UiUtils.getOppositeDirectionFlag(),
				0,
				UiUtils.getOppositeDirectionFlag(),
				UiUtils.dpToPx(35f)
			)
		}
		offerView?.let { offer ->
			if (totalSection != null) run {
				constraints.connect(
					offer.id, 3, totalSection?.id ?: 0, 4, UiUtils.dpToPx(
						12f
					)
				)
			}
			if (offerIcon != null) run {
				// The text's opposite-direction side is tied to the icon's text-direction side
				// with a 12dp gap, so the text follows the icon in reading order.
				constraints.connect(
					offer.id,
					UiUtils.getOppositeDirectionFlag(),
					offerIcon?.id ?: 0,
					UiUtils.getTextDirectionFlag(),
					UiUtils.dpToPx(12f)
				)
			}
		}
		// Details hang 40dp below the total row, not below the divider, and are also held 120dp
		// above the parent's bottom. Both vertical edges are constrained.
		detailsSection?.let { details ->
			if (totalSection != null) run {
				constraints.connect(
					details.id, 3, totalSection?.id ?: 0, 4, UiUtils.dpToPx(
						40f
					)
				)
			}
			constraints.connect(
				details.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(
					20f
				)
			)
			constraints.connect(
				details.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(
					20f
				)
			)
			constraints.connect(
				details.id, 4, 0, 4, UiUtils.dpToPx(
					120f
				)
			)
		}
		// With its top tied 12dp below offerIcon and its bottom 20dp above detailsSection, the 1dp
		// divider is centred in the space left between them. For example, if the icon ends at
		// 300dp and details start at 360dp, it sits centred in the remaining 28dp.
		divider?.let { div ->
			if (detailsSection != null) run {
				constraints.connect(
					div.id, 4, detailsSection?.id ?: 0, 3, UiUtils.dpToPx(
						20f
					)
				)
			}
			if (offerIcon != null) run {
				constraints.connect(
					div.id, 3, offerIcon?.id ?: 0, 4, UiUtils.dpToPx(
						12f
					)
				)
			}
			constraints.connect(
				div.id,
				UiUtils.getOppositeDirectionFlag(),
				0,
				UiUtils.getOppositeDirectionFlag(),
				UiUtils.dpToPx(20f)
			)
			constraints.connect(
				div.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(
					20f
				)
			)
		}
		constraints.applyTo(contentLayout)
	}

	/**
	 * Inside the total row, the label sits 2dp from the opposite side and the currency 2dp from
	 * the text side. The amount sits 5dp before the currency. All three are tied top and bottom to
	 * the section, which centres them vertically.
	 */
	fun applyTotalConstraints() {
		val constraints = ConstraintSet()
		constraints.clone(totalSection)
		totalCostLabel?.let { label ->
			constraints.connect(
				label.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(2f)
			)
			constraints.connect(
				label.id, 3, 0, 3
			)
			constraints.connect(
				label.id, 4, 0, 4
			)
		}
		totalCurrencyView?.let { currency ->
			constraints.connect(
				currency.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(2f)
			)
			constraints.connect(
				currency.id, 3, 0, 3
			)
			constraints.connect(
				currency.id, 4, 0, 4
			)
		}
		totalAmountView?.let { amount ->
			if (totalCurrencyView != null) run {
				constraints.connect(
					amount.id, UiUtils.getTextDirectionFlag(), totalCurrencyView?.id ?: 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(5f)
				)
			}
			constraints.connect(
				amount.id, 3, 0, 3
			)
			constraints.connect(
				amount.id, 4, 0, 4
			)
		}
		constraints.applyTo(totalSection)
	}

	/**
	 * Stacks the four rows. Each label is 15dp from the opposite side and 8dp below the previous
	 * label, and each currency is 15dp from the text side. Each value sits 3dp before its
	 * currency, and each currency matches its label's top and bottom. The cash row is the
	 * exception: its three views are tied to the section's top with 8dp.
	 */
	fun applyDetailsConstraints() {
		val constraints = ConstraintSet()
		constraints.clone(detailsSection)
		cashLabel?.let { label ->
			constraints.connect(
				label.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f)
			)
			constraints.connect(
				label.id, 3, 0, 3, UiUtils.dpToPx(8f)
			)
		}
		cashCurrency?.let { currency ->
			constraints.connect(
				currency.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f)
			)
			constraints.connect(
				currency.id, 3, 0, 3, UiUtils.dpToPx(8f)
			)
		}
		cashValue?.let { value ->
			if (cashCurrency != null) run {
				constraints.connect(
					value.id, UiUtils.getTextDirectionFlag(), cashCurrency?.id ?: 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)
				)
			}
			constraints.connect(
				value.id, 3, 0, 3, UiUtils.dpToPx(8f)
			)
		}
		balanceLabel?.let { label ->
			constraints.connect(
				label.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f)
			)
			// The balance row depends on cashLabel for its vertical position. Because the cash
			// value and currency are pinned to the section top instead, they line up only while
			// cashLabel stays at that same top offset.
			if (cashLabel != null) run {
				constraints.connect(
					label.id, 3, cashLabel?.id ?: 0, 4, UiUtils.dpToPx(8f)
				)
			}
		}
		balanceCurrency?.let { currency ->
			constraints.connect(
				currency.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f)
			)
			if (balanceLabel != null) run {
				constraints.connect(
					currency.id, 3, balanceLabel?.id ?: 0, 3
				)
			}
			if (balanceLabel != null) run {
				constraints.connect(
					currency.id, 4, balanceLabel?.id ?: 0, 4
				)
			}
		}
		creditValue?.let { value ->
			if (balanceCurrency != null) run {
				constraints.connect(
					value.id, UiUtils.getTextDirectionFlag(), balanceCurrency?.id ?: 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)
				)
			}
			if (balanceCurrency != null) run {
				constraints.connect(
					value.id, 3, balanceCurrency?.id ?: 0, 3
				)
			}
			if (balanceCurrency != null) run {
				constraints.connect(
					value.id, 4, balanceCurrency?.id ?: 0, 4
				)
			}
		}
		tipLabel?.let { label ->
			constraints.connect(
				label.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f)
			)
			if (balanceLabel != null) run {
				constraints.connect(
					label.id, 3, balanceLabel?.id ?: 0, 4, UiUtils.dpToPx(8f)
				)
			}
		}
		tipCurrency?.let { currency ->
			constraints.connect(
				currency.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f)
			)
			if (tipLabel != null) run {
				constraints.connect(
					currency.id, 3, tipLabel?.id ?: 0, 3
				)
			}
			if (tipLabel != null) run {
				constraints.connect(
					currency.id, 4, tipLabel?.id ?: 0, 4
				)
			}
		}
		tipValue?.let { value ->
			if (tipCurrency != null) run {
				constraints.connect(
					value.id, UiUtils.getTextDirectionFlag(), tipCurrency?.id ?: 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)
				)
			}
			if (tipCurrency != null) run {
				constraints.connect(
					value.id, 3, tipCurrency?.id ?: 0, 3
				)
			}
			if (tipCurrency != null) run {
				constraints.connect(
					value.id, 4, tipCurrency?.id ?: 0, 4
				)
			}
		}
		// When setTip hides the tip row (GONE), ConstraintLayout collapses tipLabel to a point and
		// drops its margins. The commission row then moves up under the balance row and keeps its
		// own 8dp gap.
		commissionLabel?.let { label ->
			constraints.connect(
				label.id, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(15f)
			)
			if (tipLabel != null) run {
				constraints.connect(
					label.id, 3, tipLabel?.id ?: 0, 4, UiUtils.dpToPx(8f)
				)
			}
		}
		commissionCurrency?.let { currency ->
			constraints.connect(
				currency.id, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(15f)
			)
			if (commissionLabel != null) run {
				constraints.connect(
					currency.id, 3, commissionLabel?.id ?: 0, 3
				)
			}
			if (commissionLabel != null) run {
				constraints.connect(
					currency.id, 4, commissionLabel?.id ?: 0, 4
				)
			}
		}
		// The commission value is aligned with its currency, which is aligned with its label.
		// Hiding the label as GONE therefore moves all three together.
		commissionValue?.let { value ->
			if (commissionCurrency != null) run {
				constraints.connect(
					value.id, UiUtils.getTextDirectionFlag(), commissionCurrency?.id ?: 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(3f)
				)
			}
			if (commissionCurrency != null) run {
				constraints.connect(
					value.id, 3, commissionCurrency?.id ?: 0, 3
				)
			}
			if (commissionCurrency != null) run {
				constraints.connect(
					value.id, 4, commissionCurrency?.id ?: 0, 4
				)
			}
		}
		constraints.applyTo(detailsSection)
	}

}
