/*
 * Draws a route on a Google map and animates it. The route is drawn as a gradient of two-point
 * polylines plus a base line that starts at the first point. A line is then grown point by point
 * along the route, and in loop mode it is followed by a trim sweep and an endless colour pulse.
 * All draw calls share the fields below. Each draw call first tears down the previous animator
 * sets and lines. stopAll sets cancelled so no end listener starts further work. Every constructor
 * call replaces the shared instance.
 */
package routing2

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import app.map.blueOf
import app.map.colorFromFloats
import app.map.greenOf
import app.map.redOf
import app.map.withAlpha

class DrawPathGoogle {
    private var lineOptions: PolylineOptions? = null
    private var baseLine: Polyline? = null
    /**
     * The line that the animators extend, recolour and trim. After drawSegments it is the last
     * segment added.
     */
    private var animatedLine: Polyline? = null
    private var progressAnimator: ValueAnimator? = null
    private var routeAnimator: ObjectAnimator? = null
    private var routeAnimatorSet: AnimatorSet? = null
    private var colorAnimator: ValueAnimator? = null
    private var colorAnimatorSet: AnimatorSet? = null
    private var activity: Activity? = null
    private var fragment: Fragment? = null
    /**
     * Checked by every end listener. stopAll sets it to true, and each draw call sets it back to
     * false.
     */
    private var cancelled = false

    private var startRed = 0
    private var startGreen = 0
    private var startBlue = 0
    private var endRed = 100
    private var endGreen = 100
    private var endBlue = 100

    /**
     * Change per segment in each colour channel, as a fraction of 255. Set by drawPath and used by
     * drawSegments.
     */
    var redStep: Float = 0f
    var greenStep: Float = 0f
    var blueStep: Float = 0f

    init {
        instance = this
    }

    /**
     * ArgbEvaluator blends all four channels, alpha included, over 1200 ms, and each frame sets
     * the colour of animatedLine.
     */
    private fun createColorAnimator(colorStart: Int, colorEnd: Int) {
        colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), colorStart, colorEnd)
        colorAnimator?.interpolator = AccelerateInterpolator()
        colorAnimator?.duration = 1200
        colorAnimator?.addUpdateListener { valueAnimator ->
            updateColor(valueAnimator)
        }
    }

    /**
     * Counts 0 to 100 over 4000 ms. Each frame drops that percentage of leading points from
     * animatedLine. When it ends without stopAll, the line gets defaultColor and the base line's
     * points back.
     */
    private fun createProgressAnimator(route: List<LatLng>) {
        progressAnimator = ValueAnimator.ofInt(0, 100)
        progressAnimator?.duration = 4000
        progressAnimator?.interpolator = DecelerateInterpolator()
        progressAnimator?.addUpdateListener { valueAnimator -> trimRoute(route, valueAnimator) }
        progressAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    animatedLine?.color = defaultColor
                    baseLine?.points?.let { animatedLine?.points = it }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * ObjectAnimator finds setRouteIncreaseForward by the property name "routeIncreaseForward"
     * through reflection, so renaming either side stops the growth. Values between the route
     * points come from LatLngEvaluator, and the whole run lasts 2500 ms.
     */
    private fun createRouteAnimator(list: List<LatLng>) {
        val typeEvaluator = LatLngEvaluator()
        routeAnimator = ObjectAnimator.ofObject(
                this,
                "routeIncreaseForward",
                typeEvaluator, *list.toTypedArray()
        )
        routeAnimator?.interpolator = AccelerateDecelerateInterpolator()
        routeAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    // Copies the grown points onto the base line, so later trims can restore the
                    // full path from it.
                    animatedLine?.points?.let { baseLine?.points = it }
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        routeAnimator?.duration = 2500
    }

    private fun updateColor(valueAnimator: ValueAnimator) {
        animatedLine?.color = valueAnimator.animatedValue as Int
    }

    /**
     * Public because ObjectAnimator calls it. Each animated value is appended and the list is
     * assigned back so the map redraws. Does nothing while there is no animatedLine.
     */
    fun setRouteIncreaseForward(endLatLng: LatLng) {
        val foregroundPoints = animatedLine?.points ?: return
        foregroundPoints.add(endLatLng)
        animatedLine?.points = foregroundPoints
    }

    /**
     * Copies the route so the caller's list is untouched. For example, with 10 points and an
     * animated value of 30, subList(0, 3) is cleared and points 3 to 9 remain. At 100 every point
     * is cleared until the end listener restores them.
     */
    private fun trimRoute(route: List<LatLng>, animator: ValueAnimator) {
        if (baseLine == null) {
            return
        }

        val tmp = ArrayList<LatLng>()
        tmp.addAll(route)
        val size = tmp.size
        if (size > 0) {

            val latLngList = tmp.subList(0, (size * (animator.animatedValue as Int / 100.0f)).toInt())
            latLngList.clear()
            animatedLine?.points = tmp
        }
    }

    /**
     * In loop mode the route set plays growth then trim, and when it ends it starts the colour
     * set. The colour set plays colour then trim and restarts itself on each end until cancelled.
     * Without loop, only growth plays.
     */
    private fun startAnimations(loop: Boolean) {
        if (loop) {
            routeAnimatorSet?.playSequentially(routeAnimator, progressAnimator)
        } else {
            routeAnimatorSet?.playSequentially(routeAnimator)
        }

        routeAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (loop && !cancelled) {
                    colorAnimatorSet?.start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        colorAnimatorSet?.playSequentially(colorAnimator, progressAnimator)
        colorAnimatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    // This restart makes the pulse endless. Only cancelled, or removing the
                    // listeners, stops it.
                    colorAnimatorSet?.start()
                }
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

        routeAnimatorSet?.start()
    }

    /**
     * Listeners are removed before end(), because end() fires onAnimationEnd, and the old listener
     * could otherwise start the colour loop. A fresh set is created so the next startAnimations
     * adds its listeners to an empty set.
     */
    private fun resetRouteAnimatorSet() {
        routeAnimatorSet?.removeAllListeners()
        routeAnimatorSet?.end()
        routeAnimatorSet?.cancel()
        routeAnimatorSet = AnimatorSet()
    }

    private fun resetColorAnimatorSet() {
        colorAnimatorSet?.removeAllListeners()
        colorAnimatorSet?.end()
        colorAnimatorSet?.cancel()
        colorAnimatorSet = AnimatorSet()
    }

    /**
     * cancelled is set first so that any end callback fired by the end() calls below skips its
     * follow-up work. Lines and segments are removed from the map, but the animators are kept
     * until the next draw replaces them.
     */
    fun stopAll() {
        cancelled = true

        routeAnimatorSet?.removeAllListeners()
        routeAnimatorSet?.end()
        routeAnimatorSet?.cancel()

        colorAnimatorSet?.removeAllListeners()
        colorAnimatorSet?.end()
        colorAnimatorSet?.cancel()

        animatedLine?.remove()
        baseLine?.remove()

        colorAnimator?.removeAllListeners()
        colorAnimator?.end()
        colorAnimator?.cancel()

        progressAnimator?.removeAllListeners()
        progressAnimator?.end()
        progressAnimator?.cancel()

        routeAnimator?.removeAllListeners()
        routeAnimator?.end()
        routeAnimator?.cancel()

        segments.forEach {
            it.remove()
        }
        segments.clear()
    }

    /**
     * Old segments, animator sets and lines are cleared before anything else, so an empty route
     * leaves nothing drawn. Segments and animations start only through runOnUiThread on the stored
     * activity, or on the stored fragment's activity. If neither is set, only the base line
     * appears.
     */
    fun drawPath(map: GoogleMap?, route: List<LatLng>, startColor: Int, endColor: Int, strokeWidth: Float, loop: Boolean) {
        segments.forEach {
            it.remove()
        }
        segments.clear()
        resetRouteAnimatorSet()
        resetColorAnimatorSet()

        animatedLine?.remove()
        baseLine?.remove()

        cancelled = false

        if (route.isEmpty()) {
            return
        }

        // The base line starts with just the first point at half the alpha of startColor. The
        // route animator later fills it in.
        val options = PolylineOptions()
                .add(route[0])
                .startCap(RoundCap())
                .endCap(RoundCap())
                .color(withAlpha(startColor, 0.5f))
                .width(strokeWidth)
        baseLine = map?.addPolyline(options)

        endRed = redOf(endColor)
        endGreen = greenOf(endColor)
        endBlue = blueOf(endColor)
        startRed = redOf(startColor)
        startGreen = greenOf(startColor)
        startBlue = blueOf(startColor)

        // For example, with red going from 0 to 255 over a 5-point route, redStep is 255 / 255 / 5
        // = 0.2. Segments 0 to 3 then get red fractions 0, 0.2, 0.4 and 0.6, so the last segment
        // never reaches the end colour.
        redStep = (endRed - startRed) / 255f / route.size
        greenStep = (endGreen - startGreen) / 255f / route.size
        blueStep = (endBlue - startBlue) / 255f / route.size

        (activity ?: fragment?.activity)?.runOnUiThread {
            drawSegments(route, strokeWidth, map, startColor, loop)
        }
    }

    /**
     * One polyline for each pair of consecutive points. It is emptied by drawPath and stopAll.
     */
    private val segments = ArrayList<Polyline>()

    /**
     * A route of n points gives n - 1 segments, and a single-point route gives none. Each loop
     * iteration overwrites animatedLine, so the animators then work on the last segment, whose
     * points are the final two route points.
     */
    private fun drawSegments(route: List<LatLng>, strokeWidth: Float, map: GoogleMap?, startColor: Int, loop: Boolean) {
        val last = route.size - 1
        if (last > 0) {
            for (i in 0 until last) {
                val j = i + 1
                lineOptions = PolylineOptions()
                        .add(route[i])
                        .add(route[j])
                        .startCap(RoundCap())
                        .endCap(RoundCap())
                        .color(colorFromFloats(startRed / 255f + redStep * i, startGreen / 255f + greenStep * i, startBlue / 255f + blueStep * i))
                        .width(strokeWidth)
                animatedLine = map?.addPolyline(lineOptions!!)
                animatedLine?.also {
                    segments.add(it)
                }
            }
        }

        createProgressAnimator(route)
        // The pulse goes from half the alpha of startColor up to full startColor.
        createColorAnimator(withAlpha(startColor, 0.5f), startColor)
        createRouteAnimator(route)

        startAnimations(loop)
    }

    /**
     * The stored activity is kept for later calls and is used by drawPath to reach the UI thread.
     */
    fun drawForActivity(activity: Activity?, map: GoogleMap?, route: List<LatLng>, startColor: Int, endColor: Int, strokeWidth: Float, loop: Boolean) {
        this.activity = activity
        drawPath(map, route, startColor, endColor, strokeWidth, loop)
    }

    fun drawForFragment(frag: Fragment?, map: GoogleMap?, route: List<LatLng>, startColor: Int, endColor: Int, strokeWidth: Float, loop: Boolean) {
        this.fragment = frag
        drawPath(map, route, startColor, endColor, strokeWidth, loop)
    }

    /**
     * Draws without the gradient segments and runs on the calling thread. The base line takes the
     * given colour, and animatedLine starts at the first point in defaultColor. The pulse goes
     * from the given colour to defaultColor.
     */
    fun drawPathSingleColor(map: GoogleMap?, route: List<LatLng>, color: Int, strokeWidth: Float, loop: Boolean) {
        resetRouteAnimatorSet()
        resetColorAnimatorSet()

        animatedLine?.remove()
        baseLine?.remove()

        cancelled = false

        if (route.isEmpty()) {
            return
        }

        val options = PolylineOptions()
                .add(route[0])
                .startCap(RoundCap())
                .endCap(RoundCap())
                .color(color)
                .width(strokeWidth)
        baseLine = map?.addPolyline(options)

        lineOptions = PolylineOptions()
                .add(route[0])
                .startCap(RoundCap())
                .endCap(RoundCap())
                .color(defaultColor)
                .width(strokeWidth)
        animatedLine = map?.addPolyline(lineOptions!!)

        createProgressAnimator(route)
        createColorAnimator(color, defaultColor)
        createRouteAnimator(route)

        startAnimations(loop)
    }

    /**
     * init assigns instance on every construction, so getInstance returns the most recently built
     * object and creates one only when none exists.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: DrawPathGoogle? = null
        /**
         * Colour given to animatedLine after each trim sweep, and the end colour of the
         * single-colour pulse.
         */
        val defaultColor: Int = Color.parseColor("#FFA7A6A6")

        fun getInstance(): DrawPathGoogle {
            instance = instance ?: DrawPathGoogle()
            return instance!!
        }
    }
}
