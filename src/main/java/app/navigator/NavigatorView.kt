/*
 * Builds the bottom sheet content that lists installed navigation apps and hands the chosen
 * destination to one of them. Construction lays out a handle, icon, title and list, then keeps the
 * activities that view a "geo:" URI whose package matches a fixed set of substrings. The setters
 * only store locations. Nothing is sent until a row is tapped: the listener reads the row's
 * ResolveInfo tag, openNavigator picks a launcher by package substring, and the "Navigator" dialog
 * is dismissed.
 */
package app.navigator

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Typeface
import android.net.Uri
import android.util.LayoutDirection
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.net.toUri
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialogs.DialogManager
import app.locale.ThemeManager
import app.provider3.ItemClickListener
import app.resource.DrawableIds
import app.ui.style.UiUtils
import co.garriren.core.kumap.geometry.GeoPoint
import ids.ViewIds

internal class NavigatorView(context: Context) : ConstraintLayout(context) {
    private var iconView: AppCompatImageView? = null
    private var titleView: AppCompatTextView? = null
    private var handleView: AppCompatImageView? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Start-side offset for the title: the icon sits 16 dp from the same parent edge and is 32 dp
     * wide, so 60 dp leaves a 12 dp gap between icon and title.
     */
    private var titleMargin = UiUtils.dpToPx(60f)
    private var typeface: Typeface?
    private var adapter: NavigatorAdapter? = null

    private var selectedLocation: GeoPoint? = null
    private var currentLocation: GeoPoint? = null

    init {
        typeface = UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        createHandle(context)
        createIcon(context)
        createTitle(context)
        createRecycler(context)
        // Children are created first because applyConstraints clones the current children and
        // needs their generated ids; applyTheme runs last so titleView exists to be coloured.
        applyConstraints()
        applyTheme()
    }

    private fun applyConstraints() {
        val set = ConstraintSet()
        set.clone(this@NavigatorView)

        if (handleView != null) {
            val titleId = handleView!!.id

            // The handle sits 8 dp below the top and is centred horizontally by pinning both of
            // its sides to the parent.
            set.connect(titleId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(8f))
            set.connect(titleId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag())
            set.connect(titleId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag())
        }

        if (titleView != null) {
            val titleId = titleView!!.id
            val margin = UiUtils.dpToPx(20f)

            if (handleView != null)
                // The title hangs between the handle's bottom and the list's top, with a 20 dp gap
                // on each side.
                set.connect(titleId, ConstraintSet.TOP, handleView!!.id, ConstraintSet.BOTTOM, margin)
            if (recyclerView != null)
                set.connect(titleId, ConstraintSet.BOTTOM, recyclerView!!.id, ConstraintSet.TOP, margin)

            set.connect(titleId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), titleMargin)
        }

        if (iconView != null) {
            val titleId = iconView!!.id

            if (titleView != null) {
                // Matching top and bottom to the title centres the 32 dp icon on the title's line.
                set.connect(titleId, ConstraintSet.TOP, titleView!!.id, ConstraintSet.TOP)
                set.connect(titleId, ConstraintSet.BOTTOM, titleView!!.id, ConstraintSet.BOTTOM)
            }
            set.connect(titleId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(),
                UiUtils.dpToPx(16f))
        }

        if (recyclerView != null) {
            val listId = recyclerView!!.id

            // The list is inset 12 dp from both side edges and 15 dp above the parent's bottom.
            set.connect(listId, UiUtils.getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(12f))
            set.connect(listId, UiUtils.getTextDirectionFlag(), ConstraintSet.PARENT_ID, UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(12f))
            set.connect(listId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(15f))
        }

        set.applyTo(this@NavigatorView)
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(24, theme.color_background_primary, UiUtils.sideTop)
        titleView?.setTextColor(theme.color_text_primary)
    }

    private fun createTitle(context: Context) {
        titleView = AppCompatTextView(context)
        titleView!!.id = ViewIds.generateViewId()
        titleView!!.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleView!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        titleView!!.typeface = typeface
        titleView!!.text = co.garriren.city.transportation.core.res.Strings.navigation_title

        // Text direction follows the layout direction reported by UiUtils rather than the content
        // of the text.
        if (UiUtils.getLayoutDirection() == LayoutDirection.RTL)
            titleView!!.textDirection = View.TEXT_DIRECTION_RTL
        else
            titleView!!.textDirection = View.TEXT_DIRECTION_LTR
        addView(titleView)
    }

    private fun createIcon(context: Context) {
        iconView = AppCompatImageView(context)
        iconView!!.id = ViewIds.generateViewId()
        val value = UiUtils.dpToPx(32f)
        iconView!!.layoutParams = ConstraintLayout.LayoutParams(value, value)
        iconView!!.setBackgroundResource(DrawableIds.navigatorIcon)
        addView(iconView)
    }

    private fun createHandle(context: Context) {
        handleView = AppCompatImageView(context)
        handleView!!.id = ViewIds.generateViewId()
        handleView!!.setBackgroundResource(DrawableIds.handle)
        // A 50 by 2 dp bar drawn from DrawableIds.handle; no listener is attached to it.
        handleView!!.layoutParams = ConstraintLayout.LayoutParams(UiUtils.dpToPx(50f), UiUtils.dpToPx(2f))
        addView(handleView)
    }

    private fun createRecycler(context: Context) {
        recyclerView = RecyclerView(context)
        recyclerView!!.id = ViewIds.generateViewId()
        // Width fills the parent; a height of 0 is MATCH_CONSTRAINT in a ConstraintLayout, so the
        // constraints set in applyConstraints decide the list's height.
        recyclerView!!.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        recyclerView!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        addView(recyclerView)

        // Taps are handled by an ItemClickListener on the list rather than by the rows; the tapped
        // view's tag is the ResolveInfo that NavigatorAdapter stored while binding.
        recyclerView!!.addOnItemTouchListener(ItemClickListener(context) { view1: View?, _: Int ->
            val it = (view1!!.tag as ResolveInfo)
            openNavigator(it)
            // Dismissal goes through DialogManager under the same "Navigator" key that
            // NavigatorDialog clears on dismiss, and it happens after the launch request has been
            // made.
            DialogManager.getInstance().dismissDialog("Navigator")
        })

        // These are package-name substrings: a resolved activity is kept when its package contains
        // any of them, so an entry also matches longer package names, such as the full package
        // that openNeshan targets.
        val list = ArrayList<String>()
        list.add("google.android.apps.maps")
        list.add("com.waze")
        list.add("com.sygic")
        list.add("com.mapswithme.maps")
        list.add("org.rajman.neshan")
        list.add("ir.balad")

        // A bare "geo:" VIEW intent matches every activity that declares it can show a geographic
        // location, whatever app it belongs to.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:"))
        val resolveInfo: List<ResolveInfo> = context.getPackageManager().queryIntentActivities(intent, 0)

        val list1 = ArrayList<ResolveInfo>()

        for (element in resolveInfo) {

            var found = false

            for (intentPart in list) {
                // The loop does not stop at the first hit, but found can only become true, so each
                // ResolveInfo is added at most once and the query's order is kept.
                if (element.activityInfo.packageName.contains(intentPart))
                    found = true
            }

            if (found)
                list1.add(element)
        }

        // If none of the listed apps is installed, the list is empty and the sheet shows only the
        // handle, icon and title.
        adapter = NavigatorAdapter(list1)
        recyclerView!!.adapter = adapter
    }

    fun setCurrentLocation(point: GeoPoint?) {
        // Only openMapsWithMe reads currentLocation, using it as the route's start point.
        currentLocation = point
    }

    fun setSelectedLocation(point: GeoPoint?) {
        // Read by the launchers only when a row is tapped, so it must be set before the user picks
        // an app; on null, every launcher except openMapsWithMe takes its no-destination branch.
        selectedLocation = point
    }

    private fun openNavigator(resolveInfo: ResolveInfo) {
        val packageName = resolveInfo.activityInfo.packageName
        // An empty package name gives nothing to match or launch, so the tap opens nothing.
        if (packageName == "") return

        // The first matching substring wins, so the order of these checks decides which launcher
        // handles a package that contains more than one of them.
        if (packageName.contains("google")) {
            openGoogleMaps()
        } else if (packageName.contains("waze")) {
            openWaze()
        } else if (packageName.contains("sygic")) {
            openSygic()
        } else if (packageName.contains("mapswithme")) {
            openMapsWithMe()
        }
        else if (packageName.contains("com.here")){
            openHere()
        }
        else if (packageName.contains("org.rajman.neshan")){
            openNeshan()
        }
        else if (packageName.contains("ir.balad")){
            openBalad()
        }
        else {
            // Unmatched packages are started directly by their activity class name, without any
            // location data.
            val intent = Intent()
            intent.setClassName(
                resolveInfo.activityInfo.applicationInfo.packageName,
                resolveInfo.activityInfo.name
            )
            context.startActivity(intent)
        }
    }

    private fun openGoogleMaps() {
        try {
            // Without a selected location the app is simply opened; otherwise a navigation URI is
            // built, for example latitude 35.7 and longitude 51.4 give
            // google.navigation:q=35.7,51.4&mode=d.
            if (selectedLocation == null) {
                val a = Intent(Intent.ACTION_VIEW)
                a.setPackage("com.google.android.apps.maps")
                context.startActivity(a)
            } else {
                val latitude: Double = selectedLocation!!.latitude
                val longitude: Double = selectedLocation!!.longitude

                val uri: Uri = "google.navigation:q=$latitude,$longitude&mode=d".toUri()
                val a = Intent(Intent.ACTION_VIEW, uri)
                a.setPackage("com.google.android.apps.maps")
                context.startActivity(a)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openWaze() {
        try {
            if (selectedLocation == null) {
                val a = Intent(Intent.ACTION_VIEW)
                a.setPackage("com.waze")
                context.startActivity(a)
            } else {
                val latitude: Double = selectedLocation!!.latitude
                val longitude: Double = selectedLocation!!.longitude

                // This branch sets no package, so the system chooses a handler for the web link;
                // navigate=yes is passed in the query.
                val url = "https://www.waze.com/ul?ll=$latitude,$longitude&navigate=yes"
                val uri: Uri = url.toUri()
                val a = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(a)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openSygic() {
        try {
            if (selectedLocation == null) {
                val uri: Uri = "com.sygic.aura://address|".toUri()
                val a = Intent(Intent.ACTION_VIEW, uri)
                a.setPackage("com.sygic.aura")
                context.startActivity(a)
            } else {
                val latitude: Double = selectedLocation!!.latitude
                val longitude: Double = selectedLocation!!.longitude

                // Only the no-destination branch sets the package; the coordinate URI is
                // pipe-separated, so 35.7 and 51.4 give coordinate|35.7|51.4|drive after the
                // scheme.
                val url = "com.sygic.aura://coordinate|$latitude|$longitude|drive"
                val uri: Uri = url.toUri()
                val a = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(a)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun openHere() {
        try {
            // Without a location the intent has neither data nor a package; with one, a plain
            // geo:lat,lon URI goes to whichever app handles it.
            if (selectedLocation == null) {
                val a = Intent(Intent.ACTION_VIEW)
                context.startActivity(a)
            } else {
                val latitude: Double = selectedLocation!!.latitude
                val longitude: Double = selectedLocation!!.longitude

                val geoUri = "geo:$latitude,$longitude"
                context.startActivity(Intent(Intent.ACTION_VIEW, geoUri.toUri()))

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    @SuppressLint("QueryPermissionsNeeded")
    private fun openMapsWithMe() {
        try {
            // intent to open map with me
            var intent = Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE")
            intent.setPackage("com.mapswithme.maps.pro")

            // check is MapsWithMe app installed
            val infos = context.packageManager.queryIntentActivities(intent, 0)
            // When no activity in that package answers the route action, the intent is replaced
            // with a store-page VIEW intent, which the startActivity below launches instead.
            if (infos.isEmpty()) {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.mapswithme.maps.pro")
            } else {

                // A route needs both ends, so if either location is missing the fixed request
                // below is sent and the method returns before the shared startActivity.
                if (selectedLocation == null || currentLocation == null) {
                    // without both locations, request a route with zero coordinates
                    val fallback = Intent("com.mapswithme.maps.pro.action.BUILD_ROUTE")
                    fallback.setPackage("com.mapswithme.maps.pro")
                    fallback.putExtra("lat_from", 0)
                    fallback.putExtra("lon_from", 0)
                    fallback.putExtra("saddr", "Start point")
                    fallback.putExtra("lat_to", 0)
                    fallback.putExtra("lon_to", 0)
                    fallback.putExtra("daddr", "End point")
                    fallback.putExtra("router", "vehicle")
                    context.startActivity(fallback)
                    return
                } else {
                    //my location
                    intent.putExtra("lat_from", currentLocation!!.latitude)
                    intent.putExtra("lon_from", currentLocation!!.longitude)
                    // The saddr and daddr labels are fixed text, not place names.
                    intent.putExtra("saddr", "Start point")

                    //selected location
                    intent.putExtra("lat_to", selectedLocation!!.latitude)
                    intent.putExtra("lon_to", selectedLocation!!.longitude)
                    intent.putExtra("daddr", "End point")

                    // set mode to open map with route
                    intent.putExtra("router", "vehicle")
                }

            }
            // Launches either the store intent or the route intent filled in above; the
            // missing-location branch has already returned.
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openNeshan() {
        try {
            if (selectedLocation == null) {
                // Without a destination, a bare geo: URI is sent to this app's package; with one,
                // the app gets the same navigation URI form used by openGoogleMaps, restricted to
                // its package.
                val a = Intent(Intent.ACTION_VIEW, "geo:".toUri())
                a.setPackage("org.rajman.neshan.traffic.tehran.navigator")
                context.startActivity(a)
            } else {
                val latitude: Double = selectedLocation!!.latitude
                val longitude: Double = selectedLocation!!.longitude

                val uri: Uri = "google.navigation:q=$latitude,$longitude&mode=d".toUri()
                val a = Intent(Intent.ACTION_VIEW, uri)
                a.setPackage("org.rajman.neshan.traffic.tehran.navigator")
                context.startActivity(a)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openBalad() {
        try {
            if (selectedLocation == null) {
                // Uses the same scheme as openNeshan with a different target package: a bare geo:
                // URI without a destination, otherwise the navigation URI with the selected
                // coordinates.
                val a = Intent(Intent.ACTION_VIEW, "geo:".toUri())
                a.setPackage("ir.balad")
                context.startActivity(a)
            } else {
                val latitude: Double = selectedLocation!!.latitude
                val longitude: Double = selectedLocation!!.longitude

                val uri: Uri = "google.navigation:q=$latitude,$longitude&mode=d".toUri()
                val a = Intent(Intent.ACTION_VIEW, uri)
                a.setPackage("ir.balad")
                context.startActivity(a)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
