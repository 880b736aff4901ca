/*
 * Builds a ConstraintLayout panel that lists permission and device-setting states as rows. Each
 * row holds a status flag and a Runnable that opens the matching settings screen. The init block
 * creates the divider, icon, title and RecyclerView, then wires their constraints, applies theme
 * colors, fills the shared items list and starts a polling loop on the main looper. Each pass of
 * that loop rebuilds the rows from live system checks. Once hasAllLocationAccess reports true, the
 * loop stops itself and tells the dismiss listener. Tapping a row that is not yet satisfied posts
 * that row's task.
 */
package app.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.device.ErrorReporter
import app.locale.ThemeManager
import app.provider3.AppSettingsLauncher
import app.provider3.ItemClickListener
import app.provider3.MapProvider
import app.provider3.XiaomiPermissions
import app.resource.DrawableIds
import app.subscribe.PermissionModel
import app.trip.listener.ServiceTypeView
import app.ui.style.UiUtils
import app.utils.isIgnoringBatteryOptimizations
import app.utils.hasAllLocationAccess
import app.utils.hasLocationPermission
import app.utils.isLocationEnabled
import app.utils.requestLocationPermissions
import ids.ViewIds

import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.data.`object`.Theme

class PermissionChecklistView(context: Context) : ConstraintLayout(context) {
    /**
     * The child views are nullable and are assigned only by the add* methods, so applyConstraints
     * and applyTheme skip any view that is still null.
     */
    private var titleView               : AppCompatTextView?         = null
    private var iconView                : AppCompatImageView?        = null
    private var dividerView             : AppCompatImageView?        = null
    private var optionsList             : RecyclerView?              = null
    private var checklistAdapter        : PermissionAdapter?         = null
    /**
     * recheckStatus calls onDismiss on this listener once full location access is present; if it
     * is null, nobody is told.
     */
    private var dismissListener         : ServiceTypeView? = null
    /**
     * scheduleRecheck creates this and uiHandler lazily, and cancelRecheck clears both, so a null
     * handler also blocks any further reposts.
     */
    private var recheckRunnable         : Runnable?                  = null
    private var uiHandler               : Handler?                   = null

    /**
     * The adapter holds this same list by reference, and populateItems clears and refills it in
     * place, so the adapter sees every rebuild without being handed a new list.
     */
    private val items: ArrayList<PermissionModel> = arrayListOf()

    private val titleMargin: Int = UiUtils.dpToPx(60f)
    private var titleTypeface: Typeface? = null

    init {
        layoutDirection = UiUtils.getLayoutDirection()
        // Must be set before addTitleView runs, because that method reads titleTypeface when it
        // styles the title.
        titleTypeface = UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Order matters: applyConstraints reads the ids of all four children, and addOptionsList
        // creates the adapter that populateItems later notifies.
        addDividerView(context)
        addIconView(context)
        addTitleView(context)
        addOptionsList(context)
        applyConstraints()
        applyTheme()
        populateItems()
        // Posts the first recheck straight away with no delay, so the rows are rebuilt once more
        // on the next main-loop pass and then every second after that.
        scheduleRecheck()
    }

    /**
     * Removes the pending callback and drops both references, so a recheck that is already running
     * cannot repost: its postDelayed call goes through a null handler. Calling this twice does
     * nothing extra.
     */
    fun cancelRecheck() {
        recheckRunnable?.let { runnable ->
            uiHandler?.removeCallbacks(runnable)
        }
        uiHandler = null
        recheckRunnable = null
    }

    fun addDividerView(context: Context) {
        dividerView = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
            setBackgroundResource(DrawableIds.dividerBackground)
            // The divider is a fixed 50x2dp bar; applyConstraints pins it to both parent sides,
            // which centers it horizontally.
            layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(2f))
        }
        addView(dividerView)
    }

    fun addIconView(context: Context) {
        iconView = AppCompatImageView(context).apply {
            id = ViewIds.generateViewId()
            val size = UiUtils.dpToPx(32f)
            layoutParams = ConstraintLayout.LayoutParams(size, size)
            setBackgroundResource(DrawableIds.headerIcon)
        }
        addView(iconView)
    }

    fun addTitleView(context: Context) {
        titleView = AppCompatTextView(context).apply {
            id = ViewIds.generateViewId()
            // A width of 0 means match-constraints, so the title's width comes from the
            // constraints set in applyConstraints.
            layoutParams = ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            setTypeface(titleTypeface)
            text = Strings.options_dialog_title
            textDirection = if(UiUtils.getLayoutDirection() == LAYOUT_DIRECTION_RTL) TextView.TEXT_DIRECTION_RTL else TextView.TEXT_DIRECTION_LTR
        }
        addView(titleView)
    }

    fun addOptionsList(context: Context) {
        optionsList = RecyclerView(context).apply {
            id = ViewIds.generateViewId()
            // A height of 0 lets the list take the vertical space left between the title's bottom
            // and the parent bottom, less the 15dp margin.
            layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        addView(optionsList)
        // Taps are caught by a touch listener on the RecyclerView rather than by the adapter;
        // onItemClick gets the position and bounds-checks it itself.
        optionsList?.addOnItemTouchListener(
            ItemClickListener(context,
                { view, position -> onItemClick(view!!, position) }))
        checklistAdapter = PermissionAdapter(items)
        optionsList?.adapter = checklistAdapter
    }

    fun applyConstraints() {
        val constraintSet = ConstraintSet().apply {
            clone(this@PermissionChecklistView)
            // An id of 0 is ConstraintSet.PARENT_ID, so every connect below that targets 0 anchors
            // to this layout's own edges.
            val dividerId = dividerView?.id ?: 0
            val titleId = titleView?.id ?: 0
            val iconId = iconView?.id ?: 0
            val optionId = optionsList?.id ?: 0

            dividerView?.let {
                connect(dividerId, TOP, 0, TOP, UiUtils.dpToPx(8f))
                // The side flags come from UiUtils rather than fixed LEFT/RIGHT, so the layout
                // follows the current layout direction.
                connect(
                    dividerId,
                    UiUtils.getOppositeDirectionFlag(),
                    0,
                    UiUtils.getOppositeDirectionFlag()
                )
                connect(dividerId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag())
            }

            titleView?.let {
                dividerView?.let {
                    // The title sits vertically between the divider's bottom and the list's top,
                    // with a 20dp gap on each side.
                    connect(titleId, TOP, dividerId, BOTTOM, UiUtils.dpToPx(20f))
                }
                optionsList?.let {
                    connect(titleId, BOTTOM, optionId, TOP, UiUtils.dpToPx(20f))
                }
                connect(titleId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), titleMargin)
            }

            iconView?.let {
                titleView?.let {
                    // Tying the icon's top and bottom to the title's centers it vertically on the
                    // title row. Horizontally it sits 16dp in on the same side where the title has
                    // its 60dp margin. The icon is 32dp wide, so 16 + 32 = 48 leaves a 12dp gap
                    // before the title.
                    connect(iconId, TOP, titleId, TOP)
                    connect(iconId, BOTTOM, titleId, BOTTOM)
                }
                connect(iconId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(16f))
            }

            optionsList?.let {
                connect(optionId, UiUtils.getOppositeDirectionFlag(), 0, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
                connect(optionId, UiUtils.getTextDirectionFlag(), 0, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
                connect(optionId, BOTTOM, 0, BOTTOM, UiUtils.dpToPx(15f))
            }
        }
        // Writes the collected constraints onto the child views, replacing the ones copied by
        // clone.
        constraintSet.applyTo(this)
    }

    /**
     * Rebuilds every row from the current system state. It runs at init and on each recheck. There
     * are always the two location rows, one more unless the manufacturer check excludes battery
     * optimization, one more on API 23+, and one more on the manufacturer-specific branch, so 2 to
     * 5 rows. A click position is therefore only meaningful against the current list.
     */
    fun populateItems() {
        items.clear()

        // Text choice: below API R the plain disabled text is used, on R and later the background
        // wording, and a granted permission overrides both.
        var gpsPermissionText = Strings.location_permission_disabled
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            gpsPermissionText = Strings.location_background_permission_disabled
        }
        if (hasLocationPermission(context, true)) {
            gpsPermissionText = Strings.location_permission_enabled
        }

        items.add(
            PermissionModel(
                icon = DrawableIds.locationPermissionIcon,
                title = gpsPermissionText,
                status = hasLocationPermission(context, true),
                task = getGpsPermissionRunnable()
            )
        )

        items.add(
            PermissionModel(
                icon = DrawableIds.gpsIcon,
                title = if (isLocationEnabled(context))
                    Strings.gps_enabled
                else
                    Strings.gps_disabled,
                status = isLocationEnabled(context),
                task = getGpsEnableRunnable(),
            )
        )

        // The battery row is left out when Build.MANUFACTURER matches this name, ignoring case;
        // the row's runnable repeats the same check before acting.
        if(!Build.MANUFACTURER.equals("huawei", true)) {
            items.add(
                PermissionModel(
                    icon = DrawableIds.batteryOptimizationIcon,
                    title = if (isIgnoringBatteryOptimizations(context))
                        Strings.battery_optimization_enabled
                    else
                        Strings.optimization_disabled,
                    status = isIgnoringBatteryOptimizations(context),
                    task = getBatteryOptimizationRunnable()
                )
            )
        }

        // Settings.canDrawOverlays exists only from API 23, which is why this row is built only
        // behind that guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            items.add(
                PermissionModel(
                    icon = DrawableIds.drawOverAppsIcon,
                    title = if (Settings.canDrawOverlays(context))
                        Strings.draw_over_other_app_enabled
                    else
                        Strings.draw_over_other_app_disabled,
                    status = Settings.canDrawOverlays(context),
                    task = getDrawOverOtherAppsRunnable()
                )
            )
        }

        val xiaomiDevice = XiaomiPermissions.isXiaomiDevice()
        val xiaomiSdkOk = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        if (xiaomiDevice && xiaomiSdkOk) {
            // The lock-screen op is only checked once background start is allowed
            val customPermissionsEnabled = XiaomiPermissions.checkOp(
                context,
                XiaomiPermissions.OP_BACKGROUND_START_ACTIVITY
            ) && XiaomiPermissions.checkOp(
                context,
                XiaomiPermissions.OP_SHOW_WHEN_LOCKED
            )
            // The status is true only when both ops pass; if either one fails, the row shows the
            // disabled text and stays tappable.
            val textId = if (customPermissionsEnabled) {
                Strings.xiaomi_custom_permissions_enabled
            } else {
                Strings.xiaomi_custom_permissions_disabled
            }
            items.add(
                PermissionModel(
                    icon = DrawableIds.xiaomiPermissionsIcon,
                    title = textId,
                    status = customPermissionsEnabled,
                    task = getXiaomiCustomPermissionsRunnable()
                )
            )
        }

        // A full refresh is used because any row may have changed its text, its status, or the row
        // count itself.
        checklistAdapter?.notifyDataSetChanged()
    }

    // Refreshes the list every second until full location access is granted, then dismisses
    private fun recheckStatus() {
        populateItems()
        // While access is still missing, the same runnable is reposted 1000 ms later. If
        // cancelRecheck has nulled the handler or the runnable, nothing is posted and the loop
        // ends.
        if(!hasAllLocationAccess(context)) {
            recheckRunnable?.let {
                uiHandler?.postDelayed(it, 1000)
            }
        } else {
            // The loop is cancelled before the listener is notified, so no further recheck is
            // queued behind the dismissal.
            cancelRecheck()
            dismissListener?.onDismiss()
        }
    }

    fun setListener(listener: ServiceTypeView?) {
        this.dismissListener = listener
    }

    fun openAppDetails() {
        // Opens this app's system details page. FLAG_ACTIVITY_NEW_TASK lets startActivity work
        // from a context that is not an Activity.
        val appDetailIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        appDetailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", context?.packageName, null)
        appDetailIntent.setData(uri)
        context.startActivity(appDetailIntent)
    }

    private fun onItemClick(view: View, position: Int) {
        // An out-of-range position is ignored. Rows whose status is already true do nothing;
        // otherwise the row's task is posted through UiUtils.post instead of running inside the
        // touch callback.
        if(position < 0 || position >= items.size) return
        if (!items[position].status) {
            UiUtils.post(items[position].task)
        }
    }

    private fun getGpsPermissionRunnable(): Runnable {
        return Runnable {
            // On API R and later this goes straight to the app details page. Earlier versions look
            // up the hosting Fragment and ask it for permissions. findFragment throws
            // IllegalStateException when the view is not inside a fragment, and that case also
            // falls back to the details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                openAppDetails()
            } else {
                val hostFragment = try {
                    FragmentManager.findFragment<Fragment>(this@PermissionChecklistView)
                } catch (exp: IllegalStateException) {
                    null
                }
                if (hostFragment != null) {
                    hostFragment.requestLocationPermissions()
                } else {
                    openAppDetails()
                }
            }
        }
    }

    private fun getGpsEnableRunnable(): Runnable {
        return Runnable {
            // Any exception is reported rather than rethrown, so it does not propagate out of the
            // posted task.
            try {
                AppSettingsLauncher(context).enableLocation(null)
            } catch (exp: Exception) {
                ErrorReporter.reportException(exp)
            }
        }
    }

    private fun getBatteryOptimizationRunnable(): Runnable {
        return Runnable {
            try {
                // The intent is launched only on API 23+ and only when the manufacturer check
                // passes; otherwise the tap has no effect.
                if (!Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val intent = Intent()
                        val uri = Uri.parse("package:" + context.packageName) ?: return@Runnable
                        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                        intent.data = uri
                        context.startActivity(intent)
                    }
                }
            } catch (exp: Exception) {
                ErrorReporter.reportException(exp)
            }
        }
    }

    private fun getDrawOverOtherAppsRunnable(): Runnable {
        return Runnable {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.packageName)
                )
                (context as Activity).startActivityForResult(
                    intent,
                    MapProvider.getRequestCode()
                )
            }
        }
    }

    private fun getXiaomiCustomPermissionsRunnable(): Runnable {
        return Runnable {
            if (XiaomiPermissions.isXiaomiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The manufacturer's permission-management intent is tried first. If launching it
                // throws, the app details page is opened instead. If no intent is returned, the
                // tap does nothing.
                val intent = XiaomiPermissions.getPermissionManagementIntent(context)
                if (intent != null) {
                    try {
                        context.startActivity(intent)
                    } catch (exp: Exception) {
                        try {
                            val fallbackIntent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    data = Uri.parse("package:" + context.packageName)
                                }
                            context.startActivity(fallbackIntent)
                        } catch (e: Exception) {
                            ErrorReporter.reportException(e)
                        }
                    }
                }
            }
        }
    }

    fun applyTheme() {
        val theme: Theme = ThemeManager.getTheme()
        // The background is a shape with radius 24 on the side given by UiUtils.sideTop, filled
        // with the theme's primary background color; apart from this, only the title's text color
        // follows the theme.
        background = UiUtils.createRoundedShape(
            24,
            theme.color_background_primary,
            UiUtils.sideTop
        )
        titleView?.setTextColor(theme.color_text_primary)
    }

    fun scheduleRecheck() {
        // Safe to call repeatedly: the handler and runnable are created only once, and removing
        // the callback before posting leaves at most one pending recheck.
        if (uiHandler == null) {
            uiHandler = Handler(Looper.getMainLooper())
        }
        if (recheckRunnable == null) {
            recheckRunnable = Runnable {
                recheckStatus()
            }
        }
        uiHandler?.removeCallbacks(recheckRunnable!!)
        uiHandler?.post(recheckRunnable!!)
    }
}
