/*
 * Draws three small round dots in a row and moves full opacity from one dot to the next in an
 * endless animation while the view is attached to a window. One animator runs a float from 0 up to
 * the dot count, and each update turns that float into the index of the dot to light. Starting the
 * animator on attach and cancelling it on detach ties the loop to the view being on screen.
 */
package ui.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.style.UiUtils;

/**
 * Three dots that light up one after another, one round per loop duration (LoadingView's
 * indicator).
 */
public class DotsIndicator extends LinearLayout {

    private final View[] dots = new View[3];
    /**
     * The value runs from 0 to 3, the dot count; for example 0.4 lights dot 0, 1.5 lights dot 1
     * and 2.9 lights dot 2.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, dots.length);

    public DotsIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < dots.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor("#718096"));
            dots[i] = new View(context);
            dots[i].setBackground(shape);
            addView(dots[i], new LayoutParams(UiUtils.dpToPx(6), UiUtils.dpToPx(6)));
        }
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            // The animated value comes back as a boxed Float, so it is unboxed first and then
            // truncated toward zero to get the dot index.
            int lit = (int) (float) a.getAnimatedValue();
            for (int i = 0; i < dots.length; i++) dots[i].setAlpha(i == lit ? 1f : 0.35f);
        });
        // The default round is 1000 ms until a caller changes it with setLoopDuration.
        setLoopDuration(1000);
    }

    public void setLoopDuration(int millis) {
        animator.setDuration(millis);
    }

    /** Space between the dots, in dp. */
    public void setDotsSpace(int dp) {
        // The loop starts at 1 so a margin goes only between dots and never before the first one.
        for (int i = 1; i < dots.length; i++) {
            ((LayoutParams) dots[i].getLayoutParams()).setMarginStart(UiUtils.dpToPx(dp));
        }
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled before the view leaves the window so that an infinite repeat
        // does not keep updating a detached view.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
