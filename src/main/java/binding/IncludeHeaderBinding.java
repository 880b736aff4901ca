/*
 * Binds an inflated view whose root is a FrameLayout and which holds three children looked up by
 * id; bind returns the binding only when all three are found.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import app.resources.ids.ViewIds;

/** The confirm sheet's button: a clickable frame with its label and a progress spinner. */
public final class IncludeHeaderBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final ProgressBar progressBar;

  private IncludeHeaderBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout buttonLayout,
      @NonNull TextView buttonText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.buttonText = buttonText;
    this.progressBar = progressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHeaderBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a failed lookup reaches the throw below with that
    // id set. For example, a missing progress bar leaves id equal to ViewIds.progressBar, and the
    // error names that view.
    int id = ViewIds.buttonLayout;
    FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
    if (buttonLayout != null) {
      id = ViewIds.buttonText;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText != null) {
        id = ViewIds.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
          // The root is cast, not looked up, so bind must be given the FrameLayout itself; any
          // other root fails here with a ClassCastException instead of the missing-view error.
          return new IncludeHeaderBinding((FrameLayout) rootView, buttonLayout, buttonText, progressBar);
        }
      }
    }
    // This is reached only when a child lookup returned null, and getResourceName turns that id
    // into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
