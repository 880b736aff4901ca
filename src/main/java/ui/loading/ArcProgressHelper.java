/*
 * Holds the drawing state of an arc-style progress indicator for a host view: two stroke paints, a
 * bounds rectangle, a progress value and fields that track a drawable swap. setDrawable and
 * setProgress change that state, then invalidate either the whole host view or just the area
 * around the bounds so it redraws.
 */
package ui.loading;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.ui.style.UiUtils;

public class ArcProgressHelper {
    public final View view;
    public boolean reversed;
    public Drawable nextDrawable, currentDrawable, fadingDrawable, activeDrawable;
    public boolean transitioning;
    public float opacity = 1f;

    /**
     * Static, so the first constructor call creates one interpolator and every instance shares it.
     */
    public static DecelerateInterpolator interpolator;

    public float progress = 0f;
    public final RectF bounds = new RectF();
    public final Paint primaryPaint;
    public final Paint secondaryPaint;

    public ArcProgressHelper(View view) {
        new RectF();
        UiUtils.dpToPx(4);

        if (interpolator == null) {
            interpolator = new DecelerateInterpolator();
        }

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setStyle(Paint.Style.STROKE);
        primaryPaint.setStrokeCap(Paint.Cap.ROUND);
        primaryPaint.setStrokeWidth(UiUtils.dpToPx(3));

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setStyle(Paint.Style.STROKE);
        secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
        secondaryPaint.setStrokeWidth(UiUtils.dpToPx(2));

        new Paint(Paint.ANTI_ALIAS_FLAG);

        this.view = view;
    }

    /**
     * Widens the bounds by the inset on the left and top and by twice the inset on the right and
     * bottom; with bounds (10,10,50,50) and a 4 px inset it invalidates (6,6,58,58).
     */
    public final void invalidateBounds() {
        final int inset = UiUtils.dpToPx(2);
        view.invalidate((int) bounds.left - inset, (int) bounds.top - inset, (int) bounds.right + inset * 2, (int) bounds.bottom + inset * 2);
    }

    public void setDrawable(Drawable drawable, boolean reversed, boolean animated) {
        System.currentTimeMillis();
        // An animated swap to a new drawable keeps the old one in nextDrawable at full opacity;
        // setProgress(1, ...) leaves it in place because its clearing branch skips progress 1.
        if (animated && currentDrawable != drawable) {
            nextDrawable = currentDrawable;
            opacity = 1;
            setProgress(1, animated);
        } else {
            nextDrawable = null;
        }
        this.reversed = reversed;
        this.currentDrawable = drawable;
        if (!animated) {
            view.invalidate();
        } else {
            invalidateBounds();
        }
    }

    public void setProgress(float progress, boolean animated) {
        if (transitioning) {
            if (progress != 1 && opacity != 0 && fadingDrawable != null) {
                opacity = 0;
                fadingDrawable = null;
                transitioning = activeDrawable != null;
            }
        } else {
            if (progress != 1 && opacity != 0 && nextDrawable != null) {
                opacity = 0;
                nextDrawable = null;
            }
        }
        // When animated, progress only moves down: at 0.8, a call with 0.5 sets 0.5 but a call
        // with 0.9 keeps 0.8.
        if (!animated) {
            this.progress = progress;
        } else {
            if (this.progress > progress) {
                this.progress = progress;
            }
        }
        invalidateBounds();
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void setStrokeInset(int inset) {
        // No-op.
    }

    /**
     * Only primaryPaint changes here; secondaryPaint keeps its 2dp width.
     */
    public void setProgressColor(int color) {
        primaryPaint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        primaryPaint.setStrokeWidth(width);
    }

}
