/*
 * Shows a map that cannot be touched, inside a rounded card, with markers for one selected
 * destination and a list of other destinations. The constructor builds the card, puts the
 * MultiMapView inside it, and lays a full-size transparent image over everything. It then
 * constrains the children and applies the theme. setDestinations only stores the data. Markers and
 * camera bounds come later, when the map calls back onMapReady, so setDestinations must run before
 * the map becomes ready or nothing is drawn.
 */
package app.destination.map

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import app.locale.ThemeManager
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.map5.MultiMapView
import ui.round.RoundedRelativeLayout
import app.ui.style.UiUtils.createRoundedShape
import app.ui.style.UiUtils.createStrokedRoundDrawable
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getOppositeDirectionFlag
import app.ui.style.UiUtils.sideAll
import app.ui.style.UiUtils.getTextDirectionFlag
import co.garriren.city.transportation.presentation.base.model.DestinationModel
import co.garriren.core.kumap.geometry.GeoPoint
import ids.ViewIds
import app.map.listener.MapReadyListener

class DestinationMapView(context: Context) : ConstraintLayout(context), MapReadyListener {

    /**
     * Full-size overlay added after the card, so it sits above the map and gets touches first.
     */
    private var pinImage: AppCompatImageView? = null
    /**
     * Rounded holder for the map; the map is its child, not a direct child of this layout.
     */
    private var cardContainer: RoundedRelativeLayout? = null

    private var selectedDestination: DestinationModel? = null
    private var destinations: List<DestinationModel>? = null

    /**
     * Registers this view for its ready callback, which triggers all marker drawing.
     */
    private var mapView: MultiMapView? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // The order matters: setupMapView adds the map to cardContainer through a safe call, so
        // the container must exist first or the map is never attached; addPinImage comes last so
        // the overlay is drawn on top.
        setupCardContainer(context)
        setupMapView(context)
        addPinImage(context)

        // Runs after all three children are added, because the ConstraintSet clones the current
        // children and their ids.
        applyConstraints()
        applyTheme()

        // The overlay swallows all touches so the map isn't interactive.
        pinImage?.setOnTouchListener { _, _ -> true }

        syncMapHeight()
    }

    override fun onMapReady() {
        val points = mutableListOf<GeoPoint>()

        // The selected destination uses its own marker drawable and is skipped unless both lat and
        // lng are non-null.
        selectedDestination?.apply {
            lat?.let { lat ->
                selectedDestination?.lng?.let { lng ->
                    ResourcesCompat.getDrawable(context.resources, DrawableIds.selectedDestinationMarker, null)?.let { drawable ->
                        mapView?.addSimpleMarker(GeoPoint(lat.toDouble(), lng.toDouble()), drawable)
                    }
                    // The point joins the bounds even when the drawable lookup gave null and no
                    // marker was drawn.
                    points.add(GeoPoint(lat.toDouble(), lng.toDouble()))
                }
            }
        }

        // There is no check against selectedDestination, so a destination passed both as selected
        // and in the list gets a second marker from this loop.
        destinations?.forEach {  destination ->
            destination.lat?.let { lat ->
                destination.lng?.let { lng ->
                    ResourcesCompat.getDrawable(context.resources, DrawableIds.destinationMarker, null)?.let { drawable ->
                        mapView?.addSimpleMarker(GeoPoint(lat.toDouble(), lng.toDouble()), drawable)
                    }
                    points.add(GeoPoint(lat.toDouble(), lng.toDouble()))

                }
            }
        }

        val padding = dpToPx(20f)
        // Fits the camera around every collected point, with a 20dp inset on each side.
        mapView?.zoomToBounds(points, 0, 0, 0, Rect(padding, padding, padding, padding))
    }

    private fun addPinImage(context: Context) {
        pinImage = AppCompatImageView(context).apply { id = ViewIds.generateId() }
        pinImage?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        this.addView(pinImage)
    }

    private fun setupMapView(context: Context) {
        mapView = MultiMapView(context).apply { id = ViewIds.generateId() }

        mapView?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_CONSTRAINT)
        mapView?.setMapStyle(MapStyles.currentStyle())
        mapView?.selectMapProvider("osm", false)
        mapView?.registerMapReadyCallback(this)

        cardContainer?.addView(mapView)
    }

    private fun setupCardContainer(context: Context) {
        cardContainer = RoundedRelativeLayout(context).apply { id = ViewIds.generateId() }
        cardContainer?.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        cardContainer?.setRoundedCorners(dpToPx(14f), sideAll)

        this.addView(cardContainer)
    }

    private fun applyConstraints() {
        ConstraintSet().apply {
            clone(this@DestinationMapView)

            // The card is tied to all four parent edges with a 2dp gap, so it fills this view
            // except for a 2dp border.
            cardContainer?.id?.let { cardContainerId ->
                connect(cardContainerId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(2f))
                connect(cardContainerId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, dpToPx(2f))
                connect(cardContainerId, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag(), dpToPx(2f))
                connect(cardContainerId, getTextDirectionFlag(), ConstraintSet.PARENT_ID, getTextDirectionFlag(), dpToPx(2f))
            }

            // The overlay is tied edge to edge with no margin, so it covers the card and the 2dp
            // border too.
            pinImage?.id?.let { pinImageId ->
                connect(pinImageId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(pinImageId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(pinImageId, getOppositeDirectionFlag(), ConstraintSet.PARENT_ID, getOppositeDirectionFlag())
                connect(pinImageId, getTextDirectionFlag(), ConstraintSet.PARENT_ID, getTextDirectionFlag())
            }

            applyTo(this@DestinationMapView)
        }
    }

    /**
     * Only stores the values. Markers are drawn in onMapReady, not here.
     */
    fun setDestinations(selected: DestinationModel?, multiple: List<DestinationModel>?) {
        // Both values are read only inside onMapReady; setting them after the map is ready does
        // not redraw anything.
        selectedDestination = selected
        destinations = multiple
    }

    private fun applyTheme() {
        val theme = ThemeManager.getTheme()

        // The outlined rounded background shows through the 2dp border around the card.
        background = createStrokedRoundDrawable(theme.color_background_primary, Color.parseColor("#DFDEDB"), 1f, 16)
        pinImage?.background = createRoundedShape(0, theme.color_transparent, sideAll)
    }

    private fun syncMapHeight() {
        val params = mapView?.layoutParams
        // Map height becomes the card's current height minus 2; the elvis throws
        // NullPointerException if cardContainer is null.
        params?.height = cardContainer?.height?.minus(2) ?: throw NullPointerException()
        mapView?.layoutParams = params
    }
}
