/*
 * Base for a 48dp square button holding one 21x17dp icon that animates on touch and calls the
 * subclass's onClick on release. One touch listener tracks each gesture: it records the view's
 * bounds on ACTION_DOWN, cancels the press when a move leaves them, and runs onClick on ACTION_UP
 * only if the press was not cancelled.
 */
package app.ui.map

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.style.UiUtils
import app.resource.DrawableIds

abstract class AnimatedButton(context: Context) : LinearLayout(context) {

  /**
   * Set when the current gesture is cancelled by sliding out; it blocks onClick until an
   * ACTION_DOWN clears it while scaleX is 1.
   */
  @JvmField var pressed = false
  @JvmField var bounds: Rect? = null

  init {
    val size = UiUtils.dpToPx(48f)
    layoutParams = LayoutParams(size, size)
    setBackgroundResource(DrawableIds.buttonBackground)
    gravity = Gravity.CENTER
    val innerSize = UiUtils.dpToPx(21f)
    val imageView = ImageView(context).apply {
      setBackgroundResource(DrawableIds.animatedButtonIcon)
      layoutParams = LayoutParams(innerSize, UiUtils.dpToPx(17f))
    }
    addView(imageView)
    setOnTouchListener { v, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        if (scaleX == 1f) {
          pressed = false
        }
        if (!pressed) {
          bounds = Rect(v.left, v.top, v.right, v.bottom)
          startAnimation(UiUtils.createScaleUpAnimation(0.95f))
        }
      }
      if (event.action == MotionEvent.ACTION_UP && !pressed) {
        startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
        onClick()
      }
      // Leaving the button's bounds cancels the press
      if (event.action == MotionEvent.ACTION_MOVE) {
        val currentBounds = bounds
        // event.x is relative to the view, so adding v.left and v.top puts it in the parent
        // coordinates used by bounds; with left 100, a touch at x -5 gives 95, which is outside.
        if (currentBounds != null && !currentBounds.contains(
            v.left + event.x.toInt(),
            v.top + event.y.toInt()
          ) && !pressed
        ) {
          startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
          pressed = true
        }
      }
      true
    }
  }

  abstract fun onClick()
}
