/*
 * Shows an icon for a message state and reports the current state to a listener when a touch ends.
 * setState swaps the icon by state, and setColors stores the colors and a derived pressed color.
 * handleTouch sets touchDown and calls the listener on release or cancel, but never changes the
 * state itself. onDraw tints the icon and centers it inside a fixed-size square, which is itself
 * centered in the view.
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
import co.garriren.core.theme.constants.Dimens;
import messenger.core.DrawableIds;

public class MessageStateButton extends View {

  public enum MessageState {
    DOWNLOAD, // next click action - download
    READ,
    UNKNOWN
  }

  public final Paint paint;
  public Drawable icon;
  public MessageState state;

  public final int size;

  public int primaryColor;
  public int accentColor;

  public int touchColor;
  public boolean touchDown = false;

  public MessageStateListener listener;

  public MessageStateButton(Context context) {
    super(context);

    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    size = UiUtils.dpToPx(Dimens.buttonCirclePlayer);
    // setState runs before setColors so the icon already exists when setColors applies its tint.
    setState(MessageState.DOWNLOAD);
    setColors(Colors.colorPrimary, Colors.rawWhite);
  }

  public boolean handleTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      getParent().requestDisallowInterceptTouchEvent(true);
      touchDown = true;
      invalidate();
      return true;
    }

    // Release and cancel are handled alike: both notify the listener, so a cancelled gesture still
    // reports the state.
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      touchDown = false;
      if (listener != null) listener.onStateChanged(getState());
      invalidate();
      return true;
    }

    // Moves return false; only down, up and cancel are consumed.
    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return handleTouch(event);
  }

  public void setColors(int color, int selectedColor) {
    this.primaryColor = color;
    this.accentColor = selectedColor;
    // The pressed color is the primary color with its alpha scaled by 0.9.
    touchColor = UiUtils.setAlphaScale(color, 0.9f);
    paint.setColor(primaryColor);
    if (icon != null) icon.setColorFilter(accentColor, PorterDuff.Mode.MULTIPLY);
    invalidate();
  }

  public MessageState getState() {
    return state;
  }

  public void setState(MessageState state) {
    // state must not be null, since switching on a null enum throws NullPointerException. UNKNOWN
    // clears the icon, so onDraw then draws nothing.
    switch (state) {
      case READ:
        icon = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.messageRead, null);
        this.state = MessageState.READ;
        break;
      case DOWNLOAD:
        icon = ResourcesCompat.getDrawable(getContext().getResources(), DrawableIds.messageDownload, null);
        this.state = MessageState.DOWNLOAD;
        break;
      case UNKNOWN:
        icon = null;
        this.state = MessageState.UNKNOWN;
        break;
    }

    invalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (touchDown) paint.setColor(touchColor);
    else paint.setColor(primaryColor);

    if (icon != null) {
      icon.setColorFilter(primaryColor, PorterDuff.Mode.MULTIPLY);
      // The icon is centered in the size square, and that square is centered in the view: size 96,
      // icon 48 and view width 120 give 24 + 12 = 36.
      UiUtils.setDrawableBounds(icon, (size - icon.getIntrinsicWidth()) / 2 + (getMeasuredWidth() - size) / 2, (size - icon.getIntrinsicHeight()) / 2 + (getMeasuredHeight() - size) / 2);
      icon.draw(canvas);
    }
  }

  public void setStateChangeListener(MessageStateListener listener) {
    this.listener = listener;
  }

  public interface MessageStateListener {
    void onStateChanged(MessageState state);
  }
}
