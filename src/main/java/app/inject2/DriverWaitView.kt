/*
 * Builds a full-screen driver-search waiting screen in code. It stacks a map backdrop, a
 * touch-consuming overlay, a bottom button ringed by a progress bar, and a title above the button.
 * Construction runs init, which creates or reuses the map, adds the children in stacking order,
 * then applies constraints and theme in that order. startCountdown fills the ring over a number of
 * seconds and reports onTimeout to the WaitListener. An uncancelled press-and-release on the
 * button reports onCancel and stops the timer. Map centring requests are kept in lastPoint until
 * the map reports ready.
 */
package app.inject2

import android.R
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.locale.ThemeManager
import app.map5.MultiMapView
import app.provider3.MapProvider
import app.provider3.MapStyles
import app.resource.DrawableIds
import app.ui.style.UiUtils
import app.ui.style.UiUtils.createRoundedShape
import app.ui.style.UiUtils.createScaleInAnimation
import app.ui.style.UiUtils.createScaleUpAnimation
import app.ui.style.UiUtils.dpToPx
import app.ui.style.UiUtils.getTypeface
import app.ui.style.UiUtils.sideAll

import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.kumap.geometry.GeoPoint

import cutout.view.CutoutView

import ids.ViewIds.generateId

import waiting.WaitListener

import app.map.listener.MapReadyListener

class DriverWaitView(context: Context, option: String?) : ConstraintLayout(
    context
),
    MapReadyListener {
    /**
     * Active countdown; null when none has started or after resetTimer or cancelTimer.
     */
    private var timer: CountDownTimer? = null
    private var titleText: TextView? = null
    private var timerText: TextView? = null
    /**
     * Set when a drag leaves the button during a press, so the release that follows does not fire
     * onCancel.
     */
    private var cancelled = false
    /**
     * Button bounds in parent coordinates, captured on press and used to test whether a move left
     * the button.
     */
    private var pressBounds: Rect? = null
    private var listener: WaitListener? = null
    /**
     * Gates animateToLocation calls; set by onMapReady, or at once when a shared map is reused.
     */
    private var mapReady = false
    /**
     * Latest requested centre, kept so onMapReady can apply a point requested before the map was
     * ready.
     */
    private var lastPoint: GeoPoint? = null
    private var map: MultiMapView? = null
    private var touchView: CutoutView? = null
    private var containerLayout: LinearLayout? = null
    private var typeface: Typeface? = null
    private var progressBar: ProgressBar? = null

    init {
        init(context)
    }

    /**
     * Creates a fresh map with the osm provider, registers this view for its ready callback and
     * disables it. It is added before any other child, so everything added later draws above it.
     */
    private fun initMap(context: Context) {
        map = MultiMapView(context)
        map!!.id = generateId()
        map?.layoutParams = LayoutParams(0, 0)
        map?.setMapStyle(MapStyles.mapStyle)
        map?.selectMapProvider("osm", false)
        map?.registerMapReadyCallback(this)
        map?.isEnabled = false
        addView(map)
    }

    /**
     * Unlike cancelTimer, this also zeroes and hides the progress ring.
     */
    fun resetTimer() {
        resetProgress()
        if (timer != null) timer!!.cancel()
        timer = null
    }

    /**
     * Makes a determinate horizontal bar, range 0 to 100, drawn with a custom drawable. At 103dp
     * it is larger than the 80dp button it is centred on, so it surrounds the button. The closing
     * showProgress makes it visible at 0 straight away.
     */
    fun initProgressBar(context: Context) {
        progressBar = ProgressBar(
            context, null,
            R.attr.progressBarStyleHorizontal
        )
        progressBar!!.id = generateId()
        progressBar?.layoutParams = LayoutParams(dpToPx(103f), dpToPx(103f))
        progressBar?.isIndeterminate = false
        progressBar?.progress = 0
        progressBar?.max = 100
        progressBar?.visibility = INVISIBLE
        progressBar?.progressDrawable = resources.getDrawable(DrawableIds.ic_time)
        // Layout direction 0 is left-to-right, so the fill direction does not flip in
        // right-to-left locales.
        progressBar?.layoutDirection = 0
        addView(progressBar)
        showProgress()
    }

    /**
     * Behaves like updateMapCenter. Null is ignored, the point is remembered, and the map animates
     * to zoom 14 only once it is ready.
     */
    fun moveMap(point: GeoPoint?) {
        if (point == null) return
        lastPoint = point
        if (mapReady) {
            UiUtils.getDisplayWidth(context)
            val rect = Rect(0, 0, 0, 0)
            map?.animateToLocation(point, 14.0, rect, null)
        }
    }

    private fun setTitleText() {
        titleText?.text = Strings.find_near_driver_title
    }

    /**
     * Must run after every child is added, because clone copies the current children's
     * constraints. Here 3 and 4 are the top and bottom sides and 0 is the parent.
     */
    private fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        if (containerLayout != null) {
            val viewId = containerLayout!!.id
            // Keeps the button 50dp above the parent's bottom, centred horizontally between the
            // sides UiUtils gives.
            constraintSet.connect(viewId, 4, 0, 4, dpToPx(50f))
            constraintSet.connect(
                viewId,
                UiUtils.startSide(),
                0,
                UiUtils.startSide()
            )
            constraintSet.connect(
                viewId,
                UiUtils.endSide(),
                0,
                UiUtils.endSide()
            )
            // Tying all four sides of the ring to the button's matching sides centres the larger
            // ring on it.
            if (progressBar != null) {
                val progressbarId = progressBar!!.id
                constraintSet.connect(
                    progressbarId,
                    4,
                    viewId,
                    4
                )
                constraintSet.connect(
                    progressbarId,
                    3,
                    viewId,
                    3
                )
                constraintSet.connect(
                    progressbarId,
                    UiUtils.startSide(),
                    viewId,
                    UiUtils.startSide()
                )
                constraintSet.connect(
                    progressbarId,
                    UiUtils.endSide(),
                    viewId,
                    UiUtils.endSide()
                )
            }
        }
        if (titleText != null) {
            val titleViewId = titleText!!.id
            if (containerLayout != null) {
                // Puts the title's bottom 20dp above the button's top.
                constraintSet.connect(
                    titleViewId,
                    4,
                    containerLayout!!.id,
                    3,
                    dpToPx(20f)
                )
            }
            constraintSet.connect(
                titleViewId,
                UiUtils.startSide(),
                0,
                UiUtils.startSide()
            )
            constraintSet.connect(
                titleViewId,
                UiUtils.endSide(),
                0,
                UiUtils.endSide()
            )
        }
        // Stretches the overlay to every parent edge so it covers the map fully.
        if (touchView != null) {
            val viewId = touchView!!.id
            constraintSet.connect(
                viewId,
                4,
                0,
                4
            )
            constraintSet.connect(
                viewId,
                3,
                0,
                3
            )
            constraintSet.connect(
                viewId,
                UiUtils.startSide(),
                0,
                UiUtils.startSide()
            )
            constraintSet.connect(
                viewId,
                UiUtils.endSide(),
                0,
                UiUtils.endSide()
            )
        }
        constraintSet.applyTo(this)
    }

    /**
     * The bringToFront calls run in this order so the ring ends topmost, then the button, the
     * title and the overlay, all above the map.
     */
    private fun applyTheme() {
        val theme = ThemeManager.getTheme()
        background = createRoundedShape(
            Color.TRANSPARENT,
            theme.color_transparent, sideAll
        )
        titleText?.setTextColor(theme.color_text_on_secondary)
        timerText?.setTextColor(theme.color_text_on_secondary)
        touchView?.bringToFront()
        titleText?.bringToFront()
        containerLayout?.bringToFront()
        progressBar?.bringToFront()
    }

    private fun showProgress() {
        progressBar?.visibility = VISIBLE
        progressBar?.progress = 0
    }

    // Fills the progress ring once per second over the given number of seconds
    fun startCountdown(seconds: Int) {
        showProgress()
        var timeElapsedInSeconds = 0
        // Example: seconds = 3 gives 3000 ms with 1000 ms ticks. Each tick sets progress to
        // elapsed*100/3 under integer division, giving 33, 66, 100.
        val totalMillis = seconds * 1000
        val interval: Long = 1000

        timer = object : CountDownTimer(totalMillis.toLong(), interval) {
            override fun onTick(millisUntilFinished: Long) {
                timeElapsedInSeconds++
                progressBar?.progress = timeElapsedInSeconds * 100 / seconds
            }

            override fun onFinish() {
                // Notifies the listener first, then forces the ring full however many ticks ran.
                listener?.onTimeout()
                timeElapsedInSeconds++
                progressBar?.progress = 100
            }
        }
        timer?.start()
    }

    /**
     * Null is ignored and does not clear the remembered point. Otherwise the point is stored so
     * onMapReady can replay it, and the map animates to zoom 14 only when ready.
     */
    fun updateMapCenter(point: GeoPoint?) {
        if (point == null) {
            return
        }
        lastPoint = point
        if (mapReady) {
            val rect = Rect(0, 0, 0, 0)
            map?.animateToLocation(point, 14.0, rect, null)
        }
    }

    /**
     * Returning true swallows every overlay event, so touches never reach the map beneath.
     */
    private fun onTouchConsume(view: View?, motionEvent: MotionEvent?): Boolean {
        return true
    }

    /**
     * Applies the map settings, then replays any pending centre through updateMapCenter. With a
     * reused map, this runs when that map's forwarded callback fires.
     */
    override fun onMapReady() {
        mapReady = true
        // The zoom cap is applied only on API level 22.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            map?.setMaxZoomPreference(16f)
        }
        map?.setMapStyle(MapStyles.mapStyle)
        map?.isTrafficEnabled = false
        map?.isTiltEnabled = false
        // Sets top padding to a third of the display height; a 1800 px tall display gives 600 px.
        map?.setPadding(0, UiUtils.getDisplayHeight(context) / 3, 0, 0)
        updateMapCenter(lastPoint)
    }

    /**
     * Full-size overlay placed above the map; its listener consumes all touches.
     */
    private fun initTouchView(context: Context) {
        touchView = CutoutView(context)
        touchView!!.id = generateId()
        touchView?.layoutParams = LayoutParams(-1, -1)
        touchView?.setOnTouchListener { view, motionEvent ->
            onTouchConsume(
                view,
                motionEvent
            )
        }
        addView(touchView)
    }

    fun setListener(waitFragmentListener: WaitListener) {
        listener = waitFragmentListener
    }

    // Press shrinks the button, release fires it, dragging outside the pressed bounds cancels the press
    private fun onContainerTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        val action = motionEvent!!.action
        // Actions 0, 1 and 2 are MotionEvent DOWN, UP and MOVE.
        if (action == 0) {
            // A new press clears an earlier cancellation only while the button's scaleX reads 1.0.
            if (containerLayout?.scaleX == 1.0f) {
                cancelled = false
            }
            if (!cancelled) {
                // These bounds are in parent coordinates, so the move check adds view.left and
                // view.top to the event's view-relative x and y.
                pressBounds = Rect(view!!.left, view.top, view.right, view.bottom)
                containerLayout?.startAnimation(createScaleUpAnimation(0.95f))
            }
        }
        // A release after an uncancelled press restores the button, reports onCancel and stops the
        // countdown, leaving the ring as it is.
        if (action == 1 && !cancelled) {
            containerLayout?.startAnimation(createScaleInAnimation(0.95f, null))
            listener?.onCancel()
            cancelTimer()
        }
        // Example: with the button at left 100 and top 500, a move to x = 120, y = -30 tests (220,
        // 470). That point is above the bounds, so the press is cancelled.
        if (action == 2 && pressBounds != null && !pressBounds!!.contains(
                view!!.left + motionEvent.x
                    .toInt(), view.top + motionEvent.y.toInt()
            ) && !cancelled
        ) {
            containerLayout?.startAnimation(createScaleInAnimation(0.95f, null))
            cancelled = true
        }
        // Consumes every event so the whole gesture stays with the button.
        return true
    }

    /**
     * Builds the 80dp button holding a centred 16dp dot; its touch listener drives the cancel
     * gesture.
     */
    private fun initContainer(context: Context) {
        containerLayout = LinearLayout(context)
        containerLayout!!.id = generateId()
        containerLayout?.setBackgroundResource(DrawableIds.driver_content_bottom)
        containerLayout?.gravity = Gravity.CENTER
        containerLayout?.layoutParams =
            LinearLayout.LayoutParams(dpToPx(80f), dpToPx(80f))
        val imageView = ImageView(context)
        imageView.setBackgroundResource(DrawableIds.bg_dot)
        imageView.layoutParams =
            LinearLayout.LayoutParams(dpToPx(16f), dpToPx(16f))
        containerLayout?.addView(imageView)
        addView(containerLayout)
        containerLayout?.setOnTouchListener { view, motionEvent ->
            onContainerTouch(
                view,
                motionEvent
            )
        }
    }

    /**
     * Stops and drops the timer but leaves the ring's progress and visibility untouched.
     */
    private fun cancelTimer() {
        if (timer != null) timer!!.cancel()
        timer = null
    }

    private fun initTitleText(context: Context) {
        titleText = TextView(context)
        titleText!!.id = generateId()
        titleText?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f)
        titleText?.typeface = typeface
        addView(titleText)
    }

    /**
     * Starts hidden with placeholder text. Text size unit 1 is dip, the same unit as the title.
     */
    private fun initTimerText(context: Context) {
        timerText = TextView(context)
        timerText!!.id = generateId()
        timerText?.setTextSize(1, 20.0f)
        timerText?.setTypeface(typeface, Typeface.BOLD)
        timerText?.text = "00:00"
        timerText?.visibility = INVISIBLE
        addView(timerText)
    }

    /**
     * Order matters. The map goes first so later children stack above it, constraints need every
     * child present, and the theme runs last to fix the stacking order.
     */
    fun init(context: Context) {
        typeface = getTypeface(context)
        setLayoutParams(LayoutParams(-1, -1))
        // Reuse an already created map view when one is available
        val provider = MapProvider.provider
        // A shared map is treated as ready at once, so moveMap animates immediately; its ready
        // callback is still forwarded to onMapReady.
        if (provider == null) {
            initMap(context)
        } else {
            map = provider
            map!!.registerMapReadyCallback(object : MapReadyListener {
                override fun onMapReady() {
                    this@DriverWaitView.onMapReady()
                }
            })
            mapReady = true
        }
        initTouchView(context)
        initContainer(context)
        initTimerText(context)
        initTitleText(context)
        initProgressBar(context)
        setTitleText()
        applyConstraints()
        applyTheme()
    }

    /**
     * Zeroes and hides the ring; showProgress is its counterpart.
     */
    private fun resetProgress() {
        progressBar?.progress = 0
        progressBar?.visibility = INVISIBLE
    }
}
