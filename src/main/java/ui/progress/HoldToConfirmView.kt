/*
 * A 48dp-high constraint layout that confirms an action only while the user keeps pressing it: a
 * horizontal progress bar fills during the press and drains after release. The init block builds a
 * title, a horizontal bar and a small spinner, pins them to the parent and raises the title above
 * the bar. ACTION_DOWN starts commitTick on a main-looper handler, which adds one step every
 * intervalTime ms and calls the listener once progress reaches max. ACTION_UP or ACTION_CANCEL
 * switches to resetTick, which removes one step every 5 ms until zero. showLoading swaps the title
 * for the spinner and ignores new presses until hideLoading.
 */
package ui.progress

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.locale.ThemeManager
import app.resource.DrawableIds
import app.ui.style.UiUtils
import ids.ViewIds

class HoldToConfirmView(
    context: Context,
) : ConstraintLayout(context), View.OnTouchListener {

    // Public parameters VALUES
    var density: Float = UiUtils.getDensity(context)
    /**
     * Initialised before the init block runs, so createTitleView can apply it; assigning it later
     * does not restyle the title.
     */
    var typeface: Typeface? = UiUtils.getTypeface(context)

    // Listener to be called when action is confirmed
    var listener: ActionButtonClickListener? = null
        /**
         * Only withListener can change it from outside.
         */
        private set
    /**
     * The title gets firstColor on press and secondColor on release, but only after setColors has
     * set colorsSet.
     */
    var firstColor: Int = 0
    var secondColor: Int = 0
    private var colorsSet: Boolean = false

    // Components
    var title: TextView? = null
    var progressBar: ProgressBar? = null
    var waitingBar: ProgressBar? = null

    // Handlers and touch state
    var handlerCommit: Handler = Handler(Looper.getMainLooper())
    private var handlerReset: Handler = Handler(Looper.getMainLooper())
    /**
     * Each runnable is made once and reused, so removeCallbacks in commitTick finds the same
     * instance that was posted.
     */
    private var commitRunnable: Runnable? = null
    private var resetRunnable: Runnable? = null
    /**
     * pressed keeps the commit loop going and reverting keeps the reset loop going; onTouch always
     * sets them opposite, so only one loop reschedules itself.
     */
    private var pressed: Boolean = false
    private var reverting: Boolean = false
    /**
     * While true, ACTION_DOWN is ignored.
     */
    private var loading: Boolean = false

    // Invariable
    val intervalTime: Int = 15

    init {
        // Full width and 48dp high, converted to pixels.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dpToPx(48f))
        setOnTouchListener(this)

        // Create the view components
        createTitleView(context)
        createProgressBar(context)
        createWaitingBar()
        applyConstraints()
        // Children draw in the order they were added, so without this the progress bar added after
        // the title would cover its text.
        title?.bringToFront()
    }

    /**
     * Cloning needs every child to have an id, which is why each create method assigns one. Title
     * and progress bar are pinned to all four parent edges with zero margin. Their 0-sized
     * dimensions become match-constraint, so both fill the view. The spinner keeps its 24dp size
     * and is centred by linking opposite sides to the parent.
     */
    fun applyConstraints() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        title?.let {
            constraintSet.apply {
                connect(
                    it.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0
                )
                connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
                )
                connect(
                    it.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    0
                )
                connect(
                    it.id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    0
                )
            }
        }

        progressBar?.let {
            constraintSet.apply {
                connect(
                    it.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    0
                )
                connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    0
                )
                connect(
                    it.id,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    0
                )
                connect(
                    it.id,
                    ConstraintSet.RIGHT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    0
                )
            }
        }

        // Linking both opposite pairs with no margin centres the spinner.
        waitingBar?.let {
            constraintSet.apply {
                connect(
                    it.id,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START
                )
                connect(
                    it.id,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END
                )
                connect(
                    it.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
                connect(
                    it.id,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM
                )
            }
        }
        constraintSet.applyTo(this)
    }

    fun withBackground(resId: Int): HoldToConfirmView {
        setBackgroundResource(resId)
        return this
    }

    /**
     * Define the title to be displayed over the progress bar
     *
     * @param titleText Text to be displayed.
     */
    fun withTitle(titleText: String?): HoldToConfirmView {
        title?.text = titleText
        return this
    }

    /**
     * Define the title color to be displayed over the progress bar
     *
     * @param titleColor Title Color
     */
    fun withTitleColor(titleColor: Int): HoldToConfirmView {
        title?.setTextColor(titleColor)
        return this
    }

    /**
     * Define the title color to be displayed over the progress bar
     *
     * @param firsTitleColor Title Color when the button is not pressed
     * @param secondTitleColor Title Color when the button is pressed
     */
    fun setColors(firsTitleColor: Int, secondTitleColor: Int) {
        firstColor = firsTitleColor
        secondColor = secondTitleColor
        colorsSet = true
    }

    /**
     * Define the title text size to be displayed over the progress bar
     *
     * @param titleSize Title Size
     */

    fun withTitleSize(titleSize: Float): HoldToConfirmView {
        // The single-float setTextSize takes sp units.
        title?.setTextSize(titleSize)
        return this
    }

    /**
     * onClick will be called when action is confirmed
     *
     * @param listener Listener to be triggered
     */
    fun withListener(listener: ActionButtonClickListener?): HoldToConfirmView {
        this.listener = listener
        return this
    }

    /**
     * Set the drawable progress to be displayed
     *
     * @param id Drawable source id
     */
    fun withProgressDrawable(id: Int): HoldToConfirmView {
        // Replaces the drawable set in createProgressBar.
        progressBar?.progressDrawable = ContextCompat.getDrawable(context, id)
        return this
    }

    /**
     * Set max value to be consider the action is confirmed
     *
     * @param value Max progress value
     */
    fun withMax(value: Int): HoldToConfirmView {
        // Each tick adds one step, so a higher max makes the hold longer: max 200 at 15 ms per
        // tick needs about 3 s.
        progressBar?.max = value
        return this
    }

    /**
     * Running loops go on; only new presses are blocked.
     */
    fun showLoading() {
        title?.visibility = INVISIBLE
        waitingBar?.visibility = VISIBLE
        loading = true
    }

    private fun getCommitRunnable(): Runnable {
        return if (commitRunnable != null) commitRunnable!!
        else Runnable { commitTick(this) }.also { commitRunnable = it }
    }

    /**
     * The loop ends as soon as pressed is false, for example after a release. At max it calls the
     * listener and does not repost itself, so one hold fires it once. Below max it adds one step
     * and reposts itself.
     */
    private fun commitTick(holdToConfirm: HoldToConfirmView) {
        if (holdToConfirm.pressed) {
            // Without a progress bar the loop ends.
            val progressBar = holdToConfirm.progressBar ?: return
            if (progressBar.progress >= progressBar.max) {
                holdToConfirm.listener?.onClick(holdToConfirm)
            } else {
                holdToConfirm.incrementProgress()
                // Removing first leaves at most one commit tick queued, even if onTouch posted the
                // runnable again.
                holdToConfirm.commitRunnable?.let { handlerCommit.removeCallbacks(it) }
                handlerCommit.postDelayed(getCommitRunnable(), intervalTime.toLong())
            }
        }
    }

    private fun decrementProgress() {
        progressBar?.let { it.progress = it.progress - 1 }
    }

    fun hideLoading() {
        waitingBar?.visibility = GONE
        title?.visibility = VISIBLE
        loading = false
    }

    private fun incrementProgress() {
        progressBar?.let { it.progress = it.progress + 1 }
    }

    /**
     * The bar starts at 0 of 100, determinate, with the shared progress drawable.
     */
    private fun createProgressBar(context: Context){
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            id = ViewIds.generateId()
        }
        // ConstraintLayout converts these params when the view is added; the 0 × 0 size is
        // stretched by the constraints.
        progressBar?.layoutParams = LinearLayout.LayoutParams(0, 0)
        progressBar?.max = 100
        progressBar?.progress = 0
        progressBar?.isIndeterminate = false
        progressBar?.progressDrawable =
            ContextCompat.getDrawable(context, DrawableIds.progressDrawable)

        addView(progressBar)
    }

    private fun createTitleView(context: Context){
        title = TextView(context).apply {
            id = ViewIds.generateId()
        }
        title?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        title?.gravity = Gravity.CENTER
        title?.isAllCaps = false
        title?.textSize = 16f
        title?.typeface = typeface
        addView(title)
    }

    private fun createWaitingBar() {
        waitingBar = ProgressBar(context, null, android.R.attr.progressBarStyle).apply {
            id = ViewIds.generateId()
        }
        waitingBar?.layoutParams = LinearLayout.LayoutParams(
            UiUtils.dpToPx(24f),
            UiUtils.dpToPx(24f)
        )
        addView(waitingBar)
        // SRC_IN keeps the spinner's shape but paints it in the theme colour; onTouch applies this
        // again on every press.
        waitingBar?.indeterminateDrawable?.setColorFilter(ThemeManager.getTheme().color_general, PorterDuff.Mode.SRC_IN)

        // Starts the spinner hidden and loading false.
        hideLoading()
    }

    private fun getResetRunnable(): Runnable {
        return if (resetRunnable != null) resetRunnable!!
        else Runnable { resetTick(this) }.also { resetRunnable = it }
    }

    /**
     * Only runs while reverting. It removes one step every 5 ms, so a full bar at 100 drains in
     * about 500 ms, three times faster than it fills.
     */
    private fun resetTick(holdToConfirm: HoldToConfirmView) {
        if (holdToConfirm.reverting) {
            val progressBar = holdToConfirm.progressBar ?: return
            // Clamps at zero and stops reposting.
            if (progressBar.progress <= 0)
                progressBar.progress = 0
            else {
                holdToConfirm.decrementProgress()
                handlerReset.postDelayed(getResetRunnable(), 5)
            }
        }
    }

    /**
     * Returning true for an accepted ACTION_DOWN claims the gesture, so the matching UP or CANCEL
     * is sent here. Every other case returns false. When the view is disabled nothing changes.
     */
    override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
        if (isEnabled) {
            if (motionEvent.action == MotionEvent.ACTION_DOWN &&
                !loading) {
                pressed = true
                // Clearing reverting stops a reset loop at its next tick, so filling resumes from
                // the current value: released at 60 and pressed again at 40, the bar climbs from
                // 40.
                reverting = false
                handlerCommit.post(getCommitRunnable())
                if (colorsSet) title?.setTextColor(firstColor)
                waitingBar?.indeterminateDrawable?.setColorFilter(ThemeManager.getTheme().color_general, PorterDuff.Mode.SRC_IN)
                return true
            } else if (motionEvent.action == MotionEvent.ACTION_UP || motionEvent.action == MotionEvent.ACTION_CANCEL) {
                // A release before max stops the commit loop at its next tick, so the listener is
                // not called and the bar drains from where it stopped.
                pressed = false
                reverting = true
                handlerReset.post(getResetRunnable())
                if (colorsSet) title?.setTextColor(secondColor)
                // On release the spinner is tinted with secondColor instead of the theme colour.
                waitingBar?.indeterminateDrawable?.setColorFilter(secondColor, PorterDuff.Mode.SRC_IN)
            }
        }

        return false
    }
}
