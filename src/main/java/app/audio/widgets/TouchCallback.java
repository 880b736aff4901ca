package app.audio.widgets;

/**
 * Touch callback with empty default handlers
 */

public class TouchCallback {
  /**
   * Subclasses override only the events they need.
   */
  public void onPress() {

  }

  public void onMove() {

  }

  public void onRelease() {

  }

  public void onCancel() {

  }
}
