/*
 * Gives the validation guide bottom sheet typed references to its header, note, three step texts,
 * confirm text and spacer. inflate builds the sheet from its layout resource and passes the root
 * to bind. bind looks up ten ids in a fixed order and throws, naming the first one absent. The
 * three step images are among those ids, so the sheet must contain them for binding to succeed.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.menu.children.verification.view.layout.BottomSheetValidationGuideLayout;
import app.resources.ids.WalletLayoutIds;
import app.resources.ids.ViewIds;

public final class BottomSheetValidationGuideBinding {
  @NonNull
  public final BottomSheetValidationGuideLayout rootView;

  @NonNull
  public final AppCompatTextView headerText;

  /**
   * Same object as rootView; bind passes the one cast root for both.
   */
  @NonNull
  public final BottomSheetValidationGuideLayout validationGuideLayout;

  @NonNull
  public final AppCompatTextView noteText;

  @NonNull
  public final AppCompatTextView stepOneText;

  @NonNull
  public final AppCompatTextView stepTwoText;

  @NonNull
  public final AppCompatTextView stepThreeText;

  @NonNull
  public final AppCompatTextView confirmText;

  @NonNull
  public final View spaceView;

  /**
   * Arguments follow bind's lookup order: the three step images first, then the header, the sheet
   * itself and the remaining texts and spacer.
   */
  public BottomSheetValidationGuideBinding(@NonNull final BottomSheetValidationGuideLayout rootView,
      @NonNull final AppCompatImageView stepOneImage, @NonNull final AppCompatImageView stepTwoImage,
      @NonNull final AppCompatImageView stepThreeImage, @NonNull final AppCompatTextView headerText,
      @NonNull final BottomSheetValidationGuideLayout validationGuideLayout, @NonNull final AppCompatTextView noteText,
      @NonNull final AppCompatTextView stepOneText, @NonNull final AppCompatTextView stepTwoText,
      @NonNull final AppCompatTextView stepThreeText, @NonNull final AppCompatTextView confirmText,
      @NonNull final View spaceView) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.validationGuideLayout = validationGuideLayout;
    this.noteText = noteText;
    this.stepOneText = stepOneText;
    this.stepTwoText = stepTwoText;
    this.stepThreeText = stepThreeText;
    this.confirmText = confirmText;
    this.spaceView = spaceView;
  }

  @NonNull
  public BottomSheetValidationGuideLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach false so bind always receives the sheet rather than parent, and adds it
   * to parent only when attachToParent is true.
   */
  @NonNull
  public static BottomSheetValidationGuideBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(WalletLayoutIds.bottomSheetValidationGuide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetValidationGuideBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // The images are checked first, so a sheet missing a step image fails before any text is
      // looked up.
      id = ViewIds.stepOneImage;
      final AppCompatImageView stepOneImage = ViewBindings.findChildViewById(rootView, id);
      if (stepOneImage == null) {
        break missingId;
      }
      id = ViewIds.stepTwoImage;
      final AppCompatImageView stepTwoImage = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoImage == null) {
        break missingId;
      }
      id = ViewIds.stepThreeImage;
      final AppCompatImageView stepThreeImage = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeImage == null) {
        break missingId;
      }
      id = ViewIds.headerText;
      final AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }
      // Cast placed after the header lookup: a root of the wrong class raises ClassCastException
      // only when all three images and headerText were found.
      final BottomSheetValidationGuideLayout validationGuide = (BottomSheetValidationGuideLayout) rootView;
      id = ViewIds.noteText;
      final AppCompatTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }
      // The step texts are looked up in the order one, two, three; with stepTwoText absent the
      // error names stepTwoText even if stepThreeText is also absent.
      id = ViewIds.stepOneText;
      final AppCompatTextView stepOneText = ViewBindings.findChildViewById(rootView, id);
      if (stepOneText == null) {
        break missingId;
      }
      id = ViewIds.stepTwoText;
      final AppCompatTextView stepTwoText = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoText == null) {
        break missingId;
      }
      id = ViewIds.stepThreeText;
      final AppCompatTextView stepThreeText = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeText == null) {
        break missingId;
      }
      id = ViewIds.confirmText;
      final AppCompatTextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }
      // spaceView is the last required view; only when it is found does the constructor run.
      id = ViewIds.spaceView;
      final View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }
      return new BottomSheetValidationGuideBinding((BottomSheetValidationGuideLayout) rootView, stepOneImage, stepTwoImage, stepThreeImage, headerText, validationGuide, noteText, stepOneText, stepTwoText, stepThreeText, confirmText, spaceView);
    }
    // Reached only by break; id still holds the failed lookup, turned into its full resource name
    // for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
