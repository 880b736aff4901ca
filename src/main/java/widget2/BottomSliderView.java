/*
 * ConstraintLayout holding a title, an image and a progress bar, with setters that restyle,
 * resize, reposition and show or hide them. The child views sit in public fields that every setter
 * dereferences, so they have to be assigned before any setter is called. Positioning goes through
 * a cloned ConstraintSet, sizes and margins go through the children's ConstraintLayout layout
 * params, and clicks go through OnBottomSliderListener.
 */
package widget2;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui.style.UiUtils;

public class BottomSliderView extends ConstraintLayout {
    public TextView titleView;
    public ImageView imageView;
    public ProgressBar progressBar;
    /**
     * Image visibility saved when the progress bar is shown. It holds 0, which is View.VISIBLE,
     * until it is first saved.
     */
    public int previousImageVisibility;

    protected BottomSliderView() {
        super(null);
    }

    public interface OnBottomSliderListener {
        void onBottomSlide();
    }

    /**
     * A null listener turns the click into a no-op.
     */
    public static void notifyBottomSliderClick(OnBottomSliderListener listener, View view) {
        if (listener != null) listener.onBottomSlide();
    }

    public void setImageBackground(Drawable backgroud) {
        imageView.setBackground(backgroud);
    }

    public void setImageGravity(int gravity) {
        ConstraintSet cSet = new ConstraintSet();
        // Cloning keeps the current constraints of every child, so only the ones connected or
        // cleared below change.
        cSet.clone(this);
        // For LEFT or RIGHT, the title spans the full parent width and the image is pinned to one
        // side with a dp8 margin. Its other side is cleared, so the image sits within the title's
        // span.
        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT) {
            cSet.connect(titleView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            cSet.connect(titleView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            if (gravity == Gravity.LEFT) {
                cSet.connect(imageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, UiUtils.dp8);
                cSet.clear(imageView.getId(), ConstraintSet.RIGHT);
            } else {
                cSet.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, UiUtils.dp8);
                cSet.clear(imageView.getId(), ConstraintSet.LEFT);
            }
        } else {
            // Any other gravity, CENTER included, links the title and image to each other and to
            // the parent edges, placing them side by side with the image on the right.
            cSet.connect(titleView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            cSet.connect(titleView.getId(), ConstraintSet.RIGHT, imageView.getId(), ConstraintSet.LEFT);
            cSet.connect(imageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            cSet.connect(imageView.getId(), ConstraintSet.LEFT, titleView.getId(), ConstraintSet.RIGHT);
        }
        // Nothing changes on screen until the set is applied.
        cSet.applyTo(this);
    }

    public void setImagePadding(int padding) {
        imageView.setPadding(padding, padding, padding, padding);
    }

    public void setImageResource(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public void setImageSize(int imageSize) {
        // The cast assumes imageView has ConstraintLayout params; any other params type throws
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // imageSize is in pixels and sets both sides, so the image is square.
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        imageView.setLayoutParams(layoutParams);
    }

    public void setImageVisibility(boolean visibilityImage) {
        imageView.setVisibility(visibilityImage ? View.VISIBLE : View.GONE);
    }

    public void setMarginBetweenViews(int margin) {
        // The margin is split between the two views. For example, 16 gives 8 on the title's right
        // and 8 on the image's left, 16 in total.
        margin /= 2;
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
        layoutParams.rightMargin = margin;
        titleView.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.leftMargin = margin;
        imageView.setLayoutParams(layoutParams);
    }

    public void setOnBottomSliderListener(OnBottomSliderListener listener) {
        // Each call replaces the view's click listener, so only the latest listener is notified.
        setOnClickListener(v -> notifyBottomSliderClick(listener, v));
    }

    public void setProgressBarVisibility(boolean visible) {
        if (visible) {
            // Saved before hiding so that hiding the progress bar restores it. Calling this with
            // true twice saves GONE, and the image then stays hidden afterwards.
            previousImageVisibility = imageView.getVisibility();
            progressBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            // The title becomes VISIBLE even after an earlier setTextVisibility(false).
            imageView.setVisibility(previousImageVisibility);
        }
    }

    /**
     * <p>In case of textVisibility = false, title will be GONE</p>
     *
     * @param textVisibility true for VISIBLE
     */
    public void setTextVisibility(boolean textVisibility) {
        titleView.setVisibility(textVisibility ? VISIBLE : GONE);
    }

    public void setTintColor(int tintColor) {
        titleView.setTextColor(tintColor);
        imageView.setColorFilter(tintColor);
        // SRC_IN replaces the spinner drawable's colors with tintColor while keeping its alpha.
        progressBar.getIndeterminateDrawable().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
