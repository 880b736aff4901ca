/*
 * Binds the QR charge card component and exposes its root and the QR image. bind looks up the two
 * guidelines, the QR image, the logo and the pattern image in that order and throws naming the
 * first absent id, so all five must exist even though only qrImage gets a field. There is no
 * inflate: the card is bound from a view that already exists, as
 * BottomSheetShowQrAccountBinding.bind does with the view under the chargeCard id.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import co.garriren.city.wallet.presentation.ui.component.qrview.ChargeCardView;
import app.resources.ids.ViewIds;

public final class ChargeCardViewBinding {
  @NonNull
  public final ChargeCardView rootView;

  @NonNull
  public final AppCompatImageView qrImage;

  /**
   * Arguments are positional in bind's lookup order; swapping the three image arguments would put
   * the logo or pattern view into qrImage.
   */
  public ChargeCardViewBinding(@NonNull final ChargeCardView rootView,
      @NonNull final Guideline guideStart, @NonNull final Guideline guideEnd,
      @NonNull final AppCompatImageView qrImage, @NonNull final AppCompatImageView logoImage,
      @NonNull final AppCompatImageView patternImage) {
    this.rootView = rootView;
    this.qrImage = qrImage;
  }

  @NonNull
  public ChargeCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChargeCardViewBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = ViewIds.guideStart;
      final Guideline guideStart = ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }
      id = ViewIds.guideEnd;
      final Guideline guideEnd = ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }
      id = ViewIds.qrImage;
      final AppCompatImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }
      id = ViewIds.logoImage;
      final AppCompatImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }
      id = ViewIds.patternImage;
      final AppCompatImageView patternImage = ViewBindings.findChildViewById(rootView, id);
      if (patternImage == null) {
        break missingId;
      }
      // The root cast comes after all five lookups, so a wrong root class surfaces as
      // ClassCastException rather than as the missing-view error.
      return new ChargeCardViewBinding((ChargeCardView) rootView, guideStart, guideEnd, qrImage, logoImage, patternImage);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
