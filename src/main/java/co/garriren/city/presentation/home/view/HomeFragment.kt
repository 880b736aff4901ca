/*
 * Runs the home screen: a fragment stack opened on a menu, behind an anchored bottom sheet that
 * holds the feed, with a panel asking for location access. After the first pre-draw pass it
 * measures the panel, renders any feed cached in shared preferences, then resolves coordinates and
 * asks HomeViewModel for a fresh feed. The location comes from a live fix, a stored fix or a
 * per-country default. The fresh cards replace the cached ones after a short delay. EventBus
 * events from cards, notifications, deep links and permission or activity results drive
 * navigation: each opens a module fragment, sets AppConfig.apiKey for it and hides the sheet.
 * Sheet geometry lives in shared fields that drive the anchor, corner radius, panel position and
 * the peek height posted to other subscribers; profileOffset, collapsedOffset and
 * notificationHeight are the main ones.
 */
package co.garriren.city.presentation.home.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import callback.RetryCallback
import app.home.cards.bindAppModuleCard
import app.home.cards.bindBannerCard
import app.home.cards.bindBannerWideCard
import app.home.cards.trackButtonClick
import app.home.cards.logEvent
import app.home.cards.openInternalLink
import app.home.cards.bindProductCard
import app.home.cards.bindSliderCard
import app.home.cards.bindStoreDiscountCard
import app.home.cards.bindStoreFavoriteCard
import app.home.cards.bindStorePopularCard
import app.home.cards.bindTagCard
import app.home.cards.addTaxiModuleCards
import co.garriren.city.R
import co.garriren.city.kumart.home.view.StoreFragment
import co.garriren.city.messenger.presentation.main.MessengerFragment
import co.garriren.city.presentation.base.res.Strings
import co.garriren.city.presentation.base.utils.Result
import co.garriren.city.presentation.base.view.component.LocationPermissionButton
import co.garriren.city.presentation.base.view.fragment.CityBaseFragment
import co.garriren.city.presentation.base.view.other_view.anchor_sheet_behavior.AnchorSheetBehavior
import co.garriren.city.presentation.base.view.other_view.no_connection_dialog.NoConnectionBottomSheetDialog
import co.garriren.city.presentation.help.view.HelpFragment
import co.garriren.city.presentation.invite_friend.view.InviteFriendFragment
import co.garriren.city.presentation.menu.view.MenuFragment
import co.garriren.city.presentation.profile.profile.view.ProfileFragment
import co.garriren.city.presentation.reward.view.RewardsFragment
import co.garriren.city.presentation.setting.view.SettingCityFragment
import co.garriren.city.transportation.presentation.main.main.view.MainFragment
import co.garriren.city.wallet.presentation.ui.splash.view.WalletHomeFragment
import co.garriren.core.KakManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import deeplink.DeepLinkRouter
import deeplink.DeepLinkType
import app.model2.CardClickEvent
import events.DeepLinkEvent
import events.GenderData
import events.HomeResetEvent
import app.model2.IntegerHolder
import app.model2.ModuleClickEvent
import app.model2.ServiceData
import app.model2.BannerUrlEvent
import app.injection.viewmodel.ViewModelFactory as ProviderViewModelFactory
import app.image.ItemStore
import app.image.ReportParams
import app.home.feed.CardModel
import app.home.feed.HomeFeedResponseModel
import app.home.feed.HomeFeedType
import app.home.feed.TransportationModuleModel
import models.VersionsModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.events.city.CityEventHandler
import androidx.core.content.ContextCompat
import app.device.ErrorReporter
import base.BaseFragment
import base.RegistrationFlow
import app.ui.style.UiUtils
import app.support.AppConfig
import app.support.PreferencesStore
import app.locale.ThemeManager
import app.feed.AnalyticFeedViewModel as AnalyticViewModel
import app.feed.HomeFeedViewModel as HomeViewModel
import java.util.Locale
import kotlin.math.abs
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Home screen with an anchor bottom sheet holding the home feed, a location-permission panel
 * and navigation to the app modules.
 */
class HomeFragment : CityBaseFragment(), RegistrationFlow {

    /**
     * Pixels from the top of the screen down to the sheet's anchor: profile size plus its top
     * margin plus status bar height, set in initDimensions. updateSlideOffset turns it into a
     * fraction of the content height.
     */
    private var profileOffset = 0

    /**
     * Anchor position as a fraction of the content height, derived from profileOffset; see
     * updateSlideOffset for a worked value.
     */
    private var slideOffset = 0f
    /**
     * Offset of the fully expanded sheet. It stays 1 and is the upper end when a slide offset is
     * mapped to corner radius and panel position.
     */
    private var fullOffset = 1.0f
    /**
     * Offset (1 - slideOffset) of the sheet at its anchor. Offsets at or below it keep the full
     * corner radius and leave the panel in place. It is 0 until updateSlideOffset sees a measured
     * height.
     */
    private var collapsedOffset = 0f
    /**
     * Measured height of the location panel, read once in setupAfterFirstDraw. It is added to the
     * peek height whenever the panel is showing.
     */
    private var notificationHeight = 0
    private var peekHeight = 0

    /**
     * True once a live or stored location is known. While false, the location panel stays visible
     * and follows the sheet's slide, and the posted peek height includes the panel.
     */
    private var isLocationReady = false
    /**
     * Set by the sheet callback: true after state 5, false after states 3, 4 or 6, unchanged for
     * any other state.
     */
    private var isSheetHidden = false
    /**
     * False while a module screen is open; picks the status bar colour in states other than 3 and
     * 5. onBackToHome and onBackPressed set it back to true.
     */
    private var isHomeVisible = true
    /**
     * Remembers which peek height was applied last, so handleLastLocation can apply the same mode
     * again.
     */
    private var isTaxiMode = false
    /**
     * Lets handleHomeState render only the first loaded feed. handleHomeDataError clears it, so a
     * feed loaded after a retry is rendered again.
     */
    private var isDataLoaded = false
    /**
     * Blocks overlapping settings checks while one is running or its resolution dialog is open.
     */
    private var isCheckingLocationSettings = false

    /**
     * Scroll position last scheduled for publishing. onScrolled measures each step from here, not
     * from the previous scroll event.
     */
    private var pendingScrollY = 0
    /**
     * Minimum scroll step and debounce delay, both read from resources in initDimensions.
     */
    private var scrollThreshold = 0f
    private var scrollDelayMillis: Long = 0

    /**
     * Text coordinates of the last live fix. Only handleLastLocation writes them. The retry in
     * showNoConnectionDialog reads them, so they can still be null there.
     */
    private var latitude: String? = null
    private var longitude: String? = null

    /**
     * Clients, request and callback are all built in setupLocationClient during onViewCreated. The
     * non-null assertions elsewhere rely on that having run first.
     */
    private var settingsClient: SettingsClient? = null
    private var fusedLocationClient: FusedLocationProviderClient? = null

    private var locationSettingsRequest: LocationSettingsRequest? = null
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null

    /**
     * Must be assigned before onViewCreated, where setupViewModels reads both factories; reading
     * an unset lateinit throws.
     */
    lateinit var homeViewModelFactory: ProviderViewModelFactory
    private lateinit var homeViewModel: HomeViewModel
    lateinit var analyticViewModelFactory: ProviderViewModelFactory
    private lateinit var analyticViewModel: AnalyticViewModel
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Attached to homeBottomSheet in onViewCreated, before setupAfterFirstDraw registers the state
     * callback on it.
     */
    private lateinit var bottomSheetBehavior: AnchorSheetBehavior<View>
    /**
     * Container the card binders fill. clearSections empties it before each render, so cards are
     * never appended twice.
     */
    lateinit var linearLayoutBottomSheetViewSubParent: LinearLayout

    private lateinit var constraintLayoutNotificationContainer: ConstraintLayout
    private lateinit var frameLayoutAdditionalBackground: FrameLayout
    private lateinit var textViewLocationDescription: TextView
    private lateinit var locationPermissionButton: LocationPermissionButton
    lateinit var homeBottomSheet: HomeBottomSheetView

    /**
     * mainHandler only carries the delayed section render, so removeCallbacksAndMessages(null) on
     * it cancels just that. The scroll debounce has its own handler so the two never cancel each
     * other.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val scrollHandler = Handler(Looper.getMainLooper())

    /**
     * Emits debounced scroll positions of the feed to whoever subscribes.
     */
    val scrollSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * Cleared together with the card views in clearSections and again in onDestroy.
     */
    val disposables = CompositeDisposable()

    /**
     * One dialog instance is reused for every connection error; checking its isAdded state keeps
     * it from being added twice.
     */
    private val noConnectionDialog = NoConnectionBottomSheetDialog()

    private fun handleResolutionError(error: Exception) {
        // Only RESOLUTION_REQUIRED leads to the system dialog that asks the user to change
        // location settings; other status codes do nothing here.
        if ((error as ApiException).statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            try {
                val resolvable = error as ResolvableApiException
                val activity = requireActivity()
                // Must equal the 13 that onActivityResult checks, which fetches the location again
                // once the dialog returns.
                val requestCode = 13
                resolvable.startResolutionForResult(activity, requestCode)
            } catch (intentException: IntentSender.SendIntentException) {
                intentException.printStackTrace()
                // No result will arrive when the dialog could not be started, so the flag is
                // cleared here to let a later check run.
                isCheckingLocationSettings = false
            }
        }
    }

    private fun isLocationEnabled(): Boolean {
        // From KitKat on, only high-accuracy mode counts. Battery-saving or device-only mode
        // returns false and sends callers to checkLocationSettings, whose request asks for high
        // accuracy. A missing setting reads as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mode = try {
                val resolver = requireContext().contentResolver
                Settings.Secure.getInt(resolver, Settings.Secure.LOCATION_MODE)
            } catch (ignored: Settings.SettingNotFoundException) {
                Settings.Secure.LOCATION_MODE_OFF
            }

            return mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
        } else {
            // Before KitKat, both the GPS and the network provider must be on. If either check
            // throws, the exception is reported and the result is false, even when the GPS check
            // had already succeeded.
            val manager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsProvider = LocationManager.GPS_PROVIDER
            val networkProvider = LocationManager.NETWORK_PROVIDER

            var gpsEnabled = false
            val networkEnabled = try {
                gpsEnabled = manager.isProviderEnabled(gpsProvider)
                manager.isProviderEnabled(networkProvider)
            } catch (exception: Exception) {
                ErrorReporter.reportException(exception)
                false
            }

            return gpsEnabled && networkEnabled
        }
    }

    private fun hasLocationPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            true
        } else {
            val fineLocation = Manifest.permission.ACCESS_FINE_LOCATION
            val coarseLocation = Manifest.permission.ACCESS_COARSE_LOCATION
            // Either fine or coarse is enough. Below M, permissions are granted at install, so
            // this always returns true.
            hasPermission(fineLocation) || hasPermission(coarseLocation)
        }
    }

    private fun setupBottomSheet() {
        // Feed scroll positions go to onScrolled. The sheet is not draggable while home is shown;
        // hideHomeSheet enables dragging and the return-to-home paths disable it again.
        homeBottomSheet.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            onScrolled(scrollY)
        })

        bottomSheetBehavior.setDraggable(false)

        val callback = object : AnchorSheetBehavior.Callback() {

            override fun onSlide(bottomSheet: View, rawOffset: Float) {
                // Only offsets within 0 to 1 reach updateNotificationOffset, so the radius and
                // panel position stay between their two end values.
                if (rawOffset.toDouble() in 0.0..1.0) {
                    updateNotificationOffset(rawOffset)
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Callbacks can still arrive after the fragment is detached, when requireActivity
                // in setStatusBarColor would throw.
                if (!isAdded) return
                // States 3 and 5 always use the primary colour. Any other state uses the secondary
                // colour while home is visible and the primary colour while a module screen is
                // open.
                if (newState != 3 && newState != 5) {
                    if (isHomeVisible) {
                        setStatusBarColor(ThemeManager.getTheme().color_background_secondary_city)
                    } else {
                        setStatusBarColor(ThemeManager.getTheme().color_background_primary_city)
                    }
                } else {
                    setStatusBarColor(ThemeManager.getTheme().color_background_primary_city)
                }

                // Trace: states 3, 4 and 6 reach the final line and clear isSheetHidden; state 5
                // sets it and returns; every other state returns with it unchanged.
                if (newState != 3 && newState != 4) {
                    if (newState == 5) {
                        isSheetHidden = true
                        return
                    }
                    if (newState != 6) {
                        return
                    }
                }
                isSheetHidden = false
            }
        }

        bottomSheetBehavior.addCallback(callback)
    }

    private fun loadCachedData() {
        // A cache counts only when both the card list and the transformed data are present.
        // Unreadable JSON comes back as null from readCachedHomeData and is treated as no cache.
        val cachedValue = readCachedHomeData()
        val hasCache =
            cachedValue != null &&
                cachedValue.data != null &&
                cachedValue.transformData != null

        if (hasCache) {
            try {
                val modules = ArrayList<TransportationModuleModel>()
                // The store is emptied first, so a cache whose roles list is null leaves it empty
                // rather than holding stale modules.
                ItemStore.clearItems()

                val roles = cachedValue.transformData.roles
                if (roles != null) {
                    // One module per service in each role. For example, roles with 3 and 1
                    // services give 4 entries; a role whose services list is null adds none.
                    roles.forEach { role ->
                        role.services?.forEach { service ->
                            modules.add(
                                TransportationModuleModel(
                                    role.id,
                                    service.id,
                                    service.activeTask,
                                    service.icon,
                                    service.title,
                                    role.flag,
                                    10
                                )
                            )
                        }
                    }
                    ItemStore.items = modules
                }

                // Cached cards render at once. Any exception while building or rendering goes to
                // handleHomeDataError, which wipes the cache and shows the retry dialog.
                loadSections(cachedValue.data, true)
            } catch (exception: Exception) {
                handleHomeDataError()
            }

            // Location resolution runs with or without a cache, and it always ends in a fresh feed
            // request.
            ensureLocation()
        } else {
            ensureLocation()
        }
    }

    private fun dialPhone(phone: String?) {
        // ACTION_DIAL only fills in the dialer and places no call. A null or empty number does
        // nothing, and a failure to start the dialer is reported.
        try {
            val dial = Intent(Intent.ACTION_DIAL)
            if (!phone.isNullOrEmpty()) {
                dial.data = Uri.parse("tel:$phone")
                startActivity(dial)
            }
        } catch (exception: Exception) {
            ErrorReporter.reportException(exception)
        }
    }

    private fun handleModuleClick(moduleName: String?, link: String?, module: TransportationModuleModel?) {
        // Each branch sets AppConfig.apiKey before creating its fragment, so the module starts
        // with its own key. A null or unknown name does nothing.
        if (moduleName == null) return
        when (moduleName) {
            "Prizes" -> openFragment(RewardsFragment())
            "Wallet" -> {
                AppConfig.apiKey = "6085989793cfdadea1ebbf5c"
                val fragment = WalletHomeFragment()
                openFragment(fragment)
            }
            "Store" -> {
                AppConfig.apiKey = "604ebfce207da7d8c44ab8ea"
                val fragment = getStoreFragment()
                openFragment(fragment)
            }
            "InternalLink" -> {
                openInternalLink(link)
                // GenderData is received by this fragment's onHideHomeBottomSheet, which hides the
                // sheet once the link has opened.
                EventBus.getDefault().post(GenderData())
            }
            "Messaging" -> {
                AppConfig.apiKey = "60384da187e92381ccad362d"
                val fragment = MessengerFragment()
                openFragment(fragment)
            }
            "Passenger",
            "Driver" -> {
                // Passenger and Driver both open MainFragment with the module's service and role
                // ids. Without a module nothing opens; handleOpenModule and onOpenBalance always
                // pass null here.
                if (module != null) {
                    AppConfig.apiKey = "60eb5380afd6e58791d8dc9a"
                    val fragment = MainFragment()
                    val arguments = Bundle()
                    arguments.putInt("SERVICE_ID", module.serviceId!!)
                    arguments.putInt("ROLE_ID", module.roleId!!)
                    fragment.arguments = arguments
                    openFragment(fragment)
                }
            }
        }
    }

    private fun registerEventBus() {
        // EventBus throws when a subscriber registers twice, so registration happens only if it is
        // not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun clearSections() {
        // Views and disposables are cleared together, before every render and on error.
        linearLayoutBottomSheetViewSubParent.removeAllViews()
        disposables.clear()
    }

    private fun stopLocationUpdates() {
        try {
            // Without location permission, the SecurityException is swallowed and nothing changes.
            fusedLocationClient?.removeLocationUpdates(locationCallback!!)
        } catch (exception: SecurityException) {}
    }

    private fun startLocationUpdates() {
        try {
            val client = fusedLocationClient
            if (client != null) {
                // Looper.myLooper is the calling thread's looper. The callers here run on the main
                // thread, so updates are delivered there. Without permission the SecurityException
                // is swallowed and no updates are requested.
                val loop = Looper.myLooper()
                client.requestLocationUpdates(locationRequest!!, locationCallback!!, loop!!)
            }
        } catch (exception: SecurityException) {}
    }

    private fun showNoConnectionDialog() {
        showNoConnectionFragment()
        // The retry callback removes itself before reloading, so one press triggers one reload
        // from it. Null coordinates fall back to the country defaults inside loadHomeData.
        noConnectionDialog.addCallback(object : RetryCallback {
            override fun onRetry() {
                noConnectionDialog.removeCallback(this)
                loadHomeData(latitude, longitude)
            }
        })
    }

    private fun saveLocation(latValue: String?, lngValue: String?) {
        val preferences = PreferencesStore
        // Read back through getStoredLatitude and getStoredLongitude when no live fix is
        // available.
        preferences.setLastLatitude(requireContext(), latValue)
        preferences.setLastLongitude(requireContext(), lngValue)
    }

    private fun trackAnalyticEvent(cardId: Int?, cardType: String?, screen: String?, action: String?) {
        // Example: screen "Home", action "click", card 7 gives badge key "Homeclickv2" and event
        // name "home_click". Without a screen or action nothing is recorded.
        val cardNumber: String? = cardId?.toString()
        if (screen == null || action == null) return
        val postfix = "v2"
        val badgeKey = "$screen$action$postfix"
        val preferences = PreferencesStore
        // Clicks are logged to Firebase every time but sent to the server only while no badge is
        // stored for this card and key.
        if (action == "click") {
            val screenKey = screen.lowercase(Locale.ROOT)
            val actionKey = action.lowercase(Locale.ROOT)
            val eventName = screenKey + "_" + actionKey
            logEvent(eventName, cardNumber, cardType)
            if (!preferences.hasBadgeValue(cardNumber, badgeKey, requireContext())) {
                analyticViewModel.sendAnalytic(cardNumber, screen, action, ReportParams.buildParams(requireContext()))
            }
        } else if (!preferences.hasBadgeValue(cardNumber, badgeKey, requireContext())) {
            analyticViewModel.sendAnalytic(cardNumber, screen, action, ReportParams.buildParams(requireContext()))
            val screenKey = screen.lowercase(Locale.ROOT)
            val actionKey = action.lowercase(Locale.ROOT)
            val eventName = screenKey + "_" + actionKey
            logEvent(eventName, cardNumber, cardType)
        }
    }

    private fun postCityEvent(value: String?) {
        // Used when the target module is already on top: it gets the URL through an event instead
        // of a new fragment.
        EventBus.getDefault().post(CityEventHandler.TokenEvent(value))
    }

    private fun postCityEventWithData(data: Any?) {
        // Same as postCityEvent, but carries a notification payload.
        EventBus.getDefault().post(CityEventHandler.PayloadEvent(data))
    }

    /** Renders cached sections at once; fresh sections are rendered after a short delay. */
    private fun loadSections(cardModels: List<CardModel>?, isCache: Boolean) {
        // The cached path renders at once, which replaces any cards already shown.
        if (isCache) {
            clearSections()
            renderSections(cardModels)
        } else {
            // Cancels a render still waiting, so only the newest list is drawn. Errors in the
            // delayed render go to handleHomeDataError.
            mainHandler.removeCallbacksAndMessages(null)
            mainHandler.postDelayed({
                try {
                    clearSections()
                    renderSections(cardModels)
                } catch (error: Exception) {
                    handleHomeDataError()
                }
            }, 500L)
        }
    }

    private fun updateSlideOffset(profileOffset: Int) {
        // The content view has no height before layout, which is why the callers run this from a
        // pre-draw listener. With a zero height, the old offsets stay.
        val window = (context as Activity).window
        val contentRoot = window.findViewById<View>(android.R.id.content)
        val viewHeight = contentRoot.height
        if (viewHeight > 0) {
            // Integer percent truncates. Example: offset 310 over height 2000 gives 31000 / 2000 =
            // 15, so slideOffset 0.15 and collapsedOffset 0.85.
            val offsetPercent = profileOffset * 100 / viewHeight
            slideOffset = offsetPercent.toFloat() / 100
            collapsedOffset = 1 - slideOffset
            bottomSheetBehavior.anchorOffset = slideOffset
        }
    }

    private fun showLocationPermissionPrompt() {
        // Sets the panel's text and button title; the panel's visibility is decided in
        // ensureLocation and handleNoLocation.
        textViewLocationDescription.text = Strings.garriren_requires_access_to_your_location
        locationPermissionButton.setTitle(Strings.turn_on)
    }

    private fun renderSections(cardModels: List<CardModel>?) {
        // A delayed render can fire after the fragment was removed, when the binders would have no
        // attached context.
        if (cardModels == null || !isAdded) return
        val homeList = cardModels
        for (cardModel in homeList) {
            val cardType = cardModel.type
            if (cardType == HomeFeedType.MODULE.typeName) {
                // A MODULE card adds the taxi module cards before binding its own card. Card types
                // not listed here are skipped.
                addTaxiModuleCards()
                bindAppModuleCard(cardModel)
            } else if (cardType == HomeFeedType.TAG.typeName) {
                bindTagCard(cardModel)
            } else if (cardType == HomeFeedType.SLIDER.typeName) {
                bindSliderCard(cardModel)
            } else if (cardType == HomeFeedType.BANNER_WIDE.typeName) {
                bindBannerWideCard(cardModel)
            } else if (cardType == HomeFeedType.BANNER.typeName) {
                bindBannerCard(cardModel)
            } else if (cardType == HomeFeedType.STORE_DISCOUNT.typeName) {
                bindStoreDiscountCard(cardModel)
            } else if (cardType == HomeFeedType.STORE_FAVORITE.typeName) {
                bindStoreFavoriteCard(cardModel)
            } else if (cardType == HomeFeedType.STORE.typeName) {
                bindStorePopularCard(cardModel)
            } else if (cardType == HomeFeedType.PRODUCT.typeName) {
                bindProductCard(cardModel)
            }
        }
        // The shimmer is hidden even when the list is empty or no card type matched.
        homeBottomSheet.hideShimmer()
    }

    /** Rounds the sheet corners and moves the location panel while the sheet slides above its collapsed offset. */
    private fun updateNotificationOffset(offset: Float) {
        // Runs from the sheet callback and from the return-to-home paths; resources would throw
        // once the fragment is detached.
        if (!isAdded) return
        if (offset >= collapsedOffset) {
            // Example: collapsedOffset 0.85 and offset 0.925 give progress 0.5, so the corner
            // radius halves and the panel moves down by half its height.
            val progress = (offset - collapsedOffset) / (fullOffset - collapsedOffset)
            val inverse = 1 - progress
            val radius = resources.getDimension(R.dimen.bottom_sheet_corner)
            homeBottomSheet.setBottomSheetRadius(radius * inverse)
            if (!isLocationReady) {
                applyNotificationTranslation(inverse)
            }
        } else {
            // Below the anchor the progress is zero, which keeps the full corner radius and leaves
            // the panel untranslated.
            val progress = (collapsedOffset - collapsedOffset) / (fullOffset - collapsedOffset)
            val inverse = 1 - progress
            val radius = resources.getDimension(R.dimen.bottom_sheet_corner)
            homeBottomSheet.setBottomSheetRadius(radius * inverse)
            if (!isLocationReady) {
                applyNotificationTranslation(inverse)
            }
        }
    }

    private fun setPermissionButtonListener() {
        // With a permission granted, it checks settings and fetches the location. Otherwise it
        // requests both permissions under REQUEST_CODE_LOCATION, whose result
        // onRequestPermissionsResult receives as an event.
        locationPermissionButton.setOnClickListener {
            if (hasLocationPermissions()) {
                fetchLocationOrCheckSettings()
            } else {
                ActivityCompat.requestPermissions(requireActivity(), getLocationPermissions(), REQUEST_CODE_LOCATION)
            }
        }
    }

    private fun hasPermission(permission: String): Boolean {
        // Compares against PERMISSION_GRANTED, so any other result counts as missing.
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
    }

    private fun animateNotificationOut() {
        val container = constraintLayoutNotificationContainer
        val background = frameLayoutAdditionalBackground
        // Both views slide down by the panel's height over 300 ms, only while both are visible.
        // Their visibility stays VISIBLE afterwards.
        if (container.visibility == View.VISIBLE && background.visibility == View.VISIBLE) {
            container.animate().setDuration(300).translationY(container.height.toFloat())
            background.animate().setDuration(300).translationY(container.height.toFloat())
        }
    }

    private fun applyNotificationTranslation(progress: Float) {
        val container = constraintLayoutNotificationContainer
        val background = frameLayoutAdditionalBackground
        // Progress 1 leaves the panel in place; progress 0 moves it down by its full height. The
        // backing view moves with it.
        val offset = container.height * (1 - progress)
        container.translationY = offset
        background.translationY = offset
    }

    /**
     * Forwards each CardClickEvent's id, type, screen and action to trackAnalyticEvent on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendAnalytic(event: CardClickEvent) {
        val cardId = event.cardId
        val cardType = event.cardType
        val screen = event.screenName
        val action = event.actionType
        trackAnalyticEvent(cardId, cardType, screen, action)
    }

    private fun dismissNoConnectionDialog() {
        // Pending transactions run first, so a dialog added but not yet committed counts as added
        // and is dismissed.
        childFragmentManager.executePendingTransactions()
        if (noConnectionDialog.isAdded) {
            noConnectionDialog.dismiss()
        }
    }

    private fun unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun getLocationPermissions(): Array<String> {
        // Both permissions are requested together; onRequestPermissionsResult treats either grant
        // as enough.
        val fine = Manifest.permission.ACCESS_FINE_LOCATION
        val coarse = Manifest.permission.ACCESS_COARSE_LOCATION
        return arrayOf(fine, coarse)
    }

    private fun getStoreFragment(): StoreFragment {
        // The module's prompt texts come from this app's Strings and are passed in through the
        // arguments bundle.
        val fragment = StoreFragment()
        val arguments = Bundle()
        arguments.putString("location_permission_store_popup_message", Strings.location_permission_store_popup_message)
        arguments.putString("ok", Strings.ok)
        arguments.putString("cancel", Strings.cancel)
        arguments.putString("location_permission_is_not_available", Strings.location_permission_is_not_available)
        fragment.arguments = arguments
        return fragment
    }

    /** Publishes the scroll position at the end of the list or after a large enough scroll step. */
    private fun onScrolled(scrollY: Int) {
        val child = homeBottomSheet.getChildAt(0)
        // The end is reached when the content's bottom edge is inside the visible area. Then the
        // position is published whatever the step size, so the last scroll is never dropped.
        val isEndReached = child.bottom <= homeBottomSheet.height + homeBottomSheet.scrollY
        if (isEndReached) {
            scheduleScrollUpdate(scrollY)
        } else {
            // Example: with pendingScrollY 100 and threshold 48, a scroll to 140 (step 40) is
            // ignored while 150 (step 50) is scheduled.
            val diff = abs(pendingScrollY - scrollY).toFloat()
            if (diff >= scrollThreshold) {
                scheduleScrollUpdate(scrollY)
            }
        }
    }

    private fun onSheetStateChanged(newState: Int, menuIsOpen: Boolean) {
        // States 5 and 7 hide the sheet. State 6 acts only while the menu is the top fragment.
        // Every other state does nothing.
        synchronized(this) {
            if (newState != 5) {
                if (newState == 6) {
                    if (menuIsOpen) {
                        if (fragmentStack.currentFragment is MenuFragment) {
                            // When the sheet is already in state 6, it goes through state 4 first,
                            // so the anchor offset just set by updateSlideOffset is applied by a
                            // new request to state 6.
                            if (bottomSheetBehavior.state == 6) {
                                bottomSheetBehavior.setState(4)
                                bottomSheetBehavior.setState(6)
                            }
                        }
                    } else if (fragmentStack.currentFragment is MenuFragment) {
                        // Without the menu-open flag, state 6 is requested directly, again only on
                        // top of the menu.
                        bottomSheetBehavior.setState(6)
                    }
                } else if (newState == 7) {
                    hideHomeSheet()
                }
            } else {
                hideHomeSheet()
            }
        }
    }

    /**
     * GenderData is posted after most navigation actions here; its only effect in this fragment is
     * hiding the sheet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideHomeBottomSheet(event: GenderData) {
        hideHomeSheet()
    }

    /**
     * Passes no URL, so without a parsed deep link nothing opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeepLink(event: DeepLinkEvent) {
        handleDeepLinkUrl(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: CityEventHandler.ActivityResultEvent) {
        if (event.requestCode == 13) {
            // The flag is also cleared here, once the resolution dialog returns. Until then,
            // checkLocationSettings does nothing.
            isCheckingLocationSettings = false
            // -1 is Activity.RESULT_OK. Permissions are checked again because they may have been
            // revoked while the dialog was shown.
            if (event.resultCode == -1 && hasLocationPermissions()) {
                fetchLocationOrCheckSettings()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPermissionsResult(event: CityEventHandler.PermissionsResultEvent) {
        val requestCode = event.requestCode
        val grantResults = event.grantResults
        val permissions = event.permissions
        if (requestCode == REQUEST_CODE_LOCATION &&
            grantResults.isNotEmpty() &&
            permissions.isNotEmpty()
        ) {
            // Granting either location permission is enough, whichever entry it is in the result.
            if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                fetchLocationOrCheckSettings()
                return
            }

            // Otherwise only the first fine or coarse entry decides the outcome; every path returns
            // after it. A denial without a rationale to show opens this app's details screen in
            // system settings.
            for (index in permissions.indices) {
                val permission = permissions[index]
                val fine = Manifest.permission.ACCESS_FINE_LOCATION
                val coarse = Manifest.permission.ACCESS_COARSE_LOCATION
                if (permission != fine && permission != coarse) {
                    continue
                }
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    fetchLocationOrCheckSettings()
                    return
                }
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    // The rationale check always uses the fine permission, even when the entry
                    // being handled is the coarse one.
                    val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), fine)
                    if (!shouldShowRationale) {
                        try {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val parts = Uri.fromParts("package", requireActivity().packageName, null)
                            intent.data = parts
                            startActivity(intent)
                            return
                        } catch (error: Exception) {
                            return
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * If the wallet is already on top it only receives CityShownEvent; otherwise the Wallet module
     * opens. The sheet is hidden in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenBalance(event: CityEventHandler.OpenBalanceEvent) {
        if (fragmentStack.currentFragment is WalletHomeFragment) {
            EventBus.getDefault().post(CityEventHandler.CityShownEvent())
        } else {
            handleModuleClick("Wallet", null, null)
        }
        hideHomeSheet()
    }

    /**
     * Returns to the root screen and resets the sheet. It restores the home key, disables
     * dragging, requests state 6, scrolls the feed to the top and resets radius and panel.
     * onBackPressed repeats these steps when popping back to the root.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackToHome(event: CityEventHandler.CityListRequestEvent) {
        AppConfig.apiKey = "6054ca0b562fb70b006cb38e"
        isHomeVisible = true
        fragmentStack.popToRoot()
        bottomSheetBehavior.setDraggable(false)
        bottomSheetBehavior.setState(6)
        homeBottomSheet.scrollTo(0, 0)
        updateNotificationOffset(collapsedOffset)
        EventBus.getDefault().post(HomeResetEvent())
    }

    /**
     * Each of these four handlers opens one screen and hides the sheet: CityRefreshEvent profile,
     * CityClearedEvent settings, CityDismissedEvent invite, CityFailedEvent help.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenEditProfile(event: CityEventHandler.CityRefreshEvent) {
        showFragment(ProfileFragment())
        hideHomeSheet()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenSetting(event: CityEventHandler.CityClearedEvent) {
        showFragment(SettingCityFragment())
        hideHomeSheet()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenInviteFriend(event: CityEventHandler.CityDismissedEvent) {
        showFragment(InviteFriendFragment())
        hideHomeSheet()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenHelp(event: CityEventHandler.CityFailedEvent) {
        showFragment(HelpFragment())
        hideHomeSheet()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationClick(event: ServiceData) {
        // The service id picks the module and its key. A module already on top gets the payload by
        // event; otherwise a new fragment receives it as NOTIFICATION_DATA. Unknown ids open
        // nothing.
        val tag = event.serviceId
        val data = event.payload
        if (tag != null) {
            when (tag) {
                "60eb5380afd6e58791d8dc9a" -> {
                    AppConfig.apiKey = "60eb5380afd6e58791d8dc9a"
                    if (fragmentStack.currentFragment is MainFragment) {
                        postCityEventWithData(data)
                    } else {
                        openFragmentWithArgs(null, data, MainFragment())
                    }
                }
                "6085989793cfdadea1ebbf5c" -> {
                    AppConfig.apiKey = "6085989793cfdadea1ebbf5c"
                    if (fragmentStack.currentFragment is WalletHomeFragment) {
                        postCityEventWithData(data)
                    } else {
                        openFragmentWithArgs(null, data, WalletHomeFragment())
                    }
                }
                "604ebfce207da7d8c44ab8ea" -> {
                    AppConfig.apiKey = "604ebfce207da7d8c44ab8ea"
                    if (fragmentStack.currentFragment is StoreFragment) {
                        postCityEventWithData(data)
                    } else {
                        openFragmentWithArgs(null, data, getStoreFragment())
                    }
                }
                "60384da187e92381ccad362d" -> {
                    AppConfig.apiKey = "60384da187e92381ccad362d"
                    if (fragmentStack.currentFragment is MessengerFragment) {
                        postCityEventWithData(data)
                    } else {
                        openFragmentWithArgs(null, data, MessengerFragment())
                    }
                }
            }
        }

        // The sheet is hidden after the next layout pass, whether or not a module was opened.
        // Returning false skips that frame so the next one shows the new state.
        val observer = object : ViewTreeObserver.OnPreDrawListener {

            override fun onPreDraw(): Boolean {
                homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)
                EventBus.getDefault().post(GenderData())
                return false
            }
        }
        homeBottomSheet.viewTreeObserver.addOnPreDrawListener(observer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleClickEvent(data: ModuleClickEvent) {
        val moduleName = data.moduleName
        val link = data.link
        val module = data.module
        trackButtonClick(moduleName)
        handleModuleClick(moduleName, link, module)
        EventBus.getDefault().post(GenderData())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleBannerUrl(data: BannerUrlEvent) {
        // A null URL is ignored. The app's own schemes and domains are matched on the lowercased
        // text; the other prefixes below are matched on the text as given.
        val url = data.value ?: return
        val lowerUrl = url.lowercase(Locale.getDefault())
        if (lowerUrl.startsWith("acme://") || lowerUrl.startsWith("https://acme.example") || lowerUrl.startsWith("https://www.acme.example")) {
            try {
                val uri = Uri.parse(url)
                // The router parses the URI into DeepLinkRouter.currentModel, and
                // handleDeepLinkUrl then opens the matching module. If no model was set, the URL
                // opens in an external viewer. Any exception is swallowed.
                DeepLinkRouter.route(uri)
                handleDeepLinkUrl(url)
            } catch (exception: Exception) {
            }
        } else if (url.startsWith("support://")) {
            dialPhone(AppConfig.supportPhone)
        } else if (url.startsWith("invitefirends://")) {
            openFragment(InviteFriendFragment())
            EventBus.getDefault().post(GenderData())
        } else if (url.startsWith("settings://") || url.startsWith("setting://")) {
            openFragment(SettingCityFragment())
            EventBus.getDefault().post(GenderData())
        } else if (url.startsWith("gift://") || url.startsWith("discount://")) {
            val fragment = RewardsFragment()
            val arguments = Bundle()
            if (url.startsWith("gift://")) {
                arguments.putString("gift", "gift")
            } else {
                arguments.putString("gift", "discount")
            }
            fragment.arguments = arguments
            openFragment(fragment)
            EventBus.getDefault().post(GenderData())
        } else if (url.startsWith("internal://")) {
            openInternalLink(url)
            EventBus.getDefault().post(GenderData())
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleOpenModule(data: CityEventHandler.ModuleNameEvent) {
        // No link or module object is passed, so the Passenger and Driver names open nothing from
        // this event.
        handleModuleClick(data.moduleName, null, null)
        EventBus.getDefault().post(GenderData())
    }

    private fun fetchLocationOrCheckSettings() {
        // With location on, the last fix is read at once. Otherwise the settings check runs first
        // and fetches the location on success.
        val enabled = isLocationEnabled()
        if (enabled) {
            fetchLastLocation()
        } else {
            checkLocationSettings()
        }
    }

    private fun checkLocationSettings() {
        // Only one check runs at a time; a second call while the flag is set does nothing.
        if (!isCheckingLocationSettings) {
            isCheckingLocationSettings = true
            settingsClient?.checkLocationSettings(locationSettingsRequest!!)
                ?.addOnSuccessListener {
                    isCheckingLocationSettings = false
                    fetchLastLocation()
                }
                ?.addOnFailureListener { error ->
                    if ((error as? ApiException)?.statusCode != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        isCheckingLocationSettings = false
                    }
                    handleResolutionError(error)
                }
        }
    }

    /** Shows the feed for the current position; falls back to stored or default coordinates when none is available. */
    private fun ensureLocation() {
        // The panel is hidden up front, and the sheet anchors below the profile only.
        // handleLastLocation or handleNoLocation then loads the feed.
        if (hasLocationPermissions() && isLocationEnabled()) {
            constraintLayoutNotificationContainer.visibility = View.GONE
            frameLayoutAdditionalBackground.visibility = View.GONE
            applyPeekHeightAfterDraw(profileOffset)
            fetchLastLocation()
        } else {
            handleNoLocation()
        }
    }

    private fun fetchLastLocation() {
        try {
            // The completion listener handles successful reads. Failures go through the failure
            // listener into handleNoLocation.
            fusedLocationClient?.lastLocation
                ?.addOnCompleteListener { task -> handleLastLocation(task) }
                ?.addOnFailureListener { error -> handleLocationFailure(error) }
        } catch (exception: SecurityException) {
            handleNoLocation()
        }
        // Updates are requested even after the read threw. Without permission that request is
        // swallowed too.
        startLocationUpdates()
    }

    /** Falls back to stored or default coordinates while no last location is known yet. */
    private fun handleLastLocation(task: Task<Location>) {
        // A failed task is left to the failure listener set in fetchLastLocation, so
        // handleNoLocation runs only once.
        if (!task.isSuccessful) return

        val result = task.result
        if (result == null) {
            handleNoLocation()
            return
        }

        val ignoredLat = result.latitude
        val ignoredLng = result.longitude

        // Saved as text and stored, so handleNoLocation can use this fix later when no live
        // location is available.
        latitude = result.latitude.toString()
        longitude = result.longitude.toString()

        saveLocation(latitude, longitude)

        // Marks the location as ready before the panel slides out, so later slides stop moving the
        // panel. The sheet anchors again and keeps the current peek mode before the feed is
        // requested.
        isLocationReady = true
        animateNotificationOut()
        applyPeekAndExpand(profileOffset)
        applyBottomSheetPeek(isTaxiMode)
        loadHomeData(latitude, longitude)
    }

    private fun handleLocationFailure(it: Exception) {
        handleNoLocation()
    }

    private fun handleAnalyticsState(result: Result<AnalyticViewModel.AnalyticFeedResult>) {
        when (result.status) {
            // A loaded analytic result stores a badge with the same "v2" postfix.
            // trackAnalyticEvent checks that badge before sending the event again.
            Result.Status.LOADED -> {
                val preferences = PreferencesStore
                val postfix = "v2"
                val actionType = result.data?.actionType
                val cardType = result.data?.cardType
                val id = result.data?.id
                preferences.saveBadge(postfix, actionType, cardType, id, requireContext())
            }
            else -> {}
        }
    }

    private fun handleNoLocation() {
        val previousLatitude = getStoredLatitude()
        val previousLongitude = getStoredLongitude()
        // Both stored values must exist; one alone counts as no stored location.
        val hasStoredLocation = previousLatitude != null && previousLongitude != null
        if (hasStoredLocation) {
            isLocationReady = true
            constraintLayoutNotificationContainer.visibility = View.GONE
            frameLayoutAdditionalBackground.visibility = View.GONE
            applyPeekHeightAfterDraw(profileOffset)
            loadHomeData(previousLatitude, previousLongitude)
        } else {
            isLocationReady = false
            constraintLayoutNotificationContainer.visibility = View.VISIBLE
            frameLayoutAdditionalBackground.visibility = View.VISIBLE
            // With no location at all, the panel stays visible and the anchor moves down by its
            // height. For example, 88 + 120 = 208 pixels.
            applyPeekHeightAfterDraw(profileOffset + notificationHeight)
            // Both values are null here, so loadHomeData uses the country defaults.
            loadHomeData(previousLatitude, previousLongitude)
        }
    }

    private fun observeAnalytics() {
        // Tied to the view lifecycle, so results stop arriving once the view is destroyed.
        analyticViewModel.result.observe(viewLifecycleOwner) { result -> handleAnalyticsState(result) }
    }

    private fun readCachedHomeData(): HomeFeedResponseModel? {
        // Reads the feed JSON stored under "HomeCacheData". Unparseable JSON returns null instead
        // of throwing.
        val sharedPreferences = requireContext().getSharedPreferences("city", Context.MODE_PRIVATE)
        val json = sharedPreferences.getString("HomeCacheData", null)
        val gson = Gson()

        return if (json != null) {
            try {
                val typeValue = CacheDataToken().type
                gson.fromJson<HomeFeedResponseModel>(json, typeValue)
            } catch (exception: Exception) {
                null
            }
        } else {
            null
        }
    }

    private fun updateLayoutDirection() {
        val direction = UiUtils.getLayoutDirection()
        // 0 selects left-to-right text with a forward arrow; any other value selects right-to-left
        // text with a back arrow.
        if (direction == 0) {
            textViewLocationDescription.textDirection = TextView.TEXT_DIRECTION_LTR
            locationPermissionButton.setImageResource(R.drawable.general_ic_arrow_forward_ios)
        } else {
            textViewLocationDescription.textDirection = TextView.TEXT_DIRECTION_RTL
            locationPermissionButton.setImageResource(R.drawable.general_ic_arrow_back_ios)
        }
    }

    private fun loadHomeData(lat: String?, lon: String?) {
        var finalLat = lat
        var finalLon = lon
        // If either value is null, both are replaced, so a feed is never requested with a single
        // default coordinate.
        if (finalLat == null || finalLon == null) {
            finalLat = getDefaultLatitude()
            finalLon = getDefaultLongitude()
        }

        val versionsModel = VersionsModel(1, 1)
        val headers = ReportParams.buildParams(requireContext())
        homeViewModel.loadHomeFeed(requireContext(), headers, finalLat, finalLon, versionsModel)
    }

    private fun getStoredLatitude(): String? {
        return PreferencesStore.getLastLatitude(requireContext())
    }

    private fun getStoredLongitude(): String? {
        return PreferencesStore.getLastLongitude(requireContext())
    }

    private fun observeHomeState() {
        // Tied to the view lifecycle, so a result delivered after the view is gone is not handled.
        homeViewModel.getHomeFeedResult().observe(viewLifecycleOwner) { result -> handleHomeState(result) }
    }

    private fun handleHomeState(result: Result<List<CardModel>>) {
        when (result.status) {
            Result.Status.LOADED -> {
                // Any loaded result closes the retry dialog, even one that is not rendered because
                // a feed was already shown.
                dismissNoConnectionDialog()
                if (!isDataLoaded) {
                    isDataLoaded = true
                    loadSections(result.data, false)
                }
            }
            Result.Status.EXPIRED_TOKEN -> {
                // An expired token is only announced by CitySelectedEvent; the feed is not
                // reloaded here.
                EventBus.getDefault().post(CityEventHandler.CitySelectedEvent())
            }
            Result.Status.ERROR -> {
                showNoConnectionDialog()
            }
            else -> {
            }
        }
    }

    private fun showNoConnectionFragment() {
        val isFinishing = requireActivity().isFinishing
        val isStateSaved = childFragmentManager.isStateSaved
        // Adding a dialog after the state is saved would throw, and a finishing activity would not
        // show it, so both cases are skipped.
        if (!isFinishing && !isStateSaved) {
            // Running pending transactions first makes isAdded reflect a dialog just added, so it
            // is not added twice.
            childFragmentManager.executePendingTransactions()
            if (!noConnectionDialog.isAdded) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(noConnectionDialog, "NoConnection")
                childFragmentManager.executePendingTransactions()
                transaction.commit()
            }
        }
    }

    private fun openFragmentWithArgs(url: String?, data: Any?, fragment: BaseFragment) {
        // Existing arguments are kept, such as the prompt texts from getStoreFragment. Kotlin's
        // toString on a null payload stores the text "null".
        val arguments = if (fragment.arguments != null) fragment.arguments else Bundle()
        arguments?.putString("RECEIVED_URL", url)
        arguments?.putString("NOTIFICATION_DATA", data.toString())
        fragment.arguments = arguments
        openFragment(fragment)
    }

    private fun handleHomeDataError() {
        // The flag is reset and the stored cache wiped first. Then pending renders are cancelled
        // and the views cleared before the retry dialog shows.
        isDataLoaded = false
        homeViewModel.saveHomeCache(requireContext(), null)
        mainHandler.removeCallbacksAndMessages(null)
        clearSections()
        showNoConnectionDialog()
    }

    private fun getDefaultLatitude(): String {
        val countryCode = KakManager.getCountryCode()
        // The "+" is stripped, so both "+98" and "98" select the first coordinate pair; any other
        // code selects the second.
        return if (countryCode.replace("+", "") == "98") "35.31571756009687" else "35.5615216866192"
    }

    private fun getDefaultLongitude(): String {
        val countryCode = KakManager.getCountryCode()
        return if (countryCode.replace("+", "") == "98") "47.0118628861018" else "45.42151213217888"
    }

    /** Debounces scroll positions before they are published. */
    private fun scheduleScrollUpdate(scrollY: Int) {
        // Each call cancels the previous pending post, so only the last position emits once the
        // delay passes without scrolling. Example: positions 40, 80, 120 within the delay emit 120
        // once.
        pendingScrollY = scrollY
        scrollHandler.removeCallbacksAndMessages(null)
        val delay = scrollDelayMillis
        scrollHandler.postDelayed({ scrollSubject.onNext(pendingScrollY) }, delay)
    }

    internal fun applyBottomSheetPeek(isTaxi: Boolean) {
        // Sets the peek height for the mode, then posts it as IntegerHolder. While the panel
        // shows, its height is added: for example, 200 + 120 posts 320.
        synchronized(this) {
            if (isTaxi) {
                isTaxiMode = true
                peekHeight = resources.getDimension(R.dimen.peek_height_bottom_sheet_taxi).toInt()
            } else {
                isTaxiMode = false
                peekHeight = resources.getDimension(R.dimen.peek_height_bottom_sheet).toInt()
            }
            bottomSheetBehavior.setPeekHeight(peekHeight)
            if (isLocationReady) {
                EventBus.getDefault().post(IntegerHolder(peekHeight))
            } else {
                EventBus.getDefault().post(IntegerHolder(peekHeight + notificationHeight))
            }
        }
    }

    private fun setupLocationClient() {
        // Updates every 3 seconds, or every 2 seconds at the fastest. Priority 100 is the Play
        // services high-accuracy priority. setAlwaysShow makes the settings dialog appear even
        // when the user declined it before.
        val request = LocationRequest()
        request.setInterval(3000L)
        request.setFastestInterval(2000L)
        request.setPriority(100)
        locationRequest = request
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        settingsClient = LocationServices.getSettingsClient(requireContext())
        val builder = LocationSettingsRequest.Builder().addLocationRequest(request)
        builder.setAlwaysShow(true)
        locationSettingsRequest = builder.build()
        locationCallback = LocationUpdateCallback()
    }

    private fun setupViewModels() {
        // Both view models are scoped to this fragment, so they live as long as it does.
        homeViewModel = ViewModelProvider(this, homeViewModelFactory).get(HomeViewModel::class.java)
        analyticViewModel = ViewModelProvider(this, analyticViewModelFactory).get(AnalyticViewModel::class.java)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        // The panel gets rounded top corners with the sheet's radius, and its backing view gets
        // the same colour so the gap below matches.
        constraintLayoutNotificationContainer.background = UiUtils.createCornerShape(
            resources.getDimension(R.dimen.bottom_sheet_corner).toInt(),
            theme.color_location_permission_city,
            UiUtils.sideTop
        )
        frameLayoutAdditionalBackground.setBackgroundColor(theme.color_location_permission_city)
        textViewLocationDescription.setTextColor(theme.color_background_primary_city)
    }

    private fun setStatusBarColor(color: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        val versionCode = Build.VERSION_CODES.LOLLIPOP
        // The status bar colour is set only from Lollipop on; older versions keep theirs.
        if (sdkInt >= versionCode) {
            UiUtils.setStatusBarColor2(requireActivity(), color)
        }
    }

    private fun applyTypeface() {
        textViewLocationDescription.typeface = UiUtils.getTypeface(context)
    }

    private fun hideHomeSheet() {
        // Marks home as hidden and enables dragging before requesting state 5. The panel slides
        // out only while no location is known.
        isHomeVisible = false
        bottomSheetBehavior.setDraggable(true)
        bottomSheetBehavior.setState(5)
        if (!isLocationReady) {
            animateNotificationOut()
        }
    }

    private fun initDimensions() {
        // Example: a 48-pixel profile, 16-pixel margin and 24-pixel status bar give profileOffset
        // 88.
        profileOffset = (resources.getDimension(R.dimen.profile_size_home) +
            resources.getDimension(R.dimen.profile_margin_top_home) + UiUtils.getStatusBarHeight(requireContext())).toInt()
        scrollThreshold = resources.getDimension(R.dimen.home_page_scroll_y_step)
        scrollDelayMillis = resources.getInteger(R.integer.home_page_scroll_y_time).toLong()
    }

    private fun handleDeepLinkUrl(url: String?) {
        // The model set by DeepLinkRouter picks the module and key. A module already on top gets
        // the URL by event; otherwise a new fragment receives it as RECEIVED_URL.
        val deepLink = DeepLinkRouter.currentModel
        if (deepLink != null) {
            when (deepLink.type) {
                DeepLinkType.WALLET -> {
                    AppConfig.apiKey = "6085989793cfdadea1ebbf5c"
                    if (fragmentStack.currentFragment is WalletHomeFragment) {
                        postCityEvent(deepLink.url)
                    } else {
                        openFragmentWithArgs(deepLink.url, null, WalletHomeFragment())
                    }
                    // hideSheetAfterDraw also clears DeepLinkRouter.currentModel after the draw,
                    // so a later DeepLinkEvent does not open this link again.
                    hideSheetAfterDraw()
                }
                DeepLinkType.MESSAGING -> {
                    AppConfig.apiKey = "60384da187e92381ccad362d"
                    if (fragmentStack.currentFragment is MessengerFragment) {
                        postCityEvent(deepLink.url)
                    } else {
                        openFragmentWithArgs(deepLink.url, null, MessengerFragment())
                    }
                    hideSheetAfterDraw()
                }
                DeepLinkType.STORE -> {
                    AppConfig.apiKey = "604ebfce207da7d8c44ab8ea"
                    if (fragmentStack.currentFragment is StoreFragment) {
                        postCityEvent(deepLink.url)
                    } else {
                        openFragmentWithArgs(deepLink.url, null, getStoreFragment())
                    }
                    hideSheetAfterDraw()
                }
                DeepLinkType.TRANSPORTATION -> {
                    AppConfig.apiKey = "60eb5380afd6e58791d8dc9a"
                    if (fragmentStack.currentFragment is MainFragment) {
                        postCityEvent(deepLink.url)
                    } else {
                        openFragmentWithArgs(deepLink.url, null, MainFragment())
                    }
                    hideSheetAfterDraw()
                }
                DeepLinkType.PRIZE -> {
                    AppConfig.apiKey = "604ebfce207da7d8c44ab8ea"
                    if (fragmentStack.currentFragment is RewardsFragment) {
                        postCityEvent(deepLink.url)
                    } else {
                        openFragmentWithArgs(deepLink.url, null, RewardsFragment())
                    }
                    hideSheetAfterDraw()
                }
                else -> {
                    openInternalLink(deepLink.url)
                    hideSheetAfterDraw()
                }
            }
        } else if (url != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /** Finishes the view setup once the layout has been measured. */
    private fun setupAfterFirstDraw() {
        // Runs once, when the layout is measured. The panel's height is read before
        // loadCachedData, because handleNoLocation adds it to the anchor offset.
        homeBottomSheet.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)
                notificationHeight = constraintLayoutNotificationContainer.height
                setupBottomSheet()
                loadCachedData()
                updateLayoutDirection()
                showLocationPermissionPrompt()
                applyTypeface()
                applyTheme()
                setPermissionButtonListener()
                return false
            }
        })
    }

    private fun hideSheetAfterDraw() {
        // Hiding waits for the next draw so the newly opened fragment is laid out first.
        homeBottomSheet.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)
                onSheetStateChanged(5, false)
                DeepLinkRouter.currentModel = null
                return false
            }
        })
    }

    private fun applyPeekHeightAfterDraw(offset: Int) {
        // Recomputes the anchor after layout and requests state 6 without the menu-open flag.
        // applyPeekAndExpand below passes the flag, which makes an already anchored sheet anchor
        // again.
        homeBottomSheet.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)
                updateSlideOffset(offset)
                onSheetStateChanged(6, false)
                return false
            }
        })
    }

    private fun applyPeekAndExpand(offset: Int) {
        // Used after a live fix. The menu-open flag lets onSheetStateChanged move the sheet
        // through state 4 and back to 6, so the new anchor applies.
        homeBottomSheet.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                homeBottomSheet.viewTreeObserver.removeOnPreDrawListener(this)
                updateSlideOffset(offset)
                onSheetStateChanged(6, true)
                return false
            }
        })
    }

    override fun onBackPressed(): Boolean {
        val stack = fragmentStack
        // On the bare root, the root fragment decides; if it does not handle back, false leaves it
        // to the caller.
        if (stack.count() == 1 && stack.isRootShown()) {
            return (stack.currentFragment as? BaseFragment)?.onBackPressed() ?: false
        }
        if (stack.count() > 1) {
            // The top fragment gets the first chance; only if it declines is it popped.
            if ((stack.currentFragment as? BaseFragment)?.onBackPressed() == true) return true
            stack.pop()
            // Back at the root, home is reset with the same steps as onBackToHome.
            if (stack.count() == 1) {
                AppConfig.apiKey = "6054ca0b562fb70b006cb38e"
                isHomeVisible = true
                bottomSheetBehavior.setDraggable(false)
                bottomSheetBehavior.setState(6)
                homeBottomSheet.scrollTo(0, 0)
                updateNotificationOffset(collapsedOffset)
                EventBus.getDefault().post(HomeResetEvent())
            }
            return true
        }
        return super.onBackPressed()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered from attach until detach, so events are handled while the view is not created
        // too.
        registerEventBus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Only looks up views; anything that needs the sheet's behavior or measured sizes waits
        // for onViewCreated and the first draw.
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val coordinatorLayoutParent = view.findViewById<CoordinatorLayout>(R.id.coordinatorLayoutParent)
        linearLayoutBottomSheetViewSubParent = view.findViewById(R.id.linearLayoutBottomSheetViewSubParent)
        constraintLayoutNotificationContainer = view.findViewById(R.id.constraintLayoutNotificationContainer)
        frameLayoutAdditionalBackground = view.findViewById(R.id.frameLayoutAdditionalBackground)
        textViewLocationDescription = view.findViewById(R.id.textViewLocationDescription)
        locationPermissionButton = view.findViewById(R.id.locationPermissionButton)
        homeBottomSheet = view.findViewById(R.id.homeBottomSheet)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the container is set before the menu is shown, and dimensions, view
        // models and location clients are ready before anything uses them. The behavior is
        // attached before setupAfterFirstDraw registers its callback.
        setFragmentContainer(R.id.fragmentContainer)
        showFragment(MenuFragment())
        initDimensions()
        setupViewModels()
        observeHomeState()
        observeAnalytics()
        setupLocationClient()
        bottomSheetBehavior = AnchorSheetBehavior.from(homeBottomSheet)
        setupAfterFirstDraw()
    }

    override fun onDestroy() {
        // Clears subscriptions, cancels a pending section render and stops location updates before
        // the fragment is destroyed.
        disposables.clear()
        mainHandler.removeCallbacksAndMessages(null)
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Unregistering after the base detach ends event delivery to this fragment.
        unregisterEventBus()
    }

    companion object {

        private val TAG = HomeFragment::class.java.simpleName
        /**
         * Request code sent with the permission request in setPermissionButtonListener and checked
         * in onRequestPermissionsResult.
         */
        private const val REQUEST_CODE_LOCATION: Int = 10

        fun getScreenTag(): String {
            return TAG
        }

        fun newInstance(): HomeFragment {
            // Creates the fragment with an empty arguments bundle.
            val arguments = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    private class LocationUpdateCallback : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            super.onLocationResult(locationResult)
        }
    }

    /**
     * A TypeToken subclass keeps the generic type at runtime, so Gson can read
     * HomeFeedResponseModel.
     */
    private class CacheDataToken : TypeToken<HomeFeedResponseModel>()
}
