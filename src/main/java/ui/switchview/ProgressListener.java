/*
 * Callback with two calls, show and hide, that take no arguments and return nothing.
 */
package ui.switchview;

public interface ProgressListener {

  void show();

  void hide();
}
