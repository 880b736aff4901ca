/*
 * Builds a bottom panel for planning a route. It stacks a drag handle, a route input, a
 * select-on-map button, a favourites carousel and a search results list with one ConstraintSet.
 * Query changes from the route input, and clicks in the button, carousel and list, reach the
 * MapScreen in listener; the three clicks arrive only after a delay posted on the main looper.
 * bindRoute supplies the listener, the route endpoints, the favourites and the user location;
 * until it runs, listener is null and those forwarded calls do nothing. setResultsVisible switches
 * between the results list and the other panels, bringing the carousel and status text back only
 * when carouselVisible or statusVisible allow it.
 */
package app.route.search

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.favourite.model.FavouriteModel
import app.locale.ThemeManager
import app.map4.MapScreen
import app.model.SearchModel
import app.resource.DrawableIds
import ids.ViewIds
import app.ui.style.UiUtils
import co.garriren.core.kumap.geometry.GeoPoint
import discount.StringPair

class RoutePlannerView(context: Context) : ConstraintLayout(context) {

    /**
     * Each callback below that talks to the map reads this at the moment it fires, so it uses
     * whatever listener bindRoute has set by then; while it is null, the safe calls skip the
     * forwarding.
     */
    var listener: MapScreen? = null
    var dragHandle: AppCompatImageView? = null
    var statusText: TextView? = null
    /**
     * These two flags hold whether the status text and carousel should reappear when
     * setResultsVisible(false) brings the other panels back; bindRoute sets carouselVisible from
     * the favourites list.
     */
    var statusVisible = false
    var carouselVisible = false
    var routeInput: RouteInputView? = null
    var placeCarousel: FavouriteStrip? = null
    var suggestions: SearchResultsList? = null
    var detailsPanel: ViewGroup? = null
    var selectOnMap: SelectOnMapView? = null

    /**
     * The map moves to this point after the select-on-map click; bindRoute sets it, and the
     * delayed call reads it when it runs, not at click time.
     */
    var userLocation: GeoPoint? = null

    init {
        initViews(context)
    }

    /**
     * The panel is full width and takes its height from UiUtils.getContentHeight; the children are
     * added before any constraints are applied.
     */
    fun initViews(context: Context) {
        UiUtils.getTypeface(context)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            UiUtils.getContentHeight(context)
        )

        addDivider(context)
        addRouteInput(context)
        addSelectOnMap(context)
        addCarousel(context)
        addSuggestions(context)

        // This call must follow every add* call, because applyConstraints clones the set from the
        // children present at that moment and then connects them by id.
        applyConstraints()
        applyTheme()
    }

    fun addRouteInput(context: Context) {
        // The route input is created while listener is still null, since the property initialiser
        // runs before init, so bindRoute later passes the real listener in through setListener.
        routeInput = object : RouteInputView(context, listener) {
            override fun onQueryChanged(query: String) {
                this@RoutePlannerView.listener?.showAddress(query)
            }

            override fun setClearButtonVisible(isExpanded: Boolean) {
                // The input's expanded state picks the visible panels: expanded shows the results
                // list, and collapsed brings back the button, carousel and details panel.
                this@RoutePlannerView.setResultsVisible(isExpanded)
            }

            override fun onFieldFocused(mode: Int) {
                // The focused field's mode is passed straight on, so the button's icon follows the
                // active field; SelectOnMapView.setType changes the icon only for modes 1 and 2.
                this@RoutePlannerView.selectOnMap?.setType(mode)
            }
        }.apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        addView(routeInput)
    }

    fun addSelectOnMap(context: Context) {
        selectOnMap = object : SelectOnMapView(context) {
                override fun onSelectOnMapClick() {
                    this@RoutePlannerView.refreshRouteInput()
                    // The map move waits 2000 ms after refreshRouteInput; listener and
                    // userLocation are read when the delay ends, so a bindRoute call in between
                    // changes where the map goes.
                    Handler(Looper.getMainLooper()).postDelayed({
                        notifyLocation(this@RoutePlannerView)
                    }, 2000)
                }

                private fun notifyLocation(view: RoutePlannerView) {
                    view.listener?.moveToPoint(view.userLocation)
                }
            }.apply {
                id = ViewIds.generateId()
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

        addView(selectOnMap)
    }

    fun addCarousel(context: Context) {
        placeCarousel = object : FavouriteStrip(context) {
                override fun onFavouriteSelected(
                    favouriteModel: FavouriteModel?,
                    favouriteIcon: Bitmap?
                ) {
                    this@RoutePlannerView.refreshRouteInput()
                    // After 200 ms the favourite and its icon, either of which may be null, are
                    // passed to listener.showFavoriteIcon, again read at that time rather than at
                    // the tap.
                    Handler(Looper.getMainLooper()).postDelayed({
                        deliverBitmap(this@RoutePlannerView, favouriteModel, favouriteIcon)
                    }, 200)
                }

                private fun deliverBitmap(
                    view: RoutePlannerView,
                    favouriteModel: FavouriteModel?,
                    favouriteIcon: Bitmap?
                ) {
                    view.listener?.showFavoriteIcon(favouriteModel, favouriteIcon)
                }
            }.apply {
                id = ViewIds.generateId()
                // A width of 0 means match-constraint in ConstraintLayout, so the carousel spans
                // between the two parent sides it is connected to in applyConstraints.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

        addView(placeCarousel)
    }

    fun addSuggestions(context: Context) {
        suggestions = object : SearchResultsList(context) {
                override fun onItemClick(model: SearchModel?) {
                    this@RoutePlannerView.refreshRouteInput()
                    // After 200 ms the map moves to the tapped item's geoPoint; a null model
                    // passes a null point to moveToPoint.
                    Handler(Looper.getMainLooper()).postDelayed({
                        notifySuggestion(this@RoutePlannerView, model)
                    }, 200)
                }

                private fun notifySuggestion(view: RoutePlannerView, model: SearchModel?) {
                    view.listener?.moveToPoint(model?.geoPoint)
                }
            }.apply {
                id = ViewIds.generateId()
                // Both sizes 0 make the list take its size from its constraints: the top sits
                // under the route input, the bottom 40 dp above the parent's bottom, and the sides
                // at the full width.
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    0
                )
            }

        addView(suggestions)
    }

    /**
     * The children are stacked vertically. The handle is at the top, the input under it, the
     * carousel under the input and the button under the carousel. The results list also hangs
     * under the input, in the same space as the carousel and button, and setResultsVisible keeps
     * only one of these groups visible. The two horizontal sides are whichever sides
     * UiUtils.getOppositeDirectionFlag and getTextDirectionFlag return.
     */
    fun applyConstraints() {
        val constraints = ConstraintSet()
        constraints.clone(this)

        // The handle's both horizontal sides are connected to the parent with no margin, which
        // centres the 50 dp wide handle; its top sits 8 dp below the parent's top.
        dragHandle?.let {
            val marginTop = UiUtils.dpToPx(8f)
            constraints.connect(
                it.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP,
                marginTop
            )
            constraints.connect(
                it.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraints.connect(
                it.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The input sits 12 dp below the handle and 12 dp in from each side; dpToPx turns these
        // values into pixels before they are used as margins.
        routeInput?.let { input ->
            dragHandle?.let {
                val marginTop = UiUtils.dpToPx(12f)
                constraints.connect(
                    input.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    marginTop
                )
            }

            val horizontalMargin = UiUtils.dpToPx(12f)
            constraints.connect(
                input.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag(),
                horizontalMargin
            )
            constraints.connect(
                input.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag(),
                horizontalMargin
            )
        }

        placeCarousel?.let { carousel ->
            routeInput?.let {
                constraints.connect(
                    carousel.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM,
                    UiUtils.dpToPx(16f)
                )
            }
            constraints.connect(
                carousel.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraints.connect(
                carousel.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The button's top follows the carousel. When the carousel is GONE, ConstraintLayout
        // collapses it and ignores its margin, so the button moves up to sit under the route
        // input.
        selectOnMap?.let { button ->
            placeCarousel?.let {
                constraints.connect(
                    button.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM
                )
            }
            constraints.connect(
                button.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraints.connect(
                button.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        // The results list fills the space below the route input
        suggestions?.let { list ->
            routeInput?.let {
                constraints.connect(
                    list.id,
                    ConstraintSet.TOP,
                    it.id,
                    ConstraintSet.BOTTOM
                )
            }
            constraints.connect(
                list.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM,
                UiUtils.dpToPx(40f)
            )
            constraints.connect(
                list.id,
                UiUtils.getOppositeDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getOppositeDirectionFlag()
            )
            constraints.connect(
                list.id,
                UiUtils.getTextDirectionFlag(),
                ConstraintSet.PARENT_ID,
                UiUtils.getTextDirectionFlag()
            )
        }

        constraints.applyTo(this)
    }

    /**
     * The background is a shape rounded only on the top side (UiUtils.sideTop), with radius 24, in
     * the theme's primary background colour; the theme is read once, so a later theme change needs
     * another call.
     */
    fun applyTheme() {
        val theme = ThemeManager.getTheme()

        background = UiUtils.createRoundedShape(
            24,
            theme.color_background_primary,
            UiUtils.sideTop
        )

        statusText?.setTextColor(theme.color_text_secondary)
    }

    /**
     * The order of calls matters here. setResultsVisible(false) runs while carouselVisible still
     * holds the previous value, and the if block below then overwrites the carousel's visibility
     * from the new list. For example, with a non-empty old list and an empty new one,
     * setResultsVisible first makes the carousel VISIBLE, and the else branch is then skipped
     * while the if branch sets it GONE.
     */
    fun bindRoute(
        listener: MapScreen?,
        origin: SearchModel?,
        destination: SearchModel?,
        style: Int,
        favList: List<FavouriteModel>?,
        cityFavList: List<StringPair>?,
        location: GeoPoint?
    ) {
        this.userLocation = location
        this.listener = listener

        setResultsVisible(false)

        routeInput?.setListener(this.listener)
        routeInput?.setOrigin(origin)
        routeInput?.setDestination(destination)
        routeInput?.setStyle(style)
        routeInput?.focusInput()

        // The button's label stays empty until this call fills it.
        selectOnMap?.showSelectOnMapText()

        placeCarousel?.setData(favList)

        // A null list and an empty list both hide the carousel and clear the flag, so later
        // collapses of the results keep the carousel hidden as well.
        if (favList == null || favList.isEmpty()) {
            carouselVisible = false
            placeCarousel?.visibility = View.GONE
        } else {
            carouselVisible = true
            placeCarousel?.visibility = View.VISIBLE
        }
    }

    /**
     * This replaces the list's adapter and scrolls the list to the top; whether the list is shown
     * is left to setResultsVisible.
     */
    fun setSearchResults(list: List<SearchModel>?) {
        suggestions?.setData(list)
    }

    fun refreshRouteInput() {
        routeInput?.doNothing()
    }

    // Shows the search results while the input is expanded, the other panels otherwise
    fun setResultsVisible(visible: Boolean) {
        val searchVisibility = if (visible) View.VISIBLE else View.GONE
        val modalVisibility = if (visible) View.GONE else View.VISIBLE

        suggestions?.visibility = searchVisibility

        selectOnMap?.visibility = modalVisibility
        detailsPanel?.visibility = modalVisibility

        // Collapsing the results restores the carousel and status text only when their flags allow
        // it; expanding hides both, whatever the flags hold.
        if (visible) {
            placeCarousel?.visibility = View.GONE
        } else if (carouselVisible) {
            placeCarousel?.visibility = View.VISIBLE
        } else {
            placeCarousel?.visibility = View.GONE
        }

        if (visible) {
            statusText?.visibility = View.GONE
        } else if (statusVisible) {
            statusText?.visibility = View.VISIBLE
        } else {
            statusText?.visibility = View.GONE
        }
    }

    /**
     * The handle is 50 × 2 dp, and its generated id lets applyConstraints place the route input
     * below it.
     */
    fun addDivider(context: Context) {
        dragHandle = AppCompatImageView(context).apply {
            id = ViewIds.generateId()
            layoutParams = LinearLayout.LayoutParams(
                UiUtils.dpToPx(50f),
                UiUtils.dpToPx(2f)
            )
            setBackgroundResource(DrawableIds.dragHandleBackground)
        }

        addView(dragHandle)
    }

    fun clearListeners() {
    }
}
