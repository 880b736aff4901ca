/*
 * A record button that routes its own touches to a RecordingPanel and to a wrapping callback that
 * swaps icons and plays short sounds. setListener wraps the caller's callback in listener2.
 * onTouch calls listener2 first and then the panel's swipe method for down, move and up.
 * recordLayout must be set through setRecordLayout before any touch arrives. When attached, the
 * button turns off clipping in its ancestors.
 */
package app.audio.widgets;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.chat.ui.RecordingPanel;
import co.garriren.core.theme.constants.Colors;
import messenger.core.DrawableIds;
import messenger.core.ResourceIds;

import java.io.IOException;

public class RecordButton extends CircleIconButton {

  public RecordingPanel recordLayout;

  public final int pressSound = ResourceIds.idFirst;
  public final int releaseSound = ResourceIds.idSecond;
  public final int cancelSound = ResourceIds.idThird;

  public MediaPlayer mediaPlayer;

  public TouchCallback listener2;

  public RecordButton(Context context) {
    super(context);

    setIcon(context.getResources().getDrawable(DrawableIds.recordIdle));
    setForegroundColor(Colors.rawWhite);
  }

  /**
   * A zero id plays nothing. Each call puts a new MediaPlayer in mediaPlayer and releases it when
   * playback completes.
   */
  public final void playRaw(int i) {
    if (i == 0) return;

    try {
      mediaPlayer = new MediaPlayer();

      AssetFileDescriptor assetFileDescriptor = getContext().getResources().openRawResourceFd(i);
      if (assetFileDescriptor == null) {
        return;
      }
      mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
      // The descriptor is closed once the data source is set; prepare then loads the sound
      // synchronously before start.
      assetFileDescriptor.close();
      mediaPlayer.prepare();
      mediaPlayer.start();
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          mediaPlayer.release();
        }
      });
      mediaPlayer.setLooping(false);

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void resetIcon() {
    setIcon(getContext().getResources().getDrawable(DrawableIds.recordReset));
    setForegroundColor(Color.parseColor("#FFFFFF"));
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // This runs on attach because only then does the parent chain exist.
    setClip(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      if (listener2 != null) listener2.onPress();
      // v is cast to RecordButton, so the listener entry must be given a RecordButton;
      // onTouchEvent passes this.
      recordLayout.onSwipeStart((RecordButton) v, event);
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      // When the panel marks the gesture cancelled, the release callback is skipped, along with
      // its icon reset and sound, but onSwipeEnd still runs.
      if (!recordLayout.cancelled) {
        if (listener2 != null) listener2.onRelease();
      }
      recordLayout.onSwipeEnd((RecordButton) v, event);
      return true;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if (listener2 != null) listener2.onMove();
      recordLayout.onSwipeMove((RecordButton) v, event);
      return true;
    }

    // Cancel only notifies listener2; the panel gets no swipe call.
    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (listener2 != null) listener2.onCancel();
      return true;
    }

    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return onTouch(this, event);
  }

  // Turns off clipping on this view and all its parents so the button can draw outside its bounds
  public void setClip(View v) {
    // Recursion stops at a view without a parent. The button is not a ViewGroup, so the first call
    // only climbs to its parent.
    if (v.getParent() == null) return;
    if (v instanceof ViewGroup) {
      ((ViewGroup) v).setClipChildren(false);
      ((ViewGroup) v).setClipToPadding(false);
    }
    if (v.getParent() instanceof View) setClip((View) v.getParent());
  }

  @Override
  public void setListener(TouchCallback listener) {
    // This replaces the base listener path: the caller's callback is reached only through
    // listener2, and it must be non-null whenever a callback fires.
    listener2 = new TouchCallback() {
      @Override
      public void onPress() {
        setIcon(getContext().getResources().getDrawable(DrawableIds.recordPressed));
        playRaw(pressSound);
        listener.onPress();
        invalidate();
      }

      @Override
      public void onMove() {
        listener.onMove();
        invalidate();
      }

      @Override
      public void onRelease() {
        // Release restores the idle icon and white tint and clears touchDown itself, because this
        // class does not use the base handleTouch.
        setIcon(getContext().getResources().getDrawable(DrawableIds.recordIdle));
        setForegroundColor(Color.parseColor("#FFFFFF"));
        setTouchDown(false);
        playRaw(releaseSound);
        listener.onRelease();
        invalidate();
      }

      @Override
      public void onCancel() {
        playRaw(cancelSound);
        listener.onCancel();
        invalidate();
      }
    };
  }

  public void setRecordLayout(RecordingPanel recordLayout) {
    this.recordLayout = recordLayout;
  }

}
