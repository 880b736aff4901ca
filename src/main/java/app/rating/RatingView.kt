/*
 * Builds the rating sheet's content entirely in code: a title, a five-star bar, save and dismiss
 * buttons side by side under it, and a hidden progress ring centred over the save button. The init
 * order matters because each create method constrains its view to one made earlier, such as the
 * bar to the title, the buttons to the bar and the ring to the save button. If that earlier view
 * is missing, the ?.let guards silently skip the link. Each create method clones the current
 * constraints, adds its own and applies them, so links made earlier survive. The bar's listener
 * keeps rateValue current: releasing save sends it to the listener's selectTab, and releasing
 * dismiss asks DialogManager to dismiss "rating".
 */
package app.rating

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Constraints

import app.dialogs.DialogManager
import app.trip.listener.ServiceTypeView
import app.ui.style.UiUtils
import ids.ViewIds as ViewIdFactory
import co.garriren.city.transportation.core.res.Strings
import co.garriren.core.theme.constants.Colors
import ids.ViewIds as ViewIdCompat
import progress.ProgressRingView

class RatingView(context: Context) : ConstraintLayout(context) {
    var rateViewListener: ServiceTypeView? = null
    var rateTitle: TextView? = null
    var ratingBar: RatingBar? = null
    var acceptButton: Button? = null
    var cancelButton: Button? = null
    var progressBar: ProgressRingView? = null
    /**
     * Last rating the bar reported; stays 0 until the bar reports a change.
     */
    var rateValue: Float = 0f
    /**
     * Bounds are captured on ACTION_DOWN in parent coordinates, and the OutBounds flags are set
     * once a drag leaves them, so the matching ACTION_UP does nothing.
     */
    var acceptBound: Rect? = null
    var acceptOutBounds: Boolean = false
    var cancelBound: Rect? = null
    var cancelOutBounds: Boolean = false
    var typeface: Typeface? = null
    var buttonWidth: Int = 0

    init {
        typeface = UiUtils.getTypeface(context)
        layoutParams = Constraints.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        background = UiUtils.createRoundedShape(14, Colors.rawWhite, UiUtils.sideAll)
        // Half of what is left after taking 96dp off the display width; for example, if
        // dpToPx(96f) returns 288 on a 1080-pixel-wide display, each button is (1080 - 288) / 2 =
        // 396 pixels wide.
        buttonWidth = (UiUtils.getDisplayWidth(context) - UiUtils.dpToPx(96f)) / 2
        createRateTitle(context)
        createRatingBar(context)
        createAcceptButton(context)
        createProgressBar(context)
        createCancelButton(context)
    }

    // Shrinks the button on press and submits the rating only if released without leaving its bounds
    private fun onAcceptTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The flag is reset only when the button's scaleX is 1; otherwise the flag from the
            // previous gesture carries over, and this press neither records bounds nor animates.
            if (acceptButton?.scaleX == 1f)
                acceptOutBounds = false
            if (!acceptOutBounds) {
                // Stored in parent coordinates so it can be compared with the touch point that
                // ACTION_MOVE converts by adding view.left and view.top.
                acceptBound = Rect(view.left, view.top, view.right, view.bottom)
                acceptButton?.startAnimation(UiUtils.createScaleUpAnimation(.95f))
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            if (!acceptOutBounds) {
                acceptButton?.startAnimation(UiUtils.createScaleInAnimation(.95f, null))
                // toInt truncates; with stepSize 1 the bar reports whole values, so 4.0 becomes 4,
                // and a sheet nobody rated sends 0.
                rateViewListener?.selectTab(rateValue.toInt())
            }
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            // The touch is relative to the button, so it is shifted into parent coordinates: with
            // bounds (40, 500, 436, 638), a touch at x=420, y=10 becomes (460, 510), which lies
            // outside because 460 is past the right edge; this fires only on the first exit.
            if (!acceptBound!!.contains(view.left + event.x.toInt(), view.top + event.y.toInt()) && !acceptOutBounds) {
                acceptButton?.startAnimation(UiUtils.createScaleInAnimation(.95f, null))
                acceptOutBounds = true
            }
        }
        // Returning true consumes every event, so the Button's own click handling never sees the
        // gesture and this handler is the button's only action.
        return true
    }

    // Shrinks the button on press and dismisses the rating dialog only if released without leaving its bounds
    private fun onCancelTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (cancelButton?.scaleX == 1f)
                cancelOutBounds = false
            if (!cancelOutBounds) {
                cancelBound = Rect(view.left, view.top, view.right, view.bottom)
                cancelButton?.startAnimation(UiUtils.createScaleUpAnimation(.95f))
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            if (!cancelOutBounds) {
                cancelButton?.startAnimation(UiUtils.createScaleInAnimation(.95f, null))
                // Same gesture rules as onAcceptTouch; only the action on a clean release differs,
                // handing dismissal to DialogManager under the "rating" key.
                DialogManager.getInstance().dismissDialog("rating")
            }
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            if (!cancelBound!!.contains(view.left + event.x.toInt(), view.top + event.y.toInt()) && !cancelOutBounds) {
                cancelButton?.startAnimation(UiUtils.createScaleInAnimation(.95f, null))
                cancelOutBounds = true
            }
        }
        return true
    }

    private fun onRatingChanged(bar: RatingBar, rating: Float, fromUser: Boolean) {
        // fromUser is ignored, so a rating set through setDefaultRate also updates rateValue
        // whenever the bar reports that change.
        rateValue = rating
    }

    fun createAcceptButton(context: Context) {
        acceptButton = Button(context, null, android.R.attr.borderlessButtonStyle)
        acceptButton?.id = ViewIdCompat.generateViewId()
        acceptButton?.background = UiUtils.createRoundedShape(14, Colors.primary, UiUtils.sideAll)
        // Both buttons share buttonWidth, and each is pinned to opposite sides of the parent, so
        // the space left in the row lies between them.
        acceptButton?.layoutParams = LayoutParams(buttonWidth, UiUtils.dpToPx(46f))
        acceptButton?.setTextColor(Colors.rawWhite)
        acceptButton?.text = Strings.button_save
        acceptButton?.isAllCaps = false
        acceptButton?.setTypeface(typeface)
        acceptButton?.textSize = 14f
        acceptButton?.gravity = Gravity.CENTER
        acceptButton?.setOnTouchListener { v, event -> onAcceptTouch(v, event) }
        addView(acceptButton)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        acceptButton?.let {
            val viewId = it.id
            ratingBar?.let { bar ->
                constraintSet.connect(viewId, ConstraintSet.TOP, bar.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(28f))
            }
            // START constraints are used from API 17 on; lower levels choose LEFT or RIGHT by the
            // current layout direction, so the button still sits on the leading side.
            if (Build.VERSION.SDK_INT > 16)
                constraintSet.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, UiUtils.dpToPx(14f))
            else {
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                    constraintSet.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(14f))
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                    constraintSet.connect(viewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(14f))
            }
            // The top link to the bar and this bottom link to the parent chain the title, bar and
            // button vertically, which sets the view's wrap_content height.
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(14f))
        }
        constraintSet.applyTo(this)
    }

    fun createCancelButton(context: Context) {
        cancelButton = Button(context, null, android.R.attr.borderlessButtonStyle)
        cancelButton?.background = UiUtils.createRoundedShape(14, Colors.light, UiUtils.sideAll)
        cancelButton?.id = ViewIdCompat.generateViewId()
        cancelButton?.layoutParams = LayoutParams(buttonWidth, UiUtils.dpToPx(46f))
        cancelButton?.setTextColor(Colors.dark)
        cancelButton?.text = Strings.dismiss
        cancelButton?.isAllCaps = false
        cancelButton?.setTypeface(typeface)
        cancelButton?.textSize = 14f
        cancelButton?.gravity = Gravity.CENTER
        cancelButton?.setOnTouchListener { v, event -> onCancelTouch(v, event) }
        addView(cancelButton)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        cancelButton?.let {
            val viewId = it.id
            ratingBar?.let { bar ->
                constraintSet.connect(it.id, ConstraintSet.TOP, bar.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(28f))
            }
            if (Build.VERSION.SDK_INT > 16)
                // This mirrors the save button, pinned to the trailing side instead, so the two
                // buttons end up at opposite ends of the row.
                constraintSet.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, UiUtils.dpToPx(14f))
            else {
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_LTR)
                    constraintSet.connect(viewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(14f))
                if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
                    constraintSet.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(14f))
            }
            constraintSet.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, UiUtils.dpToPx(14f))
        }
        constraintSet.applyTo(this)
    }

    fun createProgressBar(context: Context) {
        progressBar = ProgressRingView(context, 2)
        progressBar?.id = ViewIdFactory.getDynamicViewId()
        progressBar?.layoutParams = LinearLayout.LayoutParams(UiUtils.dpToPx(20f), UiUtils.dpToPx(20f))
        addView(progressBar)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        progressBar?.let { bar ->
            acceptButton?.let {
                val viewId = it.id
                // Linking all four sides to the save button centres the 20dp ring over it, so it
                // can stand in for the button's content when it is made visible.
                constraintSet.connect(bar.id, ConstraintSet.TOP, viewId, ConstraintSet.TOP)
                constraintSet.connect(bar.id, ConstraintSet.BOTTOM, viewId, ConstraintSet.BOTTOM)
                constraintSet.connect(bar.id, ConstraintSet.LEFT, viewId, ConstraintSet.LEFT)
                constraintSet.connect(bar.id, ConstraintSet.RIGHT, viewId, ConstraintSet.RIGHT)
            }
        }
        constraintSet.applyTo(this)
        // Starts hidden; nothing in this class makes it visible again.
        progressBar?.visibility = View.GONE
    }

    fun createRatingBar(context: Context) {
        // The indicator style gives small stars, and the setIsIndicator(false) below still lets
        // the user tap them.
        ratingBar = RatingBar(context, null, android.R.attr.ratingBarStyleIndicator)
        ratingBar?.id = ViewIdFactory.getDynamicViewId()
        ratingBar?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Five stars with stepSize 1 limit ratings to whole numbers from 0 to 5.
        ratingBar?.numStars = 5
        ratingBar?.stepSize = 1f
        ratingBar?.setIsIndicator(false)
        // This must come after ratingBar is assigned, since tintRatingBar reads its progress
        // drawable.
        tintRatingBar()
        ratingBar?.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { bar, rating, fromUser ->
            onRatingChanged(bar, rating, fromUser)
        }
        addView(ratingBar)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        ratingBar?.let {
            val viewId = it.id
            rateTitle?.let { title ->
                constraintSet.connect(viewId, ConstraintSet.TOP, title.id, ConstraintSet.BOTTOM, UiUtils.dpToPx(20f))
            }
            // Linking left and right to the parent with no margins centres the wrap_content bar
            // horizontally under the title.
            constraintSet.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            constraintSet.connect(viewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        }
        constraintSet.applyTo(this)
    }

    fun createRateTitle(context: Context) {
        rateTitle = TextView(context)
        rateTitle?.id = ViewIdFactory.getDynamicViewId()
        rateTitle?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rateTitle?.textSize = 16f
        rateTitle?.setTextColor(Colors.dark)
        rateTitle?.setTypeface(typeface)
        rateTitle?.text = Strings.rate_title
        addView(rateTitle)

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        rateTitle?.let {
            val viewId = it.id
            constraintSet.connect(viewId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, UiUtils.dpToPx(16f))
            // Equal 14dp margins on both sides centre the wrap_content title within the sheet.
            constraintSet.connect(viewId, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dpToPx(14f))
            constraintSet.connect(viewId, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dpToPx(14f))
        }
        constraintSet.applyTo(this)
    }

    fun setDefaultRate(rating: Float) {
        ratingBar?.rating = rating
    }

    fun setListener(listener: ServiceTypeView?) {
        rateViewListener = listener
    }

    fun setTitle(title: String?) {
        // A null title restores the default rate_title text instead of leaving the title empty.
        rateTitle?.text = title ?: Strings.rate_title
    }

    fun tintRatingBar() {
        // The cast needs the progress drawable to be a LayerDrawable. Layer 0 is the star
        // background, and layers 1 and 2 are the secondary and primary progress, so empty stars
        // take Colors.hint and filled ones Colors.primary.
        val stars = ratingBar?.progressDrawable as LayerDrawable
        stars.getDrawable(0).setColorFilter(Colors.hint, PorterDuff.Mode.SRC_IN)
        stars.getDrawable(1).setColorFilter(Colors.primary, PorterDuff.Mode.SRC_IN)
        stars.getDrawable(2).setColorFilter(Colors.primary, PorterDuff.Mode.SRC_IN)
    }
}
