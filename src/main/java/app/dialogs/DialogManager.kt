/*
 * Shows, updates, closes and forgets the app's dialogs and bottom sheets, each picked by a string
 * type key. showDialog maps the key to a show method and casts the shared listener to the type
 * that dialog needs. Each show method reads its values from an untyped list by position, falling
 * back to defaults when the list is null or short. Every method that creates or shows a dialog
 * works through the Context and FragmentManager that init stored weakly in the companion, so
 * before init, or after either object has been garbage collected, those calls do nothing.
 * clearDialog drops references so the next show builds afresh, while dismissDialog closes what is
 * on screen but keeps the reference.
 */
package app.dialogs

import android.content.Context
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import app.daypicker.DaysOfWeekDialog
import app.datepicker.DatePickerSheet
import app.destination.ChangeDestinationSheet
import app.destination.WithoutDestinationSheet
import app.gps.inactive.InactiveGpsDialog
import app.location.LocationPermissionBottomSheet
import app.map2.ServantMapView
import app.map3.MapListener
import app.map4.MapScreen
import app.model.SearchModel
import app.navigator.NavigatorDialog
import app.payment.selector.PaymentMethodsDialog as PaymentSelectorDialog
import app.permission.PermissionDialog
import app.pricing.TransportSheet
import app.ride.SheetListener
import app.ride.view.RideView
import app.priralio.CostBottomSheet
import app.reserve.dialog.ReserveDialog
import app.rating.RatingDialog
import app.route.search.RouteSheetDialog
import app.schedule.ExpandableSheetDialog
import app.subscribe.SubscribeServicesResponse
import app.task.model.TaskDetailModel
import app.trip.listener.ServiceTypeView
import app.trip.ui2.TripDetailDialog
import ui.dialog2.FavoritePlaceDialog
import app.cancelreason.CancelReasonModel
import discount.StringPair
import app.ui.dialog2.OfferBottomSheet
import app.ui.options.OptionsBottomSheet
import app.favourite.model.FavouriteModel
import app.ui.sheet.OptionsBottomSheet as SheetOptionsBottomSheet
import cancelreason.dialog.CancelReasonDialog
import address.AddressBottomSheetDialog
import app.topup.BalanceTopupDialog
import favorite.list.FavoriteListView
import map.events.MapEventListener
import timepicker.view.TimePickerDialog
import ui.favourite.FavouriteDeleteSheet
import ui.servicesheet.ServiceSheetDialog
import transport.ui.TaskTripBottomSheet
import app.photo.AddPhotoDialog
import actions.TripActionListener
import id.OfferDialogFragment
import discount.OfferDialogModel
import schedule.ScheduleForm
import discount.ui.DiscountDialog
import co.garriren.city.transportation.core.res.Strings
import co.garriren.city.transportation.presentation.base.model.TaskTripModel
import co.garriren.city.transportation.presentation.client.home.model.DataGetPaymentMethodsModel
import co.garriren.city.transportation.presentation.client.home.model.ServiceTypeModel
import co.garriren.city.transportation.presentation.client.requirement.model.RequirementModel
import co.garriren.core.kumap.geometry.GeoPoint

/**
 * Used as one shared instance from getInstance. Each field below holds at most one dialog of its
 * kind, so showing a type again either reuses or replaces that single object.
 */
class DialogManager {
  /**
   * A field keeps its dialog after the dialog closes. It changes only when clearDialog nulls it or
   * when a show method for that type builds a replacement.
   */
  private var offerPriceDialog: OfferDialogFragment? = null
  private var timeDialog: TimePickerDialog? = null
  private var reserveDialog: ReserveDialog? = null
  private var outOfRangeDialog: AddressBottomSheetDialog? = null
  private var dateDialog: DatePickerSheet? = null
  private var daysOfWeekDialog: DaysOfWeekDialog? = null
  private var tripDetailDialog: TripDetailDialog? = null
  private var ratingDialog: RatingDialog? = null
  private var waitCancelReasonDialog: CancelReasonDialog? = null
  private var addPhotoDialog: AddPhotoDialog? = null
  private var moreOptionsDialog: OptionsBottomSheet? = null
  private var discountCodeDialog: DiscountDialog? = null
  private var newDestinationDialog: CostBottomSheet? = null
  private var withoutDestinationDialog: WithoutDestinationSheet? = null
  private var searchAddressDialog: RouteSheetDialog? = null
  private var reserveDetailDialog: TaskTripBottomSheet? = null
  private var scheduleDialog: ExpandableSheetDialog? = null
  private var requirementDialog: SheetOptionsBottomSheet? = null
  private var readyDutyDialog: ServiceSheetDialog? = null
  private var changePriceDialog: TransportSheet? = null
  private var servantChangeDestinationDialog: OfferBottomSheet? = null
  private var clientChangeDestinationDialog: ChangeDestinationSheet? = null
  private var changePaymentDialog: PaymentSelectorDialog? = null
  private var deleteFavouriteDialog: FavouriteDeleteSheet? = null
  private var inactiveGpsDialog: InactiveGpsDialog? = null
  private var locationPermissionDialog: LocationPermissionBottomSheet? = null
  private var increaseCreditDialog: BalanceTopupDialog? = null
  private var inputDialog: FavoritePlaceDialog? = null

  /**
   * Reads the address from the first element, or uses the shared unknown-address string when the
   * list is null. The dialog is created once and then reused, so a second call resets the address
   * on the same instance and shows it again.
   */
  fun showOutOfRange(data: List<Any>?) {
    val address: String = if (data != null) data[0] as String else Strings.unknown_address
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        if (outOfRangeDialog == null) {
          outOfRangeDialog = AddressBottomSheetDialog(ctx)
        }
        outOfRangeDialog?.setAddress(address)
        outOfRangeDialog?.showSafely(fm)
      }
    }
  }

  /**
   * Once permissionDialog exists, hasPermissionDialog returns true, so later calls do nothing
   * until clearDialog("Permission") nulls the companion field. The null check inside therefore
   * only matters for the first call after a clear.
   */
  fun showPermission(listener: ServiceTypeView?) {
    if (!hasPermissionDialog("Permission")) {
      context?.let { ctx ->
        fragmentManager?.let { fm ->
          if (permissionDialog == null) {
            permissionDialog = PermissionDialog(ctx)
          }
          permissionDialog?.setListener(listener)
          permissionDialog?.showDialog(fm)
        }
      }
    }
  }

  /**
   * The rate comes from element 0 and defaults to 0 when the list is null or empty. The title is
   * read only when there are at least two elements. For example, listOf(4) gives rate 4f and a
   * null title, and listOf(5, "Trip") gives 5f and "Trip".
   */
  fun showRating(data: List<Any>?, listener: ServiceTypeView) {
    context?.let { ctx ->
      val rate = if (data == null || data.isEmpty()) 0 else data[0] as Int
      val title = if (data == null) null else if (data.size > 1) data[1] as String else null
      // return@let leaves only the context block, so while the rating dialog is attached, repeated
      // calls neither re-bind the listener nor show it again.
      if (ratingDialog?.isAdded == true) return@let
      fragmentManager?.let { fm ->
        if (ratingDialog == null) {
          ratingDialog = RatingDialog(ctx)
        }
        ratingDialog?.setDefaultRate(rate.toFloat())
        ratingDialog?.setRatingTitle(title)
        ratingDialog?.setListener(listener)
        ratingDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Element 0 is the off-call flag and defaults to true for a null or empty list. Element 1, the
   * subscription data, is read only when present.
   */
  fun showReadyDuty(listener: ServantMapView?, data: List<Any?>?) {
    val state = if (data == null || data.isEmpty()) true else data[0] as Boolean
    val subscribe = if (data == null) null else if (data.size > 1) data[1] as SubscribeServicesResponse else null
    // A sheet that is attached is closed and dropped here. A new sheet is always built below, so
    // the new state and subscription never reach an old instance.
    if (readyDutyDialog?.isAdded == true) {
      readyDutyDialog?.dismiss()
      readyDutyDialog = null
    }
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        readyDutyDialog = ServiceSheetDialog(ctx)
        readyDutyDialog?.setListener(listener)
        readyDutyDialog?.setData(subscribe)
        readyDutyDialog?.setOffCall(state)
        readyDutyDialog?.showSheet(fm)
      }
    }
  }

  /**
   * A null list gives a null model. The previous sheet is dismissed, and a new one is built for
   * every call.
   */
  fun showRequirement(data: List<Any?>?) {
    val list = data?.get(0) as RequirementModel?
    requirementDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        requirementDialog = SheetOptionsBottomSheet(ctx)
        requirementDialog?.bindModel(list)
        requirementDialog?.showSheet(fm)
      }
    }
  }

  /**
   * A non-empty list is read as two elements: the trip model at index 0 and its action listener at
   * index 1. A null or empty list leaves both null.
   */
  fun showReserveDetail(data: List<Any>?, listener: ServiceTypeView?) {
    reserveDetailDialog?.dismiss()
    var taskTripModel: TaskTripModel? = null
    var tripActionListener: TripActionListener? = null
    if (data != null && data.isNotEmpty()) {
      taskTripModel = data[0] as TaskTripModel
      tripActionListener = data[1] as TripActionListener
    }
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        reserveDetailDialog = TaskTripBottomSheet(ctx)
        reserveDetailDialog?.setTripListener(tripActionListener)
        reserveDetailDialog?.setTripModel(taskTripModel)
        reserveDetailDialog?.showSheet(fm)
      }
    }
  }

  /**
   * Origin and destination go into the constructor, so a new dialog is built each time. Both are
   * empty strings when the list is null.
   */
  fun showReserve(data: List<Any>?) {
    var origin = ""
    var destination = ""
    if (data != null) {
      origin = data[0] as String
      destination = data[1] as String
    }
    reserveDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        reserveDialog = ReserveDialog(ctx, origin, destination)
        reserveDialog?.showDialog(fm)
      }
    }
  }

  fun showSchedule(listener: ServiceTypeView?) {
    scheduleDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        scheduleDialog = ExpandableSheetDialog(ctx)
        scheduleDialog?.showSheet(fm)
      }
    }
  }

  /**
   * Positional layout: 0 map screen listener, 1 search model, 2 points, 3 trips, 4 mode, 5 display
   * point, 6 selected model. Each element after the first is read only if the list is long enough.
   * For example, a three-element list leaves trips null, mode 0, the display point null and the
   * selected model null.
   */
  fun showSearchAddress(data: List<Any>?) {
    var mode = 0
    var searchModel: SearchModel? = null
    var selectedModel: SearchModel? = null
    var points: List<*>? = null
    var trips: List<*>? = null
    var displayPoint: GeoPoint? = null
    var listener: MapScreen? = null
    if (data != null) {
      listener = data[0] as MapScreen
      if (data.size > 1) searchModel = data[1] as SearchModel?
      if (data.size > 2) points = data[2] as List<*>
      if (data.size > 3) trips = data[3] as List<*>
      if (data.size > 4) mode = data[4] as Int
      if (data.size > 5) displayPoint = data[5] as GeoPoint
      if (data.size > 6) selectedModel = data[6] as SearchModel?
    }
    searchAddressDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        searchAddressDialog = RouteSheetDialog(ctx)
        // Points and trips are cast from List<*> without checking their elements. Because of
        // erasure, a wrong element type only fails later, when the dialog reads an element.
        searchAddressDialog?.addRoute(searchModel, selectedModel, mode, points as List<FavouriteModel>?, trips as List<StringPair>?, displayPoint, listener)
        searchAddressDialog?.showSafely(fm)
      }
    }
  }

  /**
   * The time dialog is created once and reused. Each call re-binds the listener and the hint,
   * which is element 0 or an empty string when the list is null.
   */
  fun showTime(data: List<Any>?, listener: ScheduleForm) {
    val hint = if (data == null) "" else data[0] as String
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        if (timeDialog == null) timeDialog = TimePickerDialog(ctx)
        timeDialog?.setPickerListener(listener, hint)
        timeDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Title and task are read from elements 0 and 1 when the list is non-empty. The existing dialog
   * is dismissed but its reference is kept, so the same instance is rebound and shown again.
   */
  fun showTripDetail(data: List<Any>?) {
    context?.let { ctx ->
      var title: String? = null
      var task: TaskDetailModel? = null
      if (data != null && data.isNotEmpty()) {
        title = data[0] as String
        task = data[1] as TaskDetailModel
      }
      tripDetailDialog?.dismiss()
      fragmentManager?.let { fm ->
        if (tripDetailDialog == null) tripDetailDialog = TripDetailDialog(ctx)
        tripDetailDialog?.bindTrip(title, task)
        tripDetailDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Element 0 is the selected mode and element 1 the destination. The listener is cast to
   * SheetListener?, so a null listener passes, while a non-null listener of another type throws
   * ClassCastException. A new sheet replaces the field on every call.
   */
  fun showWithoutDestination(data: List<Any>?, listener: ServiceTypeView?) {
    var selectedMode: String? = null
    var destination: String? = null
    if (data != null && data.isNotEmpty()) {
      selectedMode = data[0] as String
      destination = data[1] as String
    }
    val sheetListener = listener as SheetListener?
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        withoutDestinationDialog = WithoutDestinationSheet(ctx)
        withoutDestinationDialog?.setListener(sheetListener)
        withoutDestinationDialog?.setDestination(selectedMode, destination)
        withoutDestinationDialog?.showSheet(fm)
      }
    }
  }

  /**
   * Like showTime, the date sheet is reused and gets the listener and the preselected date
   * (element 0 or an empty string) again before showing.
   */
  fun showDate(data: List<Any>?, listener: ScheduleForm) {
    val selectedDate = if (data == null) "" else data[0] as String
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        if (dateDialog == null) dateDialog = DatePickerSheet(ctx)
        dateDialog?.setPickerListener(listener, selectedDate)
        dateDialog?.showPicker(fm)
      }
    }
  }

  /**
   * data is already the list of day strings, because showDialog unwraps the first element before
   * calling here. The reused dialog receives it as the previous selection.
   */
  fun showDaysOfWeek(data: List<String>?, scheduleForm: ScheduleForm) {
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        if (daysOfWeekDialog == null) {
          daysOfWeekDialog = DaysOfWeekDialog(ctx)
        }
        daysOfWeekDialog?.setDatePickerListener(scheduleForm)
        daysOfWeekDialog?.setPreviousData(data)
        daysOfWeekDialog?.showSafely(fm)
      }
    }
  }

  /**
   * The favourite comes from element 0, or is null for a null or empty list, and is passed to the
   * constructor. The listener must be a FavoriteListView for the cast to succeed.
   */
  fun showDeleteFavourite(data: List<Any>?, listener: ServiceTypeView?) {
    val favourite = if (data == null || data.isEmpty()) null else data[0] as FavouriteModel
    deleteFavouriteDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        deleteFavouriteDialog = FavouriteDeleteSheet(ctx, favourite)
        deleteFavouriteDialog?.setListener(listener as FavoriteListView)
        deleteFavouriteDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Element 0 is the code and defaults to an empty string. Element 1 is the error message and is
   * read only when present. For example, listOf("CODE", "Expired") opens the dialog already
   * showing that error.
   */
  fun showDiscountCode(data: List<Any?>?, listener: ServiceTypeView?) {
    val code: String = if (data == null || data.isEmpty()) "" else data[0] as String
    val error: String? = if (data == null) null else if (data.size > 1) data[1] as String else null
    discountCodeDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        discountCodeDialog = DiscountDialog(ctx)
        discountCodeDialog?.setDiscountData(code, error)
        discountCodeDialog?.setListener(listener)
        discountCodeDialog?.showSafely(fm)
      }
    }
  }

  /**
   * An attached dialog is closed and dropped so that a new one is built. One that exists but is
   * not attached is reused, and it gets the listener again.
   */
  fun showInactiveGps(listener: ServiceTypeView?) {
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        if (inactiveGpsDialog?.isAdded == true) {
          inactiveGpsDialog?.dismiss()
          inactiveGpsDialog = null
        }
        if (inactiveGpsDialog == null) {
          inactiveGpsDialog = InactiveGpsDialog(ctx)
        }
        inactiveGpsDialog?.setListener(listener)
        inactiveGpsDialog?.showSafely(fm)
      }
    }
  }

  /**
   * Shown through DialogFragment.show with the tag "increaseCreditDialog", so the FragmentManager
   * can find it by that tag.
   */
  fun showIncreaseCredit(data: List<Any>?, listener: ServiceTypeView?) {
    increaseCreditDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        increaseCreditDialog = BalanceTopupDialog(ctx)
        increaseCreditDialog?.setListener(listener)
        increaseCreditDialog?.show(fm, "increaseCreditDialog")
      }
    }
  }

  fun showInput(listener: ServiceTypeView?) {
    inputDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        inputDialog = FavoritePlaceDialog(ctx)
        inputDialog?.setPlaceListener(listener)
        inputDialog?.showDialog(fm)
      }
    }
  }

  /**
   * The role comes from element 0 and defaults to 0. The sheet is built without a Context, but it
   * is still shown only when a context is available, because the code runs inside the context
   * block.
   */
  fun showLocationPermission(data: List<Any>?, listener: ServiceTypeView?) {
    val role = if (data == null || data.isEmpty()) 0 else data[0] as Int
    locationPermissionDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        locationPermissionDialog = LocationPermissionBottomSheet()
        locationPermissionDialog?.setListener(listener)
        locationPermissionDialog?.setRole(role)
        locationPermissionDialog?.show(fm, "permissionPrivacyDialog")
      }
    }
  }

  /**
   * Positional layout: 0 service type, 1 main-screen flag (false by default), 2 reserve text
   * (empty by default). Later changes to the texts go through updateDialogData("More_Options")
   * instead of rebuilding the sheet.
   */
  fun showMoreOptions(data: List<Any>?, listener: MapScreen) {
    var model: ServiceTypeModel? = null
    var isMainScreen = false
    var reserveText = ""
    if (data != null) {
      if (data.isNotEmpty()) model = data[0] as ServiceTypeModel
      if (data.size > 1) isMainScreen = data[1] as Boolean
      if (data.size > 2) reserveText = data[2] as String
    }
    moreOptionsDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        moreOptionsDialog = OptionsBottomSheet(ctx)
        moreOptionsDialog?.setServiceType(model, isMainScreen, reserveText)
        moreOptionsDialog?.setListener(listener)
        moreOptionsDialog?.showSheet(fm)
      }
    }
  }

  /**
   * Element 0 is the current location and element 1 the destination. A null list gives null for
   * both. If the navigator dialog is already attached, nothing is re-bound or shown again.
   */
  fun showNavigator(data: List<Any>?) {
    context?.let { ctx ->
      val source = data?.get(0) as GeoPoint?
      val destination = if (data == null) null else data[1] as GeoPoint?
      if (navigatorDialog?.isAdded == true) return@let
      // navigatorDialog lives in the companion, so the same instance is reused until
      // clearDialog("Navigator") nulls it.
      fragmentManager?.let { fm ->
        if (navigatorDialog == null) navigatorDialog = NavigatorDialog(ctx)
        navigatorDialog?.setSelectedLocation(destination)
        navigatorDialog?.setCurrentLocation(source)
        navigatorDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Positional layout: 0 address, 1 cost so far, 2 old cost, 3 currency, 4 total cost, 5 total
   * currency. A null list gives empty strings and a null total currency. The currency at index 3
   * is applied to all three amounts below.
   */
  fun showNewDestination(data: List<Any>?, listener: MapListener?) {
    val title = if (data == null) "" else data[0] as String
    val cost = if (data == null) "" else data[1] as String
    val costOld = if (data == null) "" else data[2] as String
    val currency = if (data == null) "" else data[3] as String
    val costTotal = if (data == null) "" else data[4] as String
    val currencyTotal = if (data == null) null else data[5] as String
    newDestinationDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        newDestinationDialog = CostBottomSheet(ctx)
        newDestinationDialog?.setAddress(title)
        newDestinationDialog?.setCostSoFar(cost, currency)
        newDestinationDialog?.setCost(costOld, currency)
        newDestinationDialog?.setCostWithTotal(costTotal, currency, currencyTotal)
        newDestinationDialog?.setListener(listener)
        newDestinationDialog?.show2(fm)
      }
    }
  }

  /**
   * The whole list is taken as the offers. It must itself be an ArrayList, and its elements are
   * not checked by this cast. A null list gives an empty offer list.
   */
  fun showOfferPrice(data: List<Any>?) {
    val offers = if (data != null) data as ArrayList<OfferDialogModel> else ArrayList()
    offerPriceDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        offerPriceDialog = OfferDialogFragment(ctx)
        offerPriceDialog?.setOffers(offers)
        offerPriceDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Requires a non-null list with origin at 0, destination at 1 and the service model at 2. The !!
   * makes a null list throw before any dialog is touched.
   */
  fun showChangePrice(data: List<Any>?, listener: ServiceTypeView?) {
    val origin = data!![0] as String
    val destination = data[1] as String
    val service = data[2] as ServiceTypeModel
    changePriceDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        changePriceDialog = TransportSheet(ctx)
        changePriceDialog?.setListener(listener)
        changePriceDialog?.setOrigin(origin)
        changePriceDialog?.setDestination(destination)
        changePriceDialog?.setSelectedService(service)
        changePriceDialog?.showSafely(fm)
      }
    }
  }

  fun showServantChangeDestination(data: List<Any>?, listener: RideView?) {
    // An offer that is already on screen is left as it is
    val current = servantChangeDestinationDialog
    // The early return applies only when the sheet both shows as a dialog and is attached. A sheet
    // in any other state falls through and is replaced below.
    if (current != null && current.showsDialog && current.isAdded) {
      return
    }
    // Positional layout: 0 title, 1 subtitle, 2 duration, 3 auto-dismiss seconds as Int, 4 from
    // title, 5 to title, 6 to subtitle, 7 first button, 8 second button. Missing elements stay
    // empty, or 0 for the seconds.
    var title = ""
    var subtitle = ""
    var duration = ""
    var fromTitle = ""
    var toTitle = ""
    var toSubtitle = ""
    var button1 = ""
    var button2 = ""
    var autoDismiss = 0
    if (data != null) {
      if (data.isNotEmpty()) title = data[0] as String
      if (data.size > 1) subtitle = data[1] as String
      if (data.size > 2) duration = data[2] as String
      if (data.size > 3) autoDismiss = data[3] as Int
      if (data.size > 4) fromTitle = data[4] as String
      if (data.size > 5) toTitle = data[5] as String
      if (data.size > 6) toSubtitle = data[6] as String
      if (data.size > 7) button1 = data[7] as String
      if (data.size > 8) button2 = data[8] as String
    }
    // The old sheet is dismissed and the reference dropped before the rebuild, so if no context is
    // available, the field ends up null.
    servantChangeDestinationDialog?.dismiss()
    servantChangeDestinationDialog = null
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        servantChangeDestinationDialog = OfferBottomSheet(ctx, title)
        servantChangeDestinationDialog?.setListener(listener)
        servantChangeDestinationDialog?.setOldPrice(subtitle, duration)
        servantChangeDestinationDialog?.setAddress(fromTitle)
        servantChangeDestinationDialog?.setPrice(toTitle, toSubtitle)
        // The to subtitle at index 6 is passed both as the price subtitle and as the offer's
        // middle value.
        servantChangeDestinationDialog?.setOffer(button1, toSubtitle, button2)
        servantChangeDestinationDialog?.setAutoDismissSeconds(autoDismiss)
        servantChangeDestinationDialog?.showIn(fm)
      }
    }
  }

  /**
   * A non-empty list must start with the cash flag. Then come card title, default card index,
   * available payments, credit balance and the payment-methods model, each read only if present.
   * The balance must be a boxed Double, because an Int at index 4 fails the cast.
   */
  fun showChangePayment(data: List<Any>?, listener: ServiceTypeView?) {
    var isCash = false
    var cardTitle = ""
    var defaultCard = 0
    var availablePayments = ""
    var creditBalance = 0.0
    var method: DataGetPaymentMethodsModel? = null
    if (data != null && data.isNotEmpty()) {
      isCash = data[0] as Boolean
      if (data.size > 1) cardTitle = data[1] as String
      if (data.size > 2) defaultCard = data[2] as Int
      if (data.size > 3) availablePayments = data[3] as String
      if (data.size > 4) creditBalance = data[4] as Double
      if (data.size > 5) method = data[5] as DataGetPaymentMethodsModel
    }
    changePaymentDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        changePaymentDialog = PaymentSelectorDialog(ctx)
        changePaymentDialog?.setPaymentData(method, isCash, cardTitle, defaultCard, availablePayments, creditBalance)
        changePaymentDialog?.setListener(listener)
        changePaymentDialog?.showDialog(fm)
      }
    }
  }

  fun showClientChangeDestination(listener: SheetListener?) {
    clientChangeDestinationDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        clientChangeDestinationDialog = ChangeDestinationSheet(ctx)
        clientChangeDestinationDialog?.setListener(listener)
        clientChangeDestinationDialog?.showSheet(fm)
      }
    }
  }

  /**
   * Reasons are set only when the list has a first element, and that element is cast to a list of
   * CancelReasonModel without checking its elements. The dialog is shown with the tag
   * "cancelReasonDialog".
   */
  fun showCancelReason(data: List<Any>?, listener: ServiceTypeView?) {
    waitCancelReasonDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        waitCancelReasonDialog = CancelReasonDialog()
        waitCancelReasonDialog?.setReasonListener(listener)
        if (data != null && data.isNotEmpty()) {
          waitCancelReasonDialog?.setReasons(data[0] as List<CancelReasonModel>)
        }
        waitCancelReasonDialog?.show(fm, "cancelReasonDialog")
      }
    }
  }

  /**
   * The listener must implement MapEventListener, or the cast throws before the dialog is shown.
   */
  fun showAddPhoto(listener: ServiceTypeView?) {
    addPhotoDialog?.dismiss()
    context?.let { ctx ->
      fragmentManager?.let { fm ->
        addPhotoDialog = AddPhotoDialog()
        addPhotoDialog?.setListener(listener as MapEventListener)
        addPhotoDialog?.showDialog(fm)
      }
    }
  }

  /**
   * Only "Permission" maps to a dialog here, so every other type returns false. The check is
   * whether the object exists, not whether it is on screen.
   */
  fun hasPermissionDialog(dialogType: String): Boolean {
    val dialog: Any? = when (dialogType) {
      "Permission" -> permissionDialog
      else -> null
    }
    return dialog != null
  }

  /**
   * Forgets dialogs without closing them, so the next show for that type builds a new one.
   * "Search_Address" keeps its reference and calls onFinishing instead. Keys match exactly,
   * including the lowercase "rating". An unknown key does nothing.
   */
  fun clearDialog(dialogType: String) {
    when (dialogType) {
      "Servant_Change_Destination" -> servantChangeDestinationDialog = null
      "Client_Change_Destination" -> clientChangeDestinationDialog = null
      "Without_Destination" -> withoutDestinationDialog = null
      "rating" -> ratingDialog = null
      "Schedule" -> scheduleDialog = null
      "Search_Address" -> searchAddressDialog?.onFinishing()
      "Time" -> timeDialog = null
      "Date" -> dateDialog = null
      "Days_Of_Week" -> daysOfWeekDialog = null
      "Trip_Detail" -> tripDetailDialog = null
      // No dialog reference is kept for these types
      "End_Trip", "End_Trip_Servant" -> {}
      "Permission" -> permissionDialog = null
      "Out_Of_Range" -> outOfRangeDialog = null
      "Navigator" -> navigatorDialog = null
      "Cancel_Reason" -> waitCancelReasonDialog = null
      "Add_Photo" -> addPhotoDialog = null
      "Offer_Price" -> offerPriceDialog = null
      "More_Options" -> moreOptionsDialog = null
      "New_Destination" -> newDestinationDialog = null
      "Discount_Code" -> discountCodeDialog = null
      "Reserve" -> reserveDialog = null
      "Reserve_Detail" -> reserveDetailDialog = null
      "Ready_Duty" -> readyDutyDialog = null
      "Change_Price" -> changePriceDialog = null
      "Change_Payment" -> changePaymentDialog = null
      "Requirement" -> requirementDialog = null
      "Delete_Favourite" -> deleteFavouriteDialog = null
      "Inactive_Gps" -> inactiveGpsDialog = null
      "Location_Permission" -> locationPermissionDialog = null
      "IncreaseCredit" -> increaseCreditDialog = null
      "Input" -> inputDialog = null
    }
  }

  /**
   * Closes the dialog for a type but keeps the reference, so reused types such as Time, Date or
   * Trip_Detail show the same instance next time. "Reserve" uses dismissSilently rather than
   * dismiss. Unknown keys do nothing.
   */
  fun dismissDialog(dialogType: String) {
    when (dialogType) {
      "Servant_Change_Destination" -> servantChangeDestinationDialog?.dismiss()
      "Client_Change_Destination" -> clientChangeDestinationDialog?.dismiss()
      "Without_Destination" -> withoutDestinationDialog?.dismiss()
      "rating" -> ratingDialog?.dismiss()
      "Schedule" -> scheduleDialog?.dismiss()
      "Search_Address" -> searchAddressDialog?.dismiss()
      "Time" -> timeDialog?.dismiss()
      "Date" -> dateDialog?.dismiss()
      "Days_Of_Week" -> daysOfWeekDialog?.dismiss()
      "Trip_Detail" -> tripDetailDialog?.dismiss()
      // No dialog reference is kept for these types
      "End_Trip", "End_Trip_Servant" -> {}
      "Permission" -> permissionDialog?.dismiss()
      "Out_Of_Range" -> outOfRangeDialog?.dismiss()
      "Navigator" -> navigatorDialog?.dismiss()
      "Cancel_Reason" -> waitCancelReasonDialog?.dismiss()
      "Add_Photo" -> addPhotoDialog?.dismiss()
      "Offer_Price" -> offerPriceDialog?.dismiss()
      "More_Options" -> moreOptionsDialog?.dismiss()
      "New_Destination" -> newDestinationDialog?.dismiss()
      "Discount_Code" -> discountCodeDialog?.dismiss()
      "Reserve" -> reserveDialog?.dismissSilently()
      "Reserve_Detail" -> reserveDetailDialog?.dismiss()
      "Ready_Duty" -> readyDutyDialog?.dismiss()
      "Change_Price" -> changePriceDialog?.dismiss()
      "Change_Payment" -> changePaymentDialog?.dismiss()
      "Requirement" -> requirementDialog?.dismiss()
      "Delete_Favourite" -> deleteFavouriteDialog?.dismiss()
      "Inactive_Gps" -> inactiveGpsDialog?.dismiss()
      "Location_Permission" -> locationPermissionDialog?.dismiss()
      "IncreaseCredit" -> increaseCreditDialog?.dismiss()
      "Input" -> inputDialog?.dismiss()
    }
  }

  /**
   * The entry point for showing by key. For several keys, the listener is cast to a non-null
   * specific type, so a null listener or one of another type throws before the show method runs.
   * "Days_Of_Week" passes only the first element of the list. An unknown key does nothing.
   */
  fun showDialog(dialogType: String, data: List<Any>?, listener: ServiceTypeView?) {
    when (dialogType) {
      "Date" -> showDate(data, listener as ScheduleForm)
      "Time" -> showTime(data, listener as ScheduleForm)
      "Days_Of_Week" -> showDaysOfWeek(data?.get(0) as List<String>?, listener as ScheduleForm)
      "Schedule" -> showSchedule(listener)
      "Search_Address" -> showSearchAddress(data)
      "Out_Of_Range" -> showOutOfRange(data)
      "rating" -> showRating(data, listener as ServiceTypeView)
      "Trip_Detail" -> showTripDetail(data)
      "Permission" -> showPermission(listener)
      "Add_Photo" -> showAddPhoto(listener)
      "Navigator" -> showNavigator(data)
      "Offer_Price" -> showOfferPrice(data)
      "Without_Destination" -> showWithoutDestination(data, listener)
      "Servant_Change_Destination" -> showServantChangeDestination(data, listener as RideView)
      "Client_Change_Destination" -> showClientChangeDestination(listener as SheetListener)
      "More_Options" -> showMoreOptions(data, listener as MapScreen)
      "New_Destination" -> showNewDestination(data, listener as MapListener)
      "Discount_Code" -> showDiscountCode(data, listener)
      "Reserve" -> showReserve(data)
      "Reserve_Detail" -> showReserveDetail(data, listener)
      "Ready_Duty" -> showReadyDuty(listener as ServantMapView, data)
      "Change_Price" -> showChangePrice(data, listener)
      "Change_Payment" -> showChangePayment(data, listener)
      "Requirement" -> showRequirement(data)
      "Delete_Favourite" -> showDeleteFavourite(data, listener)
      "Inactive_Gps" -> showInactiveGps(listener)
      "Location_Permission" -> showLocationPermission(data, listener)
      "IncreaseCredit" -> showIncreaseCredit(data, listener)
      "Cancel_Reason" -> showCancelReason(data, listener)
      "Input" -> showInput(listener)
    }
  }

  /**
   * Acts only for "Discount_Code". It shows element 0 as an error on the existing dialog, or an
   * empty message when the list is null, and does nothing if no dialog was built.
   */
  fun updateDiscountCode(dialogType: String, data: List<Any?>?) {
    if (dialogType != "Discount_Code") return
    val message = if (data == null) "" else data[0] as String
    discountCodeDialog?.showError(message)
  }

  /**
   * Forwards the button key to the current servant offer sheet. Other dialog types are ignored.
   */
  fun onServantDestinationButton(dialogType: String, whichButton: String) {
    if (dialogType == "Servant_Change_Destination") {
      servantChangeDestinationDialog?.onButtonClicked(whichButton)
    }
  }

  /**
   * Changes the content of a dialog that is already open, where one exists, instead of rebuilding
   * it. Keys not listed here do nothing.
   */
  fun updateDialogData(dialogType: String, data: List<Any>?, listener: ServiceTypeView?) {
    when (dialogType) {
      "Change_Payment" -> {
        val paymentDialog = changePaymentDialog
        // If no payment dialog is attached, this falls back to a full showChangePayment with the
        // same list. Otherwise the open dialog reads the list itself.
        if (paymentDialog == null || paymentDialog.isAdded != true) {
          showChangePayment(data, listener)
        } else {
          changePaymentDialog?.setPaymentDataFromList(data)
        }
      }
      "More_Options" -> {
        // Elements 0 to 2 are total, currency and text. Any null, or a null list, becomes an empty
        // string before the update.
        val total = if (data == null) "" else data[0] as String?
        val currency = if (data == null) "" else data[1] as String?
        val text = if (data == null) "" else data[2] as String?
        moreOptionsDialog?.updateReserveTexts(total ?: "", currency ?: "", text ?: "")
      }
      "Search_Address" -> searchAddressDialog?.updateSearchResults(data)
      "Cancel_Reason" -> {
        // A null or empty list leaves the current reasons unchanged.
        if (data == null || data.isEmpty()) return
        val list = data[0] as List<CancelReasonModel>?
        waitCancelReasonDialog?.setReasons(list)
      }
    }
  }

  /**
   * State shared by all show methods. The Context and FragmentManager are held through
   * WeakReference so this object does not keep them alive. Once they are collected, the getters
   * return null and every show method skips its work.
   */
  companion object {
    private var instance: DialogManager? = null
    // Shared by every dialog shown through the manager
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null
    private var contextRef: WeakReference<Context>? = null
    private var fragmentManager: FragmentManager?
      get() = fragmentManagerRef?.get()
      set(value) { fragmentManagerRef = value?.let { WeakReference(it) } }
    private var context: Context?
      get() = contextRef?.get()
      set(value) { contextRef = value?.let { WeakReference(it) } }
    /**
     * These two dialogs live here rather than on the instance. hasPermissionDialog, showPermission
     * and showNavigator rely on them keeping their value between calls until clearDialog nulls
     * them.
     */
    private var permissionDialog: PermissionDialog? = null
    private var navigatorDialog: NavigatorDialog? = null

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object.
     */
    fun getInstance(): DialogManager {
      if (instance == null) {
        instance = DialogManager()
      }
      return instance!!
    }

    /**
     * Must run before any show call has an effect. A later call replaces both references, but
     * dialogs already being reused were built with the context that was current when they were
     * created.
     */
    fun init(context: Context, fragmentManager: FragmentManager) {
      this.fragmentManager = fragmentManager
      this.context = context
    }
  }
}
