/*
 * Builds a vertical column of four square map buttons (pin, taxi, track, bike), each a background
 * layout holding one icon, and forwards their taps to a MapView listener. Every button has its own
 * touch listener with the same gesture logic: bounds are captured on ACTION_DOWN, a per-button
 * pressed flag is set when a move leaves those bounds, and the action runs on ACTION_UP only while
 * that flag is clear. The bike button also keeps a toggle that alternates which listener method it
 * calls and which background it shows. Listener calls are null-safe, so taps before setListener
 * trigger only the animations. setVisibleButtons rebuilds which buttons are shown.
 */
package app.ui.map

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.ui.style.UiUtils
import app.trip.listener.MapView
import app.resource.DrawableIds

class TransportButtons(context: Context) : LinearLayout(context) {

  /**
   * Side length in px of every button; the init methods read it during construction, so changing
   * it later does not resize buttons already built.
   */
  @JvmField var buttonSize: Int = UiUtils.dpToPx(52f)
  @JvmField var taxiButton: LinearLayout? = null
  @JvmField var bikeButton: LinearLayout? = null
  @JvmField var trackButton: LinearLayout? = null
  @JvmField var pinButton: LinearLayout? = null
  @JvmField var trackIcon: ImageView? = null
  @JvmField var pinIcon: ImageView? = null
  @JvmField var listener: MapView? = null
  /**
   * Each rect is in the parent's coordinates, captured on that button's ACTION_DOWN and compared
   * against later move positions.
   */
  @JvmField var taxiBounds: Rect? = null
  @JvmField var bikeBounds: Rect? = null
  @JvmField var pinBounds: Rect? = null
  @JvmField var trackBounds: Rect? = null
  /**
   * Each flag means the current gesture was cancelled by sliding out, not that the button is being
   * held.
   */
  @JvmField var taxiPressed = false
  @JvmField var bikePressed = false
  @JvmField var pinPressed = false
  @JvmField var trackPressed = false
  /**
   * True while the bike button is in its selected state; it flips on each accepted tap.
   */
  @JvmField var bikeToggled = false

  init {
    orientation = VERTICAL
    // The order of these calls fixes the initial stacking from the top: pin, taxi, track, bike.
    initPinButton(context)
    initTaxiButton(context)
    initTrackButton(context)
    initBikeButton(context)
  }

  fun setListener(listener: MapView?) {
    this.listener = listener
  }

  /**
   * Only "motorcycle" selects the motorcycle pin; null or any other value falls back to the taxi
   * pin. Nothing changes if pinIcon has not been set.
   */
  fun setPin(pinType: String?) {
    val drawable = when (pinType) {
      "motorcycle" -> DrawableIds.pinMotorcycle
      else -> DrawableIds.pinTaxi
    }
    pinIcon?.setBackgroundResource(drawable)
  }

  fun initTrackButton(context: Context) {
    trackButton = LinearLayout(context).apply {
      setBackgroundResource(DrawableIds.buttonBackground)
      gravity = Gravity.CENTER
      layoutParams = LayoutParams(buttonSize, buttonSize)
    }
    trackIcon = ImageView(context).apply {
      // Layout direction is read once here, so the icon does not follow a later direction change.
      val isRtl = UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
      val resource = if (isRtl) DrawableIds.trackIconRtl else DrawableIds.trackIcon
      setBackgroundResource(resource)
      layoutParams = LayoutParams(UiUtils.dpToPx(16f), UiUtils.dpToPx(16f))
    }
    trackButton?.addView(trackIcon)
    addView(trackButton)
    trackButton?.setOnTouchListener { v, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        // A button back at full horizontal scale starts a fresh gesture, which clears any cancel
        // left over from the previous one.
        if (trackButton?.scaleX == 1f) {
          trackPressed = false
        }
        if (!trackPressed) {
          trackBounds = Rect(v.left, v.top, v.right, v.bottom)
          trackButton?.startAnimation(UiUtils.createScaleUpAnimation(0.95f))
        }
      }
      // A release after a cancelling move does nothing.
      if (event.action == MotionEvent.ACTION_UP && !trackPressed) {
        trackButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
        listener?.dismiss3()
      }
      // Leaving the button's bounds cancels the press
      if (event.action == MotionEvent.ACTION_MOVE) {
        val bounds = trackBounds
        // Adding v.left and v.top converts the view-relative touch to parent coordinates: with
        // bounds from 0,0 to 156,156 and left 0, a touch at x 170 lands outside and cancels the
        // press.
        if (bounds != null && !bounds.contains(
            v.left + event.x.toInt(),
            v.top + event.y.toInt()
          ) && !trackPressed
        ) {
          trackButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
          trackPressed = true
        }
      }
      true
    }
  }

  fun initPinButton(context: Context) {
    pinButton = LinearLayout(context).apply {
      setBackgroundResource(DrawableIds.buttonBackground)
      gravity = Gravity.CENTER
      layoutParams = LayoutParams(buttonSize, buttonSize)
    }
    pinIcon = ImageView(context).apply {
      setBackgroundResource(DrawableIds.pinTaxi)
      layoutParams = LayoutParams(UiUtils.dpToPx(14f), UiUtils.dpToPx(23f))
    }
    pinButton?.addView(pinIcon)
    addView(pinButton)
    pinButton?.setOnTouchListener { v, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        if (pinButton?.scaleX == 1f) {
          pinPressed = false
        }
        if (!pinPressed) {
          pinBounds = Rect(v.left, v.top, v.right, v.bottom)
          pinButton?.startAnimation(UiUtils.createScaleUpAnimation(0.95f))
        }
      }
      if (event.action == MotionEvent.ACTION_UP && !pinPressed) {
        pinButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
        listener?.hideInfo()
      }
      if (event.action == MotionEvent.ACTION_MOVE) {
        val bounds = pinBounds
        if (bounds != null && !bounds.contains(
            v.left + event.x.toInt(),
            v.top + event.y.toInt()
          ) && !pinPressed
        ) {
          pinButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
          pinPressed = true
        }
      }
      true
    }
  }

  fun initBikeButton(context: Context) {
    bikeButton = LinearLayout(context).apply {
      setBackgroundResource(DrawableIds.buttonBackground)
      gravity = Gravity.CENTER
      layoutParams = LayoutParams(buttonSize, buttonSize)
    }
    val bikeIcon = ImageView(context).apply {
      setImageResource(DrawableIds.bikeIcon)
      layoutParams = LayoutParams(UiUtils.dpToPx(22f), UiUtils.dpToPx(30f))
    }
    bikeButton?.addView(bikeIcon)
    addView(bikeButton)
    bikeButton?.setOnTouchListener { v, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        if (bikeButton?.scaleX == 1f) {
          bikePressed = false
        }
        if (!bikePressed) {
          bikeBounds = Rect(v.left, v.top, v.right, v.bottom)
          bikeButton?.startAnimation(UiUtils.createScaleUpAnimation(0.95f))
        }
      }
      if (event.action == MotionEvent.ACTION_UP && !bikePressed) {
        bikeButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
        // Accepted taps alternate: the first calls hideLoading and shows the selected background,
        // the next calls hideProgress and restores the normal one.
        if (!bikeToggled) {
          listener?.hideLoading()
          bikeButton?.setBackgroundResource(DrawableIds.buttonBackgroundSelected)
          bikeToggled = true
        } else {
          listener?.hideProgress()
          bikeButton?.setBackgroundResource(DrawableIds.buttonBackground)
          bikeToggled = false
        }
      }
      if (event.action == MotionEvent.ACTION_MOVE) {
        val bounds = bikeBounds
        if (bounds != null && !bounds.contains(
            v.left + event.x.toInt(),
            v.top + event.y.toInt()
          ) && !bikePressed
        ) {
          bikeButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
          bikePressed = true
        }
      }
      true
    }
  }

  fun initTaxiButton(context: Context) {
    taxiButton = LinearLayout(context).apply {
      setBackgroundResource(DrawableIds.buttonBackground)
      gravity = Gravity.CENTER
      layoutParams = LayoutParams(buttonSize, buttonSize)
    }
    val taxiIcon = ImageView(context).apply {
      setImageResource(DrawableIds.taxiIcon)
      layoutParams = LayoutParams(UiUtils.dpToPx(19f), UiUtils.dpToPx(27f))
      // The 4dp right padding shifts the image left within its 19dp width.
      setPadding(0, 0, UiUtils.dpToPx(4f), 0)
    }
    taxiButton?.addView(taxiIcon)
    addView(taxiButton)
    taxiButton?.setOnTouchListener { v, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        if (taxiButton?.scaleX == 1f) {
          taxiPressed = false
        }
        if (!taxiPressed) {
          taxiBounds = Rect(v.left, v.top, v.right, v.bottom)
          taxiButton?.startAnimation(UiUtils.createScaleUpAnimation(0.95f))
        }
      }
      if (event.action == MotionEvent.ACTION_UP && !taxiPressed) {
        taxiButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
        listener?.showLoading()
      }
      if (event.action == MotionEvent.ACTION_MOVE) {
        val bounds = taxiBounds
        if (bounds != null && !bounds.contains(
            v.left + event.x.toInt(),
            v.top + event.y.toInt()
          ) && !taxiPressed
        ) {
          taxiButton?.startAnimation(UiUtils.createScaleInAnimation(0.95f, null))
          taxiPressed = true
        }
      }
      true
    }
  }

  /**
   * Clears the column and re-adds the chosen buttons in a fixed order (bike, taxi, pin, track),
   * which differs from the construction order. Hidden buttons remain in their fields with their
   * listeners and flags, so a later call can show them again.
   */
  fun setVisibleButtons(pin: Boolean, taxi: Boolean, track: Boolean, bike: Boolean) {
    removeAllViews()
    if (bikeButton != null && bike) {
      addView(bikeButton)
    }
    if (taxiButton != null && taxi) {
      addView(taxiButton)
    }
    if (pinButton != null && pin) {
      addView(pinButton)
    }
    if (trackButton != null && track) {
      addView(trackButton)
    }
  }
}
