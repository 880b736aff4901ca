/*
 * A circle icon button that shows a play or pause icon for its state and reports that state to a
 * listener when a press is released.
 */
package app.audio.widgets;

import android.content.Context;

import messenger.core.DrawableIds;

public class PlayPauseButton extends CircleIconButton {

  public enum PlayState {
    PLAY, PAUSE
  }

  public PlayState state;

  public PlayPauseButton(Context context) {
    super(context);
  }

  public PlayState getState() {
    return state;
  }

  /**
   * The icon is swapped before the state is stored. Until the first call, state is null, so
   * getState returns null.
   */
  public void setState(PlayState state) {
    switch (state) {
      case PAUSE:
        setIcon(getContext().getResources().getDrawable(DrawableIds.pause));
        this.state = PlayState.PAUSE;
        break;
      case PLAY:
        setIcon(getContext().getResources().getDrawable(DrawableIds.play));
        this.state = PlayState.PLAY;
        break;
    }
    invalidate();
  }

  public void setStateChangeListener(PlayStateListener listener) {
    // Only release reaches the listener, with the state at release time; press, move and cancel
    // keep the empty defaults. The listener must be non-null when a release arrives.
    setListener(new TouchCallback() {
      @Override
      public void onPress() {
        super.onPress();
      }

      @Override
      public void onMove() {
        super.onMove();
      }

      @Override
      public void onRelease() {
        super.onRelease();
        listener.onStateChanged(getState());
      }

      @Override
      public void onCancel() {
        super.onCancel();
      }
    });
  }

  public interface PlayStateListener {
    void onStateChanged(PlayState state);
  }
}
