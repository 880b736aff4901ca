/*
 * A public 48dp square button with a centred 19×22dp image that lets subclasses react to taps
 * through onTap. All touch handling runs through a single listener and two fields kept between
 * events. A down saves the view's frame and plays a scale animation. Leaving that frame during a
 * move plays the reverse animation and marks the gesture cancelled. On release, onTap runs only
 * for an uncancelled gesture.
 */
package app.ui.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import app.resource.DrawableIds
import app.ui.style.UiUtils

@SuppressLint("ClickableViewAccessibility")
abstract class PressableImageButton(context: Context) : LinearLayout(context) {

    /**
     * Holds the view's left, top, right and bottom in parent coordinates, captured on an
     * uncancelled down. It is null before any down.
     */
    private var touchBounds: Rect? = null
    private var cancelled: Boolean = false

    init {
        run {
            val size = UiUtils.dpToPx(48f)
            layoutParams = LayoutParams(size, size)
            setBackgroundResource(DrawableIds.buttonBackground)
            gravity = Gravity.CENTER
            val iconImageView = AppCompatImageView(context)
            iconImageView.setBackgroundResource(DrawableIds.imageIcon)
            iconImageView.layoutParams = LayoutParams(UiUtils.dpToPx(19f), UiUtils.dpToPx(22f))
            addView(iconImageView)
            setOnTouchListener { view, motionEvent -> onTouch(this@PressableImageButton, view, motionEvent) }
        }
    }

    // Shrinks on press; a release triggers onTap unless the finger left the bounds first
    private fun onTouch(
        button: PressableImageButton,
        view: View,
        event: MotionEvent
    ) : Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // The cancelled flag resets only when scaleX equals 1.0f exactly. Otherwise a new
            // gesture inherits the previous value.
            if (button.scaleX == 1.0f) {
                button.cancelled = false
            }
            if (!button.cancelled) {
                button.touchBounds =
                    Rect(view.left, view.top, view.right, view.bottom)
                button.startAnimation(
                    UiUtils.createScaleUpAnimation(0.95f)
                )
            }
        }
        // No branch handles ACTION_CANCEL, so a gesture taken away by a parent neither animates
        // back nor taps.
        if (event.action == MotionEvent.ACTION_UP) {
            if (!button.cancelled) {
                button.startAnimation(
                    UiUtils.createScaleInAnimation(
                        0.95f,
                        null
                    )
                )
                button.onTap()
            }
        }
        if (event.action == MotionEvent.ACTION_MOVE) {
            // The view-relative event position is shifted by left and top before it is tested
            // against touchBounds. For example, top 40 and y 10 give 50. A null touchBounds yields
            // null rather than false and cancels nothing.
            if (button.touchBounds?.contains(
                    view.left + event.x.toInt(),
                    view.top + event.y.toInt()
                ) == false
            ) {
                if (!button.cancelled) {
                    button.startAnimation(
                        UiUtils.createScaleInAnimation(
                            0.95f,
                            null
                        )
                    )
                    button.cancelled = true
                }
            }
        }

        // Consuming every event means a click listener on this view would never fire.
        return true
    }

    abstract fun onTap()
}
