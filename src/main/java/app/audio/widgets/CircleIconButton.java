/*
 * Draws a filled circle with a tinted icon centered on it, and turns touches into TouchCallback
 * press, move, release and cancel calls. handleTouch sets touchDown and invalidates the view.
 * onDraw reads touchDown to choose between the background color and a pressed color; when no
 * pressed color was set, it derives one the first time. onTouchEvent and the OnTouchListener entry
 * share handleTouch, so the button can also take touches forwarded from another view.
 */
package app.audio.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.ui.style.UiUtils;
import co.garriren.core.theme.constants.Colors;
import messenger.core.DrawableIds;

/**
 * Circle icon button
 */

public class CircleIconButton extends View implements View.OnTouchListener {
  public final Paint paint;
  public Drawable icon;
  public int backgroundColor;
  public int foregroundColor;
  /**
   * Zero or Colors.transparent means the pressed color is derived on the next pressed draw. onDraw
   * stores the derived value here, so a later color change keeps the old pressed color until this
   * is set back to zero.
   */
  public int touchColor;
  public boolean touchDown = false;
  public TouchCallback listener;

  public CircleIconButton(Context context) {
    super(context);

    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    icon = ResourcesCompat.getDrawable(context.getResources(), DrawableIds.circleIconDefault, null);
    backgroundColor = Colors.transparent;
    foregroundColor = Colors.dark;
  }

  public final boolean handleTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Stops a scrolling parent from intercepting the rest of the gesture once the button is
      // pressed.
      getParent().requestDisallowInterceptTouchEvent(true);
      if (listener != null) listener.onPress();
      touchDown = true;
      invalidate();
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (listener != null) listener.onRelease();
      touchDown = false;
      invalidate();
      return true;
    }

    // Like UP, cancel clears touchDown.
    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (listener != null) listener.onCancel();
      touchDown = false;
      invalidate();
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (listener != null) listener.onMove();
      invalidate();
      return true;
    }

    // Any other action is not consumed, including pointer actions whose getAction value carries a
    // pointer index.
    invalidate();

    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return handleTouch(event);
  }

  @Override
  public void setBackgroundColor(int backgroundColor) {
    // The color is stored instead of passed to View, so it paints the circle rather than the
    // view's rectangular background.
    this.backgroundColor = backgroundColor;
    invalidate();
  }

  public void setForegroundColor(int foregroundColor) {
    this.foregroundColor = foregroundColor;
    invalidate();
  }

  public void setIcon(Drawable icon) {
    this.icon = icon;
    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (touchDown) {
      if (touchColor == 0 || touchColor == Colors.transparent) {
        // With a transparent background, the pressed color is the foreground scaled by 1.8;
        // otherwise it is the background scaled by 0.8.
        if (backgroundColor == Colors.transparent) touchColor = UiUtils.adjustBrightness(foregroundColor, 1.8f);
        else touchColor = UiUtils.adjustBrightness(backgroundColor, 0.8f);
      }
      paint.setColor(touchColor);
    } else paint.setColor(backgroundColor);

    // The radius is half the width, so on a non-square view the circle follows the width.
    canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, paint);

    icon.setColorFilter(foregroundColor, PorterDuff.Mode.MULTIPLY);
    // These are centering offsets: a 48px view with a 24px icon gives (48 - 24) / 2 = 12 on each
    // axis.
    UiUtils.setDrawableBounds(icon, (getMeasuredWidth() - icon.getIntrinsicWidth()) / 2, (getMeasuredHeight() - icon.getIntrinsicHeight()) / 2);
    icon.draw(canvas);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return handleTouch(event);
  }

  public void setListener(TouchCallback listener) {
    this.listener = listener;
  }

  public void setTouchColor(int color) {
    touchColor = color;
    invalidate();
  }

  public void setTouchDown(boolean touchDown) {
    this.touchDown = touchDown;
    invalidate();
  }
}
