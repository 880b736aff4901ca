/*
 * Draws a route on a Mapbox map as a GeoJSON source plus a line layer whose color runs from a
 * start color to an end color. It can also animate the route, growing it point by point and then
 * fading it out in an endless loop. getOrCreate hands out one shared instance, and the map is held
 * in a companion field shared by every instance. drawRoute and drawRouteSingleWidth record the
 * animate flag and the map, replace the looping animator set, and call redrawRoute. redrawRoute
 * removes the previous layer and source, then inside getStyle adds a new source and layer and
 * starts the animation if requested. clearRoute stops every animator and removes both map objects.
 */
package route

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.Fragment
import app.map.blueOf
import app.map.greenOf
import app.map.redOf
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.interpolate
import com.mapbox.mapboxsdk.style.expressions.Expression.linear
import com.mapbox.mapboxsdk.style.expressions.Expression.rgb
import com.mapbox.mapboxsdk.style.expressions.Expression.stop
import com.mapbox.mapboxsdk.style.expressions.Expression.zoom
import com.mapbox.mapboxsdk.style.expressions.Expression.lineProgress
import com.mapbox.mapboxsdk.style.sources.GeoJsonOptions
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineGradient
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import ids.ViewIds

class DrawPath {

    /**
     * Interpolated points gathered during the draw animation. They are cleared before each redraw
     * and after each fade, so every loop starts from an empty line.
     */
    private val drawnPoints = ArrayList<Point>()
    /**
     * Looping set that plays pointAnimator. It is replaced on every drawRoute call, and the end of
     * each fade restarts it.
     */
    private var animatorSet: AnimatorSet? = null
    var pointAnimator: ObjectAnimator? = null
    /**
     * Latest fade animator, kept so redrawRoute and clearRoute can detach its listeners.
     */
    private var fadeAnimation: ObjectAnimator? = null

    /**
     * Assigned in addLineLayer, so reading it before the first route is drawn throws.
     */
    lateinit var lineLayer: LineLayer

    /**
     * Suffix that pairs the layer with its source. With an id of 7, the layer "line-layer-id7"
     * reads from the source "line-source-id7".
     */
    var uniqueId = ViewIds.generateId()
    private var routeSource: GeoJsonSource? = null
    /**
     * Chooses between an empty source filled by animation and a source created with the whole
     * route, and decides whether redrawRoute starts the animation.
     */
    var animateRoute: Boolean = false


    companion object Factory {
        /**
         * Overwritten by every getOrCreate and draw call, including with null. A null map turns
         * redraws and clears into no-ops through the safe calls.
         */
        private var mapView: MapboxMap? = null

        @SuppressLint("StaticFieldLeak")
        private var instance: DrawPath? = null

        /**
         * Creates the instance on the first call only. Later calls return the same object but
         * still replace the stored map.
         */
        fun getOrCreate(mapboxMap: MapboxMap?): DrawPath {
            if (instance == null) {
                instance = DrawPath()
            }
            mapView = mapboxMap
            return instance as DrawPath
        }
    }

    /**
     * Forwards to drawRoute with the same map, points, colors, width and animate flag.
     */
    fun drawRouteFromActivity(
        activity: Activity?, mapboxMap: MapboxMap?,
        points: List<Point?>,
        startColor: Int, endColor: Int, width: Float, animateRoute: Boolean
    ) {
        drawRoute(mapboxMap, points, startColor, endColor, width, animateRoute)
    }

    /**
     * Forwards to drawRoute with the same map, points, colors, width and animate flag.
     */
    fun drawRouteFromFragment(
        fragment: Fragment?, mapboxMap: MapboxMap?,
        points: List<Point?>,
        startColor: Int, endColor: Int, width: Float, animateRoute: Boolean
    ) {
        drawRoute(mapboxMap, points, startColor, endColor, width, animateRoute)
    }

    /**
     * Works like drawRoute but passes one color as both gradient ends, so the line has a single
     * solid color.
     */
    fun drawRouteSingleWidth(
        mapboxMap: MapboxMap?,
        points: List<Point>,
        color: Int, width: Float, animateRoute: Boolean
    ) {
        this.animateRoute = animateRoute
        mapView = mapboxMap

        // Listeners are removed before end() so that ending the old draw animation does not fire
        // its end listener and start a fade for the old route.
        if (animatorSet != null) {
            with(animatorSet!!) {
                removeAllListeners()
                pointAnimator?.removeAllListeners()
                end()
                cancel()
                // A fresh set makes sure the next startAnimation adds the new pointAnimator to an
                // empty set.
                animatorSet = AnimatorSet()
            }
        } else {
            animatorSet = AnimatorSet()
        }

        redrawRoute(points, color, color, width)
    }

    fun drawRoute(
        mapboxMap: MapboxMap?, points: List<Point?>,
        startColor: Int, endColor: Int, width: Float, animateRoute: Boolean
    ) {
        this.animateRoute = animateRoute
        mapView = mapboxMap
        // Same teardown as drawRouteSingleWidth: detach listeners first so end() and cancel() do
        // not trigger a fade or a loop restart.
        if (animatorSet != null) {
            with(animatorSet!!) {
                removeAllListeners()
                pointAnimator?.removeAllListeners()
                end()
                cancel()
                animatorSet = AnimatorSet()
            }
        } else {
            animatorSet = AnimatorSet()
        }

        redrawRoute(points, startColor, endColor, width)
    }


    protected fun addLineLayer(style: Style?, startColor: Int, endColor: Int, width: Float) {

        // The source id here must match the one addRouteSource builds, or the layer draws nothing.
        lineLayer = LineLayer("line-layer-id$uniqueId", "line-source-id$uniqueId")
        // Opacity reads each feature's "alpha" property, which the fade animation writes. The
        // color runs linearly from startColor at the line's start to endColor at its end.
        lineLayer.withProperties(
            lineOpacity(
                get("alpha")
            ),
            lineJoin("round"),
            lineCap("round"),
            lineGradient(
                interpolate(
                    linear(), lineProgress(),
                    stop(
                        0.0f, rgb(
                            redOf(startColor),
                            greenOf(startColor),
                            blueOf(startColor)
                        )
                    ),
                    stop(
                        1.0f, rgb(
                            redOf(endColor),
                            greenOf(endColor),
                            blueOf(endColor)
                        )
                    )
                )
            ),
            lineWidth(width)
        )

        // With no style, the layer is built and stored in lineLayer but never added to the map.
        if (style != null) {
            style.addLayer(lineLayer)
        }
    }

    // Animated routes get an empty source; otherwise the source is created with the route features.
    private fun addRouteSource(style: Style?, featureCollection: FeatureCollection) {
        // Both branches turn on line metrics, which the lineProgress-based gradient in
        // addLineLayer needs. In the animated branch the source starts empty, and the draw
        // animation's update listener fills it.
        if (animateRoute) {
            if (style != null) {
                routeSource = GeoJsonSource(
                    "line-source-id" + uniqueId,
                    GeoJsonOptions().withLineMetrics(true)
                )
                routeSource?.let {
                    style.addSource(it)
                }
            }
        } else {
            if (style != null) {
                routeSource = GeoJsonSource(
                    "line-source-id" + uniqueId,
                    featureCollection,
                    GeoJsonOptions()
                        .withLineMetrics(true)
                )
                routeSource?.let {
                    style.addSource(it)
                }
            }

        }
    }

    /**
     * Each animator's listeners are removed before it is ended or cancelled, so stopping cannot
     * start a fade or restart the loop.
     */
    fun clearRoute() {

        animatorSet?.let { animator ->
            animator.removeAllListeners()
            animator.end()
            animator.cancel()
        }

        pointAnimator?.let { anim ->
            anim.removeAllListeners()
            anim.end()
            anim.cancel()
        }
        fadeAnimation?.let { fade ->
            fade.removeAllListeners()
            fade.removeAllUpdateListeners()
            fade.cancel()
        }
        drawnPoints.clear()
        // The layer is removed before its source because Mapbox will not remove a source that a
        // layer still uses.
        mapView?.style?.removeLayer("line-layer-id" + uniqueId)
        mapView?.style?.removeSource("line-source-id" + uniqueId)
    }

    fun redrawRoute(
        points: List<Point?>,
        startColor: Int, endColor: Int, width: Float
    ) {

        // Removes the previous route's layer and source first, so the ids can be reused. The layer
        // goes first because it references the source.
        mapView?.style?.removeLayer("line-layer-id" + uniqueId)
        mapView?.style?.removeSource("line-source-id" + uniqueId)
        // A fade still running for the previous route would write that route onto the new source
        // and restart the loop when it ends, and its drawn points would prefix the new route.
        fadeAnimation?.removeAllListeners()
        fadeAnimation?.removeAllUpdateListeners()
        drawnPoints.clear()

        // Runs once the style is loaded. With no map, nothing is added and no animation starts.
        mapView?.getStyle {
            // All given points form one LineString. In animated mode this collection is not put
            // into the source.
            val featureCollection = FeatureCollection.fromFeatures(
                arrayOf(Feature.fromGeometry(LineString.fromLngLats(points)))
            )

            addRouteSource(mapView?.style, featureCollection)
            addLineLayer(mapView?.style, startColor, endColor, width)
            // Starts only after the source and layer exist, so the update listener's setGeoJson
            // reaches a source that is on the map.
            if (animateRoute) {
                startAnimation(points)
            }
        }
    }

    // After the route animation ends, the line fades out and the animator set is started again.
    private fun startAnimation(
        featureCoords: List<Point?>
    ) {

        val routeAnimator = PointEvaluator()
        // The route points become evenly spaced keyframes, and the evaluator interpolates between
        // neighbors. With 5 points over 2500 ms, each of the 4 segments takes about 625 ms before
        // easing is applied.
        pointAnimator = ObjectAnimator.ofObject(
            this,
            "routeIncreaseForward",
            routeAnimator,
            *featureCoords.toTypedArray<Point?>()
        )

        pointAnimator?.let { anim ->
            anim.interpolator = AccelerateDecelerateInterpolator()
            anim.duration = 2500
            // On every frame the current interpolated point is appended and the whole polyline so
            // far is pushed, so the line grows frame by frame.
            anim.addUpdateListener { a ->
                drawnPoints.add(a.animatedValue as Point)
                routeSource?.setGeoJson(Feature.fromGeometry(LineString.fromLngLats(drawnPoints)))
            }
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // If no source exists, the fade is skipped and the loop is not restarted.
                    routeSource?.let { source ->
                        val coords = ArrayList<Point?>()
                        for (point in featureCoords) {
                            coords.add(point)
                        }

                        // An empty route produces no fade, so the loop stops after one pass.
                        if (coords.size > 0) {
                            val featureCollection = FeatureCollection.fromFeatures(
                                arrayOf(
                                    Feature.fromGeometry(
                                        LineString.fromLngLats(coords)
                                    )
                                )
                            )
                            // The collection holds exactly one feature, so the loop below creates
                            // one fade.
                            val features: List<Feature> = featureCollection.features()!!
                            for (feature in features) {
                                // The update listener copies the animated value into the feature's
                                // "alpha" property, which the layer's lineOpacity reads. At 1.0
                                // the line is fully opaque and at 0.0 it is invisible.
                                val fadeAnimator = ObjectAnimator.ofFloat(feature, "alpha", 1f, 0f)
                                fadeAnimator.interpolator = AccelerateDecelerateInterpolator()
                                fadeAnimator.duration = 2500
                                fadeAnimation = fadeAnimator

                                fadeAnimator.addUpdateListener { animator ->
                                    feature.properties()?.addProperty("alpha", animator.animatedValue as Float)
                                    // Each frame replaces the source contents with the full route
                                    // at the current alpha.
                                    routeSource?.setGeoJson(feature)
                                }

                                fadeAnimator.addListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator) {}
                                    override fun onAnimationStart(animation: Animator) {}
                                    override fun onAnimationCancel(animation: Animator) {}
                                    // Clearing the drawn points and restarting the looping set
                                    // replays the draw from the first point, so draw and fade
                                    // repeat until the set is stopped.
                                    override fun onAnimationEnd(animation: Animator) {
                                        drawnPoints.clear()
                                        animatorSet?.let { set ->
                                            set.start()
                                        }
                                    }
                                })
                                // This local set shadows the field only after this line. The
                                // listener above was declared earlier, so its animatorSet still
                                // refers to the looping field.
                                val animatorSet = AnimatorSet()
                                animatorSet.cancel()
                                animatorSet.play(fadeAnimator)
                                animatorSet.start()
                            }
                        }
                    }

                }
            })
        }
        // The set plays only pointAnimator. startAnimation runs once per redraw, so each loop
        // restart replays this same child.
        animatorSet?.let { set ->
            set.playSequentially(pointAnimator)
            set.start()
        }
    }
}
